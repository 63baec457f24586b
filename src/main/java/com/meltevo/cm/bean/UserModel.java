/*
 * Holds the logged-in user's ids, names, picture, phone, profile and status values, all as
 * strings. Every field has a getter and a setter, so one value can be changed on the object before
 * it is stored again. Until then, the stored JSON keeps the old value.
 */
package com.meltevo.cm.bean;

/**
 * The logged-in user, as the login reply gives it; kept as JSON in the preferences.
 */
public class UserModel {
    private String user_id;
    private String nick_name;
    private String user_name;
    /**
     * A second id beside user_id; Friend carries the same pair of fields.
     */
    private String user_hxid;
    private String profile_image_url;
    private String user_phone;
    private String gender;
    /**
     * Text, not a number, so any arithmetic on it needs a parse first, and a non-numeric value
     * fails there.
     */
    private String age;
    private String signature;
    /**
     * Also text; parse it before comparing two scores, since string order puts "9" after "10".
     */
    private String user_score;
    /**
     * A status string stored as given; no value is checked or limited here.
     */
    private String user_group_status;
    private String address;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_hxid() {
        return user_hxid;
    }

    public void setUser_hxid(String user_hxid) {
        this.user_hxid = user_hxid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public String getUser_group_status() {
        return user_group_status;
    }

    public void setUser_group_status(String user_group_status) {
        this.user_group_status = user_group_status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
