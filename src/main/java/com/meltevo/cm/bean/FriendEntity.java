/*
 * Plain holder for one friend's profile: a numeric id, gender, an hxid, three name fields, a
 * number, a signature, an image URL, a remark, a region and a list of photo strings. Every field
 * has a setter and a getter, and none of them checks or converts its value.
 */
package com.meltevo.cm.bean;

import java.util.List;

public class FriendEntity {
    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    private int friend_id;
    private String gender;
    private String friend_hxid;

    /**
     * friend_name, nick_name and user_name are three independent fields; setting one never changes
     * the others.
     */
    private String friend_name;
    private String friend_number;
    private String signature;
    private String nick_name;
    private String user_name;

    private String profile_image_url;
    private String remark;
    private String region;
    /**
     * Stored and returned by reference, so edits made through the returned list show up in this
     * object.
     */
    private List<String> photos;
    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }




    public String getFriend_name() {
        return friend_name;
    }
    public String getFriend_number() {
        return friend_number;
    }

    public void setFriend_number(String friend_number) {
        this.friend_number = friend_number;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFriend_hxid(String friend_hxid) {
        this.friend_hxid = friend_hxid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public String getGender() {
        return gender;
    }

    public String getFriend_hxid() {
        return friend_hxid;
    }

    public String getSignature() {
        return signature;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getRemark() {
        return remark;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
