/*
 * Holds one contact-list friend's ids, names, remark and picture URL, all read-only here. The
 * initial letter is the one writable field, and PinyinComparator sorts friends by it.
 */
package com.meltevo.cm.bean;

/**
 * A friend in the contact list; initialLetter is worked out by the screens from the name.
 */
public class Friend {
    private String user_id;
    private String user_hxid;
    private String nick_name;
    private String user_name;
    private String remark;
    private String profile_image_url;
    /**
     * Must be set on every friend before sorting with PinyinComparator, which calls equals on it
     * without a null check.
     */
    private String initialLetter;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_hxid() {
        return user_hxid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
