/*
 * Holds one package-private floor_number string with a getter and a setter.
 */
package com.meltevo.cm.bean;

public class Floor {
    String floor_number ;

    public String getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(String floor_number) {
        this.floor_number = floor_number;
    }
}
