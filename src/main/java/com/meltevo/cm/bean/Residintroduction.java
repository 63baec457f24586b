/*
 * Holds the descriptive attributes of one residence as plain values plus a list of photo entries,
 * with a getter and setter per field and no other behaviour. Every attribute is kept as a String,
 * including ones such as build_year, total_area or green_percentage that look numeric. So no
 * parsing, unit handling or validation happens here, and any formatting arrives and leaves
 * unchanged. Instances are filled through the setters and read through the getters; nothing
 * constrains the order of calls, and unset fields read back as null.
 */
package com.meltevo.cm.bean;

import com.meltevo.cm.model.PhotoURL;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the stream
 * identifier from the class shape; adding, removing or retyping a field changes it and stops
 * previously serialized instances from being read back.
 */
public class Residintroduction implements Serializable {
	   /**
	    * Fields use snake_case, and each accessor repeats the field name after get or set, so bean
	    * introspection reports properties named exactly like the fields (getSearch_keyword gives
	    * property search_keyword); renaming only one side changes or splits that property.
	    */
	   private String search_keyword;
	   private String total_area;
	   private String residence_name;
	   private String bus_line;
	   private String subway_line;
	   private String nearby_school;
	   private String build_year;
	   private String architect_type;
	   private String housing_type;
	   private String residence_address;
	   private String total_house;
	   private String volume_fraction;
	   private String green_percentage;
	   private String parking_space;
	   private String nearby_business;
	   private String residence_manage_company;
	   private String estate_developer;
	   private String residence_manage_cost;
	   private String occupy_area;
	   private String residence_introduction;
	   /**
	    * Starts as null rather than an empty list. Serializing an instance with a non-null list
	    * needs the list object and every PhotoURL element in it to be serializable too, or
	    * writeObject throws NotSerializableException.
	    */
	   private List<PhotoURL> residence_photos;
	public String getSearch_keyword() {
		return search_keyword;
	}
	public void setSearch_keyword(String search_keyword) {
		this.search_keyword = search_keyword;
	}
	public String getTotal_area() {
		return total_area;
	}
	public void setTotal_area(String total_area) {
		this.total_area = total_area;
	}
	public String getBus_line() {
		return bus_line;
	}
	public void setBus_line(String bus_line) {
		this.bus_line = bus_line;
	}
	public String getNearby_school() {
		return nearby_school;
	}
	public void setNearby_school(String nearby_school) {
		this.nearby_school = nearby_school;
	}
	public String getArchitect_type() {
		return architect_type;
	}
	public void setArchitect_type(String architect_type) {
		this.architect_type = architect_type;
	}
	public String getResidence_address() {
		return residence_address;
	}
	public void setResidence_address(String residence_address) {
		this.residence_address = residence_address;
	}
	public String getSubway_line() {
		return subway_line;
	}
	public void setSubway_line(String subway_line) {
		this.subway_line = subway_line;
	}
	public String getResidence_manage_company() {
		return residence_manage_company;
	}
	public void setResidence_manage_company(String residence_manage_company) {
		this.residence_manage_company = residence_manage_company;
	}
	public String getGreen_percentage() {
		return green_percentage;
	}
	public void setGreen_percentage(String green_percentage) {
		this.green_percentage = green_percentage;
	}
	public String getOccupy_area() {
		return occupy_area;
	}
	public void setOccupy_area(String occupy_area) {
		this.occupy_area = occupy_area;
	}
	public String getResidence_manage_cost() {
		return residence_manage_cost;
	}
	public void setResidence_manage_cost(String residence_manage_cost) {
		this.residence_manage_cost = residence_manage_cost;
	}
	public String getResidence_name() {
		return residence_name;
	}
	public void setResidence_name(String residence_name) {
		this.residence_name = residence_name;
	}
	public String getBuild_year() {
		return build_year;
	}
	public void setBuild_year(String build_year) {
		this.build_year = build_year;
	}
	public String getVolume_fraction() {
		return volume_fraction;
	}
	public void setVolume_fraction(String volume_fraction) {
		this.volume_fraction = volume_fraction;
	}
	public String getNearby_business() {
		return nearby_business;
	}
	public void setNearby_business(String nearby_business) {
		this.nearby_business = nearby_business;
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
	public String getResidence_introduction() {
		return residence_introduction;
	}
	public void setResidence_introduction(String residence_introduction) {
		this.residence_introduction = residence_introduction;
	}
	public String getHousing_type() {
		return housing_type;
	}
	public void setHousing_type(String housing_type) {
		this.housing_type = housing_type;
	}
	public String getTotal_house() {
		return total_house;
	}
	public void setTotal_house(String total_house) {
		this.total_house = total_house;
	}
	public List<PhotoURL> getResidence_photos() {
		return residence_photos;
	}
	/**
	 * Stores the caller's list reference itself, so later changes made through that reference, or
	 * through the list returned by getResidence_photos, show up in this object.
	 */
	public void setResidence_photos(List<PhotoURL> residence_photos) {
		this.residence_photos = residence_photos;
	}

}
