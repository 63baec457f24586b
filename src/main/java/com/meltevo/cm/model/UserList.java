/*
 * Wraps a UserModel list that starts empty; the getter returns the live list and the setter
 * replaces it.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class UserList {
    private List<UserModel> um_list = new ArrayList<>();

    public List<UserModel> getUm_list() {
        return um_list;
    }

    public void setUm_list(List<UserModel> um_list) {
        this.um_list = um_list;
    }
}
