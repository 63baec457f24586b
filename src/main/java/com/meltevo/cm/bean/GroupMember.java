package com.meltevo.cm.bean;

/**
 * A member of a chat group; identity "1" is the owner. header is the initial letter used for
 * sorting and sections.
 */
public class GroupMember {
    private String id;
    private String identity;
    private String nickname;
    private String remark;
    private String userPhone;
    private String userpicurl;
    private String header;

    /**
     * A member known only by its picture, e.g. to draw a group's picture.
     */
    public GroupMember(String userpicurl) {
        this.userpicurl = userpicurl;
    }

    public String getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserpicurl() {
        return userpicurl;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
