package com.meltevo.cm.bean;

/**
 * A user as the getUserImage reply names its fields.
 */
public class UserInfo {
    private String userImage;
    private String userId;
    private String userPhone;
    private String nickName;

    public String getUserImage() {
        return userImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getNickName() {
        return nickName;
    }
}
