/*
 * Shows a fixed list of seven orders, built in onCreate, through OrderAdapter.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.widget.ListView;

import com.meltevo.base.aty.ActivityBase;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.OrderAdapter;
import com.meltevo.cm.model.GoodsModel;
import com.meltevo.cm.model.Order;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends ActivityBase {

    private ListView order_lv;
    private List<Order> orders = new ArrayList<>();
    private List<GoodsModel> goods = new ArrayList<>();
    private List<List<GoodsModel>> order_goods = new ArrayList<List<GoodsModel>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_view);

        goods.add(new GoodsModel("http://192.168.56.1:8080/texthead.png", "特价进口红富士苹果，双十一下单立减15元", 60, 1));
        goods.add(new GoodsModel("http://192.168.56.1:8080/texthead.png", "特价进口红富士苹果，双十一下单立减15元", 60, 1));
        // The same goods list object is added seven times, so every order holds that one two-item
        // list and a change to it shows in all of them.
        for (int i = 0; i < 7; i++) {
            order_goods.add(goods);
        }
        //添加每个订单
        orders.add(new Order("天天果园", 1, 1, order_goods.get(0)));
        orders.add(new Order("天天果园", 2, 1, order_goods.get(1)));
        orders.add(new Order("天天果园", 2, 2, order_goods.get(2)));
        orders.add(new Order("天天果园", 3, 1, order_goods.get(3)));
        orders.add(new Order("天天果园", 3, 2, order_goods.get(4)));
        orders.add(new Order("天天果园", 4, 1, order_goods.get(5)));
        orders.add(new Order("天天果园", 4, 2, order_goods.get(6)));
        // The adapter gets the finished list, so all seven orders show at once.
        order_lv = (ListView) findViewById(R.id.order_list);
        OrderAdapter orderAdapter = new OrderAdapter(getApplicationContext(), orders);
        order_lv.setAdapter(orderAdapter);
    }
}
