/*
 * Read-only address record with getters only, so its fields are set by reflection-based parsing or
 * stay null.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 收货地址
 */
public class AddressModel {
    private String id;
    private String name;
    private String phone;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
