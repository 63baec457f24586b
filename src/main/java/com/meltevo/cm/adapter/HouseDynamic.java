package com.meltevo.cm.adapter;

/**
 * One row of the house dynamics table: the period and its three figures.
 */
public class HouseDynamic {
    private String time;
    private String value1;
    private String value2;
    private String value3;

    public HouseDynamic(String time, String value1, String value2, String value3) {
        this.time = time;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    public String getTime() {
        return time;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }
}
