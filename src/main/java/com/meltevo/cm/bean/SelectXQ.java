package com.meltevo.cm.bean;

/**
 * The residence (type 1) or office tower (type 2) chosen for the home page; kept as JSON in the
 * preferences. isCommitteeMember is "1" when the user is on the residence's committee.
 */
public class SelectXQ {
    private String id;
    private String name;
    private String address;
    private int type;
    private String isCommitteeMember;

    public SelectXQ(String id, String name, String address, int type, String isCommitteeMember) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
        this.isCommitteeMember = isCommitteeMember;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIsCommitteeMember() {
        return isCommitteeMember;
    }
}
