/*
 * Serializable data holder for an office: the tower it is in (id, name, city, district, detail
 * address, logo), its floor, room number and office id, a company name and id, two separately
 * named head-company field families, and a group id. Every field is a String, ids included, and
 * starts null. head_company_* and header_company_* are distinct fields with their own accessors,
 * and only the header family has a city; toString prints every field except office_tower_logo and
 * groupId.
 */
package com.meltevo.cm.model;

import java.io.Serializable;

/**
 * 写字楼
 *
 */
public class Office implements Serializable{

    /**
     * Kept as String, so comparisons between ids must use equals, not ==.
     */
    private String office_tower_id;

    private String office_tower_name;

    /**
     * Floor and room number are strings, so values that are not numbers pass through unchanged.
     */
    private String office_floor;

    private String office_room_number;

    private String office_tower_city;

    private String office_tower_district;

    private String office_tower_detail_address;

    /**
     * Stored as a string with no format check, and left out of toString.
     */
    private String office_tower_logo;

    private String office_id;

    private String company_name;

    private String company_id;

    /**
     * Separate from header_company_name below; setting one leaves the other unchanged, so code
     * reading a head company must pick the family that was filled.
     */
    private String head_company_name;

    private String header_company_name;

    /**
     * Pairs with head_company_name; header_company_id is a different field.
     */
    private String head_company_id;

    private String header_company_id;

    /**
     * Only the header family has a city field; there is no head_company_city.
     */
    private String header_company_city;


    /**
     * Camel-case name unlike the other fields; it has its own accessors and is not part of
     * toString.
     */
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }



    public String getHeader_company_city() {
        return header_company_city;
    }

    public void setHeader_company_city(String header_company_city) {
        this.header_company_city = header_company_city;
    }

    public String getHeader_company_id() {
        return header_company_id;
    }

    public void setHeader_company_id(String header_company_id) {
        this.header_company_id = header_company_id;
    }

    public String getHeader_company_name() {
        return header_company_name;
    }

    public void setHeader_company_name(String header_company_name) {
        this.header_company_name = header_company_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getHead_company_name() {
        return head_company_name;
    }

    public void setHead_company_name(String head_company_name) {
        this.head_company_name = head_company_name;
    }

    public String getHead_company_id() {
        return head_company_id;
    }

    public void setHead_company_id(String head_company_id) {
        this.head_company_id = head_company_id;
    }

    public String getOffice_id() {
        return office_id;
    }

    public void setOffice_id(String office_id) {
        this.office_id = office_id;
    }

    public String getOffice_tower_id() {
        return office_tower_id;
    }

    public void setOffice_tower_id(String office_tower_id) {
        this.office_tower_id = office_tower_id;
    }

    public String getOffice_tower_name() {
        return office_tower_name;
    }

    public void setOffice_tower_name(String office_tower_name) {
        this.office_tower_name = office_tower_name;
    }

    public String getOffice_floor() {
        return office_floor;
    }

    public void setOffice_floor(String office_floor) {
        this.office_floor = office_floor;
    }

    public String getOffice_room_number() {
        return office_room_number;
    }

    public void setOffice_room_number(String office_room_number) {
        this.office_room_number = office_room_number;
    }

    public String getOffice_tower_city() {
        return office_tower_city;
    }

    public void setOffice_tower_city(String office_tower_city) {
        this.office_tower_city = office_tower_city;
    }

    public String getOffice_tower_district() {
        return office_tower_district;
    }

    public void setOffice_tower_district(String office_tower_district) {
        this.office_tower_district = office_tower_district;
    }

    public String getOffice_tower_detail_address() {
        return office_tower_detail_address;
    }

    public void setOffice_tower_detail_address(String office_tower_detail_address) {
        this.office_tower_detail_address = office_tower_detail_address;
    }

    public String getOffice_tower_logo() {
        return office_tower_logo;
    }

    public void setOffice_tower_logo(String office_tower_logo) {
        this.office_tower_logo = office_tower_logo;
    }

    /**
     * Builds a single-line dump with each value wrapped in single quotes; a null field prints as
     * the text null inside the quotes, e.g. office_floor='null'. The logo and groupId are omitted,
     * so two offices that differ only there print the same.
     */
    @Override
    public String toString() {
        return "Office{" +
                "office_tower_id='" + office_tower_id + '\'' +
                ", office_tower_name='" + office_tower_name + '\'' +
                ", office_floor='" + office_floor + '\'' +
                ", office_room_number='" + office_room_number + '\'' +
                ", office_tower_city='" + office_tower_city + '\'' +
                ", office_tower_district='" + office_tower_district + '\'' +
                ", office_tower_detail_address='" + office_tower_detail_address + '\'' +
                ", office_id='" + office_id + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_id='" + company_id + '\'' +
                ", head_company_name='" + head_company_name + '\'' +
                ", header_company_name='" + header_company_name + '\'' +
                ", head_company_id='" + head_company_id + '\'' +
                ", header_company_id='" + header_company_id + '\'' +
                ", header_company_city='" + header_company_city + '\'' +
                '}';
    }
}
