/*
 * Groups one house's room number and id with two lists of UserModel entries, one for owners and
 * one for tenants.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class UserContact {
    /**
     * Package-private rather than private, so other classes in this package can reach them without
     * the setters.
     */
    String house_roomnumber, house_id;

    /**
     * Both lists start empty rather than null; their setters replace them outright.
     */
    List<UserModel> owner_house = new ArrayList<UserModel>();
    List<UserModel> tenant_house = new ArrayList<UserModel>();

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getHouse_roomnumber() {
        return house_roomnumber;
    }

    public void setHouse_roomnumber(String house_roomnumber) {
        this.house_roomnumber = house_roomnumber;
    }

    public List<UserModel> getOwner_house() {
        return owner_house;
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
}
