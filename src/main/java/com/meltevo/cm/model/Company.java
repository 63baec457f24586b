/*
 * Carries one company's own details (name, logo, address, introduction, phone, email, website). It
 * also holds its header company's id, name, logo and city, and its room and floor in the tower.
 * Fields are read-only, and the class is Serializable, so an instance can be put whole into an
 * Intent or Bundle extra.
 */
package com.meltevo.cm.model;

import java.io.Serializable;

/**
 * A company (or its header company) of an office tower.
 */
public class Company implements Serializable {
    private String company_id;
    private String company_name;
    private String company_logo;
    private String company_address;
    private String company_introduction;
    private String company_telephone;
    private String company_email;
    private String company_website;
    /**
     * These four fields describe a second company tied to this one; they stay null when the reply
     * leaves them out.
     */
    private String header_company_id;
    private String header_company_name;
    private String header_company_logo;
    private String header_company_city;
    /**
     * Room number and floor are kept as text, not numbers, and returned exactly as received.
     */
    private String office_room_number;
    private String office_floor;

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_introduction() {
        return company_introduction;
    }

    public String getCompany_telephone() {
        return company_telephone;
    }

    public String getCompany_email() {
        return company_email;
    }

    public String getCompany_website() {
        return company_website;
    }

    public String getHeader_company_id() {
        return header_company_id;
    }

    public String getHeader_company_name() {
        return header_company_name;
    }

    public String getHeader_company_logo() {
        return header_company_logo;
    }

    public String getHeader_company_city() {
        return header_company_city;
    }

    public String getOffice_room_number() {
        return office_room_number;
    }

    public String getOffice_floor() {
        return office_floor;
    }
}
