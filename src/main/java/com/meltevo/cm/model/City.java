/*
 * Holds the chosen city's id, name, pinyin and district. The pinyin can only be written, not read
 * back through this class.
 */
package com.meltevo.cm.model;

/**
 * The chosen city (and district, "area"); kept as JSON in the preferences.
 */
public class City {
    private String id;
    private String name;
    private String pinyi;
    /**
     * Starts empty rather than null, so a city with no district yet reads as "".
     */
    private String area = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
