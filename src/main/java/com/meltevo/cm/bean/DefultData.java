/*
 * Groups the four lists a contacts or user-image reply can carry; each list stays null unless
 * filled, so readers may find null as well as empty.
 */
package com.meltevo.cm.bean;

import com.meltevo.cm.model.BuildingModel;
import com.meltevo.cm.model.HouseModel;

import java.util.List;

/**
 * response_data of the getContacts and getUserImage replies.
 */
public class DefultData {
    private List<UserInfo> users;
    private List<BuildingModel> building;
    private List<Group> group;
    private List<HouseModel> house;

    public List<UserInfo> getUsers() {
        return users;
    }

    public List<BuildingModel> getBuilding() {
        return building;
    }

    public List<Group> getGroup() {
        return group;
    }

    public List<HouseModel> getHouse() {
        return house;
    }
}
