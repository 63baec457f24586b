/*
 * Holds the descriptive data for one office tower: keyword, name, photos, developer, areas, build
 * year, management details, address, parking, transit lines, introduction and a list of Company
 * entries. Every field has a getter and a setter with no checks. It implements Serializable, so it
 * can travel as an Intent or Bundle extra. That works only if PhotoURL, Company and the list
 * implementations are serializable too; otherwise writing it throws NotSerializableException.
 */
package com.meltevo.cm.bean;

import com.meltevo.cm.model.Company;
import com.meltevo.cm.model.PhotoURL;

import java.io.Serializable;
import java.util.List;

//商务楼简介实体
public class OfficeIntroduction implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
     * removing or retyping fields changes it and makes earlier serialized copies unreadable.
     */
    private	String	search_keyword	;//	商务楼搜索关键字
    private String	office_tower_name	;//	商务楼名称
    /**
     * The photo list is stored and returned by reference and is null until set.
     */
    private List<PhotoURL>	office_tower_photos	;//	商务楼图片
    private String	estate_developer	;//	物业开发商
    private String	occupy_area	;//	占地面积
    /**
     * Areas, costs and the build year are kept as strings and never parsed or checked here.
     */
    private String	total_area	;//	总面积
    private String	build_year	;//	建造年份
    private String	office_manage_type	;//	物业管理类型
    private String	office_manage_company	;//	物业管理公司
    private String	office_manage_cost	;//	物业管理费用
    private String	office_tower_address	;//	商务楼地址
    private String	parking_space	;//	停车位
    private String	bus_line	;//	公交路线
    private String	subway_line	;//	地铁路线
    private String	office_tower_introduction	;//	商务楼介绍
    /**
     * Company entries for this tower. The list is stored as given and is null until set.
     */
    private List<Company> companies;

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    public String getSearch_keyword() {
        return search_keyword;
    }

    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword;
    }

    public String getOffice_tower_introduction() {
        return office_tower_introduction;
    }

    public void setOffice_tower_introduction(String office_tower_introduction) {
        this.office_tower_introduction = office_tower_introduction;
    }

    public String getTotal_area() {
        return total_area;
    }

    public void setTotal_area(String total_area) {
        this.total_area = total_area;
    }

    public String getOffice_manage_cost() {
        return office_manage_cost;
    }

    public void setOffice_manage_cost(String office_manage_cost) {
        this.office_manage_cost = office_manage_cost;
    }

    public String getOffice_manage_company() {
        return office_manage_company;
    }

    public void setOffice_manage_company(String office_manage_company) {
        this.office_manage_company = office_manage_company;
    }

    public String getBus_line() {
        return bus_line;
    }

    public void setBus_line(String bus_line) {
        this.bus_line = bus_line;
    }

    public String getOffice_tower_address() {
        return office_tower_address;
    }

    public void setOffice_tower_address(String office_tower_address) {
        this.office_tower_address = office_tower_address;
    }

    public String getSubway_line() {
        return subway_line;
    }

    public void setSubway_line(String subway_line) {
        this.subway_line = subway_line;
    }

    public String getOccupy_area() {
        return occupy_area;
    }

    public void setOccupy_area(String occupy_area) {
        this.occupy_area = occupy_area;
    }

    public List<PhotoURL> getOffice_tower_photos() {
        return office_tower_photos;
    }

    public void setOffice_tower_photos(List<PhotoURL> office_tower_photos) {
        this.office_tower_photos = office_tower_photos;
    }

    public String getOffice_tower_name() {
        return office_tower_name;
    }

    public void setOffice_tower_name(String office_tower_name) {
        this.office_tower_name = office_tower_name;
    }

    public String getBuild_year() {
        return build_year;
    }

    public void setBuild_year(String build_year) {
        this.build_year = build_year;
    }

    public String getOffice_manage_type() {
        return office_manage_type;
    }

    public void setOffice_manage_type(String office_manage_type) {
        this.office_manage_type = office_manage_type;
    }

    public String getParking_space() {
        return parking_space;
    }

    public void setParking_space(String parking_space) {
        this.parking_space = parking_space;
    }

    public String getEstate_developer() {
        return estate_developer;
    }

    public void setEstate_developer(String estate_developer) {
        this.estate_developer = estate_developer;
    }
}
