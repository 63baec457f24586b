/*
 * Order record with getters only: ids, recipient, times, image, status, names, amounts and the
 * buyer's message. All are strings, so a missing field reads as null.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 订单。status "1" 待付款，"2" 已付订金，"4" 交易成功，"5" 已取消，"6" 付款失败；
 * total_price 为数字字符串，price 为预约金
 */
public class Order {
    /**
     * FillOrderActivity reads a uorder_id from its booking reply and posts it as "orderId" when
     * paying.
     */
    private String uorder_id;
    private String consignee_name;
    private String consignee_phone;
    private String consignee_address;
    /**
     * Two timestamps are kept, creation and booking, both as the server sends them.
     */
    private String create_time;
    private String book_time;
    /**
     * Only the small artwork image URL is held.
     */
    private String artwork_image_url_small;
    private String status;
    private String product_name;
    private String artist_name;
    /**
     * Amounts stay strings, so any code that formats them with Double.parseDouble needs numeric
     * text.
     */
    private String total_price;
    private String price;
    private String message;

    public String getUorder_id() {
        return uorder_id;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBook_time() {
        return book_time;
    }

    public String getArtwork_image_url_small() {
        return artwork_image_url_small;
    }

    public String getStatus() {
        return status;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }
}
