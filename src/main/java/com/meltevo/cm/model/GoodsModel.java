/*
 * Holds one order line fixed at construction; there are no setters, so a changed count needs a new
 * object.
 */
package com.meltevo.cm.model;

/**
 * An item of an order: picture, title, unit price and count.
 */
public class GoodsModel {
    private String pic_url;
    private String goods_title;
    /**
     * Price of one item. A line total is goods_price times goods_num, e.g. 12.5 × 2 = 25.0; as a
     * double, such totals can carry binary rounding.
     */
    private double goods_price;
    private int goods_num;

    public GoodsModel(String pic_url, String goods_title, double goods_price, int goods_num) {
        this.pic_url = pic_url;
        this.goods_title = goods_title;
        this.goods_price = goods_price;
        this.goods_num = goods_num;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }
}
