/*
 * Holds ten profile strings for one user, each with a getter and setter. No field is derived from
 * another and none is checked, so each value is stored and returned exactly as given, null
 * included.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @ClassName: UserInfo
 */
public class UserInfo {
    /**
     * user_contact and user_phone are separate fields, so setting one never changes the other.
     */
    private String user_contact;
    private String user_phone;
    /**
     * user_picurl is stored as plain text, and nothing here checks that it is well formed.
     */
    private String user_picurl;
    private String user_hobby;
    /**
     * The field and its accessors getUser_addess and setUser_addess share this spelling, so a
     * rename must change all three together.
     */
    private String user_addess;
    /**
     * user_birthday and user_sex are strings, so no date format or set of allowed values is
     * enforced.
     */
    private String user_birthday;
    private String user_sex;
    private String user_name;
    private String user_signature;
    /**
     * user_jobtitle is the only field whose accessors come first in the class; declaration order
     * has no effect on behaviour.
     */
    private String user_jobtitle;//职位

    public String getUser_jobtitle() {
        return user_jobtitle;
    }

    public void setUser_jobtitle(String user_jobtitle) {
        this.user_jobtitle = user_jobtitle;
    }

    /**
     * The phone getter sits before the contact accessors and its setter after them; they still
     * read and write only user_phone.
     */
    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_contact() {
        return user_contact;
    }

    public void setUser_contact(String user_contact) {
        this.user_contact = user_contact;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_picurl() {
        return user_picurl;
    }

    public void setUser_picurl(String user_picurl) {
        this.user_picurl = user_picurl;
    }

    public String getUser_hobby() {
        return user_hobby;
    }

    public void setUser_hobby(String user_hobby) {
        this.user_hobby = user_hobby;
    }

    public String getUser_addess() {
        return user_addess;
    }

    public void setUser_addess(String user_addess) {
        this.user_addess = user_addess;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }
}
