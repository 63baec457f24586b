/*
 * Plain data holder for one residence record and the house, building, property and group values
 * tied to it, each reached through a matching getter and setter with no logic in between. The
 * two-argument constructor is the only one, so every instance starts with residence_id and
 * residence_name set and every other field null until its setter runs. No method writes one field
 * from another, so callers must set each value they need; nothing keeps related fields in step.
 */
package com.meltevo.cm.model;

public class ResidenceModel {
    /**
     * Separate from residence_id below: setResidenceid and setResidence_id each write only their
     * own field, so reading one after setting the other returns whatever it already held, null by
     * default.
     */
    private String residenceid;
    private String house_roomnumber;
    private String propertyid;
    private String property_ownmark;
    private String residence_name;
    private String residence_info;
    /**
     * Three String fields declared together; each has its own getter and setter and starts null.
     */
    private String residence_address, residence_province, residence_area;
    /**
     * Holds the BuildingModel reference it is given, so changes made through the object returned
     * by getResidence_building show up here too.
     */
    private BuildingModel residence_building;
    /**
     * Five independent String fields; buildingid and building_name are not filled from
     * residence_building, so setting that object leaves them unchanged.
     */
    private String houseid, buildingid, building_name, user_ownmark, groupid;
    private String residence_id;
    private String residence_logo;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null until
     * setIsCommitteeMember runs.
     */
    private String isCommitteeMember;

    /**
     * Every caller must pass both values here; a null argument is stored as is.
     */
    public ResidenceModel(String residence_id, String residence_name) {
        this.residence_id = residence_id;
        this.residence_name = residence_name;
    }


    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getUser_ownmark() {
        return user_ownmark;
    }

    public void setUser_ownmark(String user_ownmark) {
        this.user_ownmark = user_ownmark;
    }

    public String getBuildingid() {
        return buildingid;
    }

    public void setBuildingid(String buildingid) {
        this.buildingid = buildingid;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getResidenceid() {
        return residenceid;
    }

    public String getResidence_id() {
        return residence_id;
    }

    public void setResidence_id(String residence_id) {
        this.residence_id = residence_id;
    }

    public void setResidenceid(String residenceid) {
        this.residenceid = residenceid;
    }

    public String getHouse_roomnumber() {
        return house_roomnumber;
    }

    public void setHouse_roomnumber(String house_roomnumber) {
        this.house_roomnumber = house_roomnumber;
    }

    public String getPropertyid() {
        return propertyid;
    }

    public void setPropertyid(String propertyid) {
        this.propertyid = propertyid;
    }

    public String getProperty_ownmark() {
        return property_ownmark;
    }

    public void setProperty_ownmark(String property_ownmark) {
        this.property_ownmark = property_ownmark;
    }

    public String getResidence_name() {
        return residence_name;
    }

    public void setResidence_name(String residence_name) {
        this.residence_name = residence_name;
    }

    public String getResidence_info() {
        return residence_info;
    }

    public void setResidence_info(String residence_info) {
        this.residence_info = residence_info;
    }

    public String getResidence_address() {
        return residence_address;
    }

    public void setResidence_address(String residence_address) {
        this.residence_address = residence_address;
    }

    public BuildingModel getResidence_building() {
        return residence_building;
    }

    public void setResidence_building(BuildingModel residence_building) {
        this.residence_building = residence_building;
    }


    public String getResidence_province() {
        return residence_province;
    }

    public void setResidence_province(String residence_province) {
        this.residence_province = residence_province;
    }

    public String getResidence_area() {
        return residence_area;
    }

    public void setResidence_area(String residence_area) {
        this.residence_area = residence_area;
    }


    public String getIsCommitteeMember() {
        return isCommitteeMember;
    }

    public void setIsCommitteeMember(String isCommitteeMember) {
        this.isCommitteeMember = isCommitteeMember;
    }

    public String getResidence_logo() {
        return residence_logo;
    }

    public void setResidence_logo(String residence_logo) {
        this.residence_logo = residence_logo;
    }
}
