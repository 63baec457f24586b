/*
 * One row type covers two kinds of entry, told apart by the type string. The two kinds share the
 * id, name and address fields, and two separate logo fields are kept.
 */
package com.meltevo.cm.bean;

/**
 * A row of "my companies": type "1" is a header company, "2" a company.
 */
public class CompanyOrHeard {
    private String id;
    /**
     * Compared as a string: "1" marks a header company, "2" a company.
     */
    private String type;
    private String name;
    private String company_address;
    /**
     * Kept apart from company_logo below; nothing in this class chooses between the two by type.
     */
    private String header_company_logo;
    private String company_logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getHeader_company_logo() {
        return header_company_logo;
    }

    public void setHeader_company_logo(String header_company_logo) {
        this.header_company_logo = header_company_logo;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }
}
