/*
 * Ties one house and one user together under an int property id with an ownership mark string.
 */
package com.meltevo.cm.model;

/**
 * 业主实体
 */
public class PropertyModel {
    private int property_id;
    /**
     * These default objects are built before the constructor body runs and then replaced by its
     * arguments, so a null argument leaves the field null; the defaults never survive
     * construction.
     */
    private HouseModel house = new HouseModel() ;
    private UserModel user = new UserModel();
    private String property_ownmark;

    public PropertyModel(int property_id, HouseModel house, UserModel user, String property_ownmark) {
        this.property_id = property_id;
        this.house = house;
        this.user = user;
        this.property_ownmark = property_ownmark;
    }

    public int getProperty_id() {
        return property_id;
    }

    public void setProperty_id(int property_id) {
        this.property_id = property_id;
    }

    public HouseModel getHouse() {
        return house;
    }

    public void setHouse(HouseModel house) {
        this.house = house;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public String getProperty_ownmark() {
        return property_ownmark;
    }

    public void setProperty_ownmark(String property_ownmark) {
        this.property_ownmark = property_ownmark;
    }
}
