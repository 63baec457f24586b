package com.meltevo.cm.aty;

/**
 * One row of the art palace dynamics table: the period and its two figures.
 */
public class YsdtDynamic {
    private String time;
    private String value1;
    private String value2;

    public YsdtDynamic(String time, String value1, String value2) {
        this.time = time;
        this.value1 = value1;
        this.value2 = value2;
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
}
