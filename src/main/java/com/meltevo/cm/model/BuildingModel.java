/*
 * Data holder for a building: its id and name, houses split into owner and tenant lists plus one
 * building_house, and owner and tenant user lists. Unlike HouseModel, none of the list fields is
 * initialised, so each list getter returns null until its setter runs.
 */
package com.meltevo.cm.model;

import java.util.List;

/**
 * 楼盘实体
 */
public class BuildingModel {

    private String building_id;

    private String building_name;

    /**
     * Holds HouseModel entries, whereas HouseModel's owner_house holds UserModel entries despite
     * the same name.
     */
    private List<HouseModel> owner_house;

    private List<HouseModel> tenant_house;

    private HouseModel building_house;

    /**
     * User lists by role, separate from the house lists above; both stay null until set.
     */
    private List<UserModel> list_owner;

    private List<UserModel> list_tenant;

    public List<UserModel> getList_owner() {
        return list_owner;
    }

    public void setList_owner(List<UserModel> list_owner) {
        this.list_owner = list_owner;
    }

    public List<UserModel> getList_tenant() {
        return list_tenant;
    }

    public void setList_tenant(List<UserModel> list_tenant) {
        this.list_tenant = list_tenant;
    }

    public HouseModel getBuilding_house() {
        return building_house;
    }

    public void setBuilding_house(HouseModel building_house) {
        this.building_house = building_house;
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

    public List<HouseModel> getOwner_house() {
        return owner_house;
    }

    public void setOwner_house(List<HouseModel> owner_house) {
        this.owner_house = owner_house;
    }

    public List<HouseModel> getTenant_house() {
        return tenant_house;
    }

    public void setTenant_house(List<HouseModel> tenant_house) {
        this.tenant_house = tenant_house;
    }
}
