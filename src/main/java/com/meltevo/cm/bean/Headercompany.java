/*
 * Holds three string fields for a company, its id, name and city, with plain getters and setters.
 */
package com.meltevo.cm.bean;

/**
 * 商务楼的头部公司信息
 */
public class Headercompany {

    /**
     * All three start as null. The id is text, so sorting or comparing it orders by characters:
     * "10" comes before "9".
     */
    private String header_company_id;
    private String header_company_name;
    private String header_company_city;
    public String getHeader_company_id() {
        return header_company_id;
    }

    public void setHeader_company_id(String header_company_id) {
        this.header_company_id = header_company_id;
    }

    public String getHeader_company_name() {
        return header_company_name;
    }

    public void setHeader_company_name(String header_company_name) {
        this.header_company_name = header_company_name;
    }

    public String getHeader_company_city() {
        return header_company_city;
    }

    public void setHeader_company_city(String header_company_city) {
        this.header_company_city = header_company_city;
    }
}
