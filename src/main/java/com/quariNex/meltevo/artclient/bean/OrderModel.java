/*
 * Groups the artwork, price and delivery address data for one order form as plain fields, each
 * with a getter and setter and no logic.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 填写订单页面--modelclass
 */
public class OrderModel {
    private String art_image;   //艺术品封面图
    /**
     * price and total_price are strings, so any arithmetic or formatting must parse them first, as
     * OrderAdapter does for Order's total_price.
     */
    private String price;
    private String total_price;
    /**
     * This holds one AddressModel, while Responsedata keeps a list of AddressModel under the same
     * field name.
     */
    private AddressModel consigneeModel;//收货地址

    private String artist_name;//艺术家名字
    private String product_name;//艺术品名称
    private String art_type;  //艺术品类型
    /**
     * art_year is a string, so no range or format is enforced on it.
     */
    private String art_year;//创作年份


    public String getArt_image() {
        return art_image;
    }

    public void setArt_image(String art_image) {
        this.art_image = art_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public AddressModel getConsigneeModel() {
        return consigneeModel;
    }

    public void setConsigneeModel(AddressModel consigneeModel) {
        this.consigneeModel = consigneeModel;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getArt_year() {
        return art_year;
    }

    public void setArt_year(String art_year) {
        this.art_year = art_year;
    }
}
