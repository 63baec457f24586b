package com.meltevo.cm.model;

public class UserData {
    /**
     * Null until setUser is called.
     */
    private UserInfoData user;

    public void setUser(UserInfoData user) {
        this.user = user;
    }

    public UserInfoData getUser() {
        return user;
    }

}
