/*
 * Serializable value for one entry in the common-compound picker: an int image value, a name and
 * an address.
 */
package com.meltevo.cm.model;

import java.io.Serializable;

/**
 * 常用小区选择
 *
 */
public class CellChoose implements Serializable{

    private int image;
    private String cellname;
    private String celladdress;

    /**
     * Sets all three fields; with no no-argument constructor, every instance is created with all
     * three values given.
     */
    public CellChoose(
            int image, String cellname, String celladdress) {
        super();
        this.image = image;
        this.cellname = cellname;
        this.celladdress = celladdress;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getCellname() {
        return cellname;
    }

    public void setCellname(String cellname) {
        this.cellname = cellname;
    }

    public String getCelladdress() {
        return celladdress;
    }

    public void setCelladdress(String celladdress) {
        this.celladdress = celladdress;
    }

}
