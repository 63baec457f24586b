/*
 * Holds one user object of the bean package's UserModel type, null until set.
 */
package com.meltevo.cm.model;

import com.meltevo.cm.bean.UserModel;

public class UserData {
    private UserModel user;

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getUser() {
        return user;
    }

}
