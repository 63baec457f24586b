/*
 * Holds the friend list; the field is null until setMyfriends is called, so callers must check
 * before iterating.
 */
package com.meltevo.cm.model;

import java.util.List;

/**
 * 我的好友
 */

public class Friends {

    private List<UserModel> myfriends;

    public void setMyfriends(List<UserModel> myfriends) {
        this.myfriends = myfriends;
    }

    public List<UserModel> getMyfriends() {
        return myfriends;
    }
}
