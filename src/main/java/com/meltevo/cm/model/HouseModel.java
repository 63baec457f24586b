/*
 * Mutable data holder for one house: where it sits (building, residence, address), its id and room
 * numbers, size and layout counts, status and finishing details, and the people attached to it.
 * The three list fields start as empty lists, so their getters return a non-null list until a
 * setter is given null. The list getters hand back the stored list itself, so changes a caller
 * makes to it show up in this object.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class HouseModel {

    private String building_id;

    private String building_name;

    private String residence_name;

    private String house_name;

    /**
     * An int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
     */
    private int house_id;

    /**
     * One of two separate room-number fields; this one is filled by the seven-argument
     * constructor, user_house_roomnumber only by its setter.
     */
    private String house_roomnumber;

    private String user_mark;

    /**
     * Int area; like the other int fields it defaults to 0 when never set.
     */
    private int house_acreage;

    private String house_purpose;

    private String house_beginyear;

    private String house_useyear;

    /**
     * Bedroom, lobby and restroom counts are ints defaulting to 0, so a house never given a layout
     * reads as 0-0-0.
     */
    private int house_bedroom;

    private int house_lobby;

    private int house_restroom;

    private String house_status;

    /**
     * Name kept as spelled; its getter and setter use the same spelling, so renaming it changes
     * the public accessors.
     */
    private String house_decoreation;

    private String house_direction;

    private String house_set;

    private String house_floor;

    private String user_house_roomnumber;

    private String house_address;

    /**
     * Starts empty; setUserContacts replaces the list reference rather than copying into it.
     */
    private List<UserContact> userContacts = new ArrayList<>();

    /**
     * Unlike BuildingModel's fields of the same name, these lists hold UserModel entries, not
     * HouseModel entries.
     */
    private List<UserModel> owner_house = new ArrayList<>();

    private List<UserModel> tenant_house = new ArrayList<>();

    /**
     * Leaves every field at its default except the three lists, which the field initialisers
     * already made empty.
     */
    public HouseModel() {
    }


    /**
     * Sets only address, building name, residence name, id, house name, room number and mark;
     * building_id, layout, status and the rest stay null or 0, and the lists stay empty. Example:
     * new HouseModel(a, b, c, 7, n, r, m) gives getHouse_id() 7 and getHouse_bedroom() 0.
     */
    public HouseModel(String house_address, String building_name, String residence_name, int house_id, String house_name, String house_roomnumber, String user_mark) {
        this.house_address = house_address;
        this.building_name = building_name;
        this.residence_name = residence_name;
        this.house_id = house_id;
        this.house_name = house_name;
        this.house_roomnumber = house_roomnumber;
        this.user_mark = user_mark;

    }

    public String getUser_mark() {
        return user_mark;
    }

    public void setUser_mark(String user_mark) {
        this.user_mark = user_mark;
    }

    public String getResidence_name() {
        return residence_name;
    }

    public void setResidence_name(String residence_name) {
        this.residence_name = residence_name;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getHouse_address() {
        return house_address;
    }

    public void setHouse_address(String house_address) {
        this.house_address = house_address;
    }

    public List<UserContact> getUserContacts() {
        return userContacts;
    }

    public void setUserContacts(List<UserContact> userContacts) {
        this.userContacts = userContacts;
    }

    public String getUser_house_roomnumber() {
        return user_house_roomnumber;
    }

    public void setUser_house_roomnumber(String user_house_roomnumber) {
        this.user_house_roomnumber = user_house_roomnumber;
    }

    /**
     * Returns the live list, so adding to it changes this model directly.
     */
    public List<UserModel> getOwner_house() {
        return owner_house;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public void setOwner_house(List<UserModel> owner_house) {
        this.owner_house = owner_house;
    }

    public List<UserModel> getTenant_house() {
        return tenant_house;
    }

    public void setTenant_house(List<UserModel> tenant_house) {
        this.tenant_house = tenant_house;
    }

    public int getHouse_id() {
        return house_id;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
    }

    public String getHouse_roomnumber() {
        return house_roomnumber;
    }

    public void setHouse_roomnumber(String house_roomnumber) {
        this.house_roomnumber = house_roomnumber;
    }

    public String getHouse_purpose() {
        return house_purpose;
    }

    public void setHouse_purpose(String house_purpose) {
        this.house_purpose = house_purpose;
    }

    public int getHouse_acreage() {
        return house_acreage;
    }

    public void setHouse_acreage(int house_acreage) {
        this.house_acreage = house_acreage;
    }

    public String getHouse_beginyear() {
        return house_beginyear;
    }

    public void setHouse_beginyear(String house_beginyear) {
        this.house_beginyear = house_beginyear;
    }

    public String getHouse_useyear() {
        return house_useyear;
    }

    public void setHouse_useyear(String house_useyear) {
        this.house_useyear = house_useyear;
    }

    public int getHouse_bedroom() {
        return house_bedroom;
    }

    public void setHouse_bedroom(int house_bedroom) {
        this.house_bedroom = house_bedroom;
    }

    public int getHouse_lobby() {
        return house_lobby;
    }

    public void setHouse_lobby(int house_lobby) {
        this.house_lobby = house_lobby;
    }

    public int getHouse_restroom() {
        return house_restroom;
    }

    public void setHouse_restroom(int house_restroom) {
        this.house_restroom = house_restroom;
    }

    public String getHouse_status() {
        return house_status;
    }

    public void setHouse_status(String house_status) {
        this.house_status = house_status;
    }

    public String getHouse_decoreation() {
        return house_decoreation;
    }

    public void setHouse_decoreation(String house_decoreation) {
        this.house_decoreation = house_decoreation;
    }

    public String getHouse_direction() {
        return house_direction;
    }

    public void setHouse_direction(String house_direction) {
        this.house_direction = house_direction;
    }

    public String getHouse_set() {
        return house_set;
    }

    public void setHouse_set(String house_set) {
        this.house_set = house_set;
    }

    public String getHouse_floor() {
        return house_floor;
    }

    public void setHouse_floor(String house_floor) {
        this.house_floor = house_floor;
    }
}
