package com.meltevo.cm.bean;

/**
 * A contact of an office, floor, company or group-invite list; header is the initial letter
 * used for sorting and sections.
 */
public class Contact {
    private String user_id;
    private String user_name;
    private String user_nickname;
    private String user_phone;
    private String user_avatar;
    private String user_picurl;
    private String header;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_picurl() {
        return user_picurl;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
