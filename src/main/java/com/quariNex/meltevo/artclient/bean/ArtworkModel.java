/*
 * Artwork record with getters only. FillOrderActivity copies its name, artist, image URL, price
 * and pre_price into an order form.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 艺术品Model。价格为数字字符串；artwork_status "1" 可预订，"2" 已预订，"3" 已售出
 */
public class ArtworkModel {
    /**
     * id is an int and reads 0 when missing.
     */
    private int id;
    private String name;
    private String type;
    private String artwork_status;
    /**
     * price and pre_price must parse as numbers, because FillOrderActivity formats them through
     * Double.parseDouble.
     */
    private String price;
    private String pre_price; //预约金
    private String image_url;
    private String artist_name;
    private String create_year;
    /**
     * Width and height are kept as strings.
     */
    private String width;
    private String height;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getArtwork_status() {
        return artwork_status;
    }

    public String getPrice() {
        return price;
    }

    public String getPre_price() {
        return pre_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getCreate_year() {
        return create_year;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
