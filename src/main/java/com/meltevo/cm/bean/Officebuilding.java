/*
 * Holds five string fields for an office building, each with a getter and a setter: id, address,
 * name, a committee-member flag and a province value.
 */
package com.meltevo.cm.bean;

public class Officebuilding {
    private String obuilding_id ;//":商务楼id
    private String obuilding_address ;//":商务楼地址
    private String obuilding_name ;//":商务楼名称
    /**
     * A string flag rather than a boolean. The inline sample shows "N", and nothing here checks
     * the value.
     */
    private String isCommitteeMember;//"N"
    /**
     * The inline sample is a district name even though the field says province. The value is
     * stored exactly as given.
     */
    private String obuilding_province;//"荔湾区"

    public String getObuilding_province() {
        return obuilding_province;
    }

    public void setObuilding_province(String obuilding_province) {
        this.obuilding_province = obuilding_province;
    }

    public String getObuilding_name() {
        return obuilding_name;
    }

    public void setObuilding_name(String obuilding_name) {
        this.obuilding_name = obuilding_name;
    }
    public String getObuilding_id() {
        return obuilding_id;
    }

    public void setObuilding_id(String obuilding_id) {
        this.obuilding_id = obuilding_id;
    }

    public String getObuilding_address() {
        return obuilding_address;
    }

    public void setObuilding_address(String obuilding_address) {
        this.obuilding_address = obuilding_address;
    }
    public String getIsCommitteeMember() {
        return isCommitteeMember;
    }

    public void setIsCommitteeMember(String isCommitteeMember) {
        this.isCommitteeMember = isCommitteeMember;
    }
}
