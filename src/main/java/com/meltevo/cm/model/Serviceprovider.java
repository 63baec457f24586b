/*
 * Holds one service provider's descriptive fields together with the residences linked to it,
 * exposed through plain getters and setters. The residence set is the only field with a starting
 * value; every String field is null and sp_id is 0 until set.
 */
package com.meltevo.cm.model;

import java.util.HashSet;
import java.util.Set;

public class Serviceprovider {
    private int sp_id;
    private String sp_name;
    private String sp_info;
    private String sp_zone;
    private String sp_address;
    private String sp_contact;
    private String sp_level;
    /**
     * Starts as an empty HashSet, not null. ResidenceModel declares no equals or hashCode, so
     * membership goes by object identity: two ResidenceModel objects with equal ids both stay in
     * the set.
     */
    private Set<ResidenceModel> resi_set = new HashSet<ResidenceModel>();

    public int getSp_id() {
        return sp_id;
    }

    public void setSp_id(int sp_id) {
        this.sp_id = sp_id;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getSp_info() {
        return sp_info;
    }

    public void setSp_info(String sp_info) {
        this.sp_info = sp_info;
    }

    public String getSp_zone() {
        return sp_zone;
    }

    public void setSp_zone(String sp_zone) {
        this.sp_zone = sp_zone;
    }


    public String getSp_address() {
        return sp_address;
    }

    public void setSp_address(String sp_address) {
        this.sp_address = sp_address;
    }

    public String getSp_contact() {
        return sp_contact;
    }

    public void setSp_contact(String sp_contact) {
        this.sp_contact = sp_contact;
    }

    public String getSp_level() {
        return sp_level;
    }

    public void setSp_level(String sp_level) {
        this.sp_level = sp_level;
    }


    /**
     * Returns the live set, so adding or removing through it changes this provider's residences
     * directly.
     */
    public Set<ResidenceModel> getResi_set() {
        return resi_set;
    }

    /**
     * Replaces the whole set with the one given, which may be null, and drops the empty starting
     * set.
     */
    public void setResi_set(Set<ResidenceModel> resi_set) {
        this.resi_set = resi_set;
    }

}
