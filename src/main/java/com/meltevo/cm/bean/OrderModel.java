/*
 * Holds one order for an artwork: image address, artist name, type, product name, year, price, a
 * total price and a consignee AddressModel. Each field has a getter and a setter, and there is no
 * logic.
 */
package com.meltevo.cm.bean;

import com.quariNex.meltevo.artclient.bean.AddressModel;

/**
 * 订单实体类
 */
public class OrderModel {

   private String art_image;//艺术品图片地址
   private String artist_name;//艺术家名称
   private String art_type;//艺术品类型
   private String product_name;//艺术品名称
   private String art_year;//创作年份
   /**
    * Both prices are strings. Nothing here parses them, relates price to total_price or computes
    * either one.
    */
   private String price;//成交价格
   private String total_price;
   /**
    * The consignee address is stored and returned by reference and is null until set.
    */
   private AddressModel consigneeModel;

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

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

    /**
     * Returns the same AddressModel that was set, so changes made through it also change this
     * order.
     */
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
