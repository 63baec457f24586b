/*
 * Wraps a friend list of UserModel entries.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class ContactMyFriendsModel {
    /**
     * The only constructor overwrites this empty list, so the field holds exactly what was passed,
     * null included.
     */
    private List<UserModel> myfriends = new ArrayList<>();

    public ContactMyFriendsModel(List<UserModel> myfriends) {
        super();
        this.myfriends = myfriends;
    }

    public List<UserModel> getMyfriends() {
        return myfriends;
    }

    public void setMyfriends(List<UserModel> myfriends) {
        this.myfriends = myfriends;
    }
}
