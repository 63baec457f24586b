/*
 * Plain holder for six string fields about a user, including an alias and an image URL. Each field
 * has a getter and a setter and there is no logic.
 */
package com.meltevo.cm.bean;

public class FriendModel {

    /**
     * A string here, unlike the int ids in FriendEntity and LinkManBean, so values compare as
     * text.
     */
    private String userId;
    private String userName;
    private String huanxinid;
    private String userPhone;
    private String friendAlias;
    private String image_url;

    public String getFriendAlias() {
        return friendAlias;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHuanxinid() {
        return huanxinid;
    }

    public void setHuanxinid(String huanxinid) {
        this.huanxinid = huanxinid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
