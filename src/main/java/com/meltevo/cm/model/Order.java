/*
 * Holds one order: merchant name, two int status codes and the list of goods; its only constructor
 * takes all four.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class Order {
    private String merchants;//商家名称
    private int order_status;//配送状态
    /**
     * A separate int from order_status; its codes are not interpreted in this class.
     */
    private int order_state;

    /**
     * The empty-list initialiser runs first but is always overwritten by the constructor, so goods
     * is exactly the list passed in, null included.
     */
    private List<GoodsModel> goods = new ArrayList<>();

    public Order(String merchants, int order_status, int order_state, List<GoodsModel> goods) {
        this.merchants = merchants;
        this.order_status = order_status;
        this.order_state = order_state;
        this.goods = goods;
    }

    public String getMerchants() {
        return merchants;
    }

    public void setMerchants(String merchants) {
        this.merchants = merchants;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }
    public List<GoodsModel> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsModel> goods) {
        this.goods = goods;
    }
}
