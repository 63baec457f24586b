/*
 * Binds Order records to order_list_item rows. Each row shows the merchant name, an item count and
 * a total price summed from the order's goods, a nested list of those goods through GoodsAdapter,
 * and a status label with two buttons. The labels, and which buttons are shown or clickable, are
 * chosen from the pair of order_status and order_state. Rows are recycled through a ViewHolder,
 * using an inflater taken once from the constructor's context.
 */
package com.meltevo.cm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltevo.cm.R;
import com.meltevo.cm.model.GoodsModel;
import com.meltevo.cm.model.Order;
import com.meltevo.cm.view.NoScollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<Order> orders = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    public OrderAdapter(Context context,List<Order> orders){
        this.context=context;
        this.orders=orders;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder.merchants= (TextView) convertView.findViewById(R.id.merchants_tv);
            holder.status_tv= (TextView) convertView.findViewById(R.id.order_status);
            holder.goods_lv= (NoScollListView)convertView.findViewById(R.id.goods_list);
            holder.order_goodsnum= (TextView) convertView.findViewById(R.id.order_goods_num);
            holder.order_pay= (TextView)convertView.findViewById(R.id.order_pay);
            holder.btn1= (Button) convertView.findViewById(R.id.order_but1);
            holder.btn2= (Button)convertView.findViewById(R.id.order_but2);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order=orders.get(position);
        String merchants=order.getMerchants();
        int order_status=order.getOrder_status();
        int order_state=order.getOrder_state();
        List<GoodsModel> goods=order.getGoods();
        // Goods of 2 at 10.5 and 1 at 3.0 give orderpay 24.0 and ordergoods_num 3, shown as
        // "共3件商品" and "￥24.0"; an empty goods list gives 0 and 0.0.
        int ordergoods_num=0;
        double orderpay=0;
        for(int i=0;i<goods.size();i++){
            GoodsModel good=goods.get(i);
            double goods_price=good.getGoods_price();
            int goods_num=good.getGoods_num();
            orderpay+=(goods_num*goods_price);
            ordergoods_num+=goods_num;
        }
        holder.order_goodsnum.setText("共"+ordergoods_num+"件商品");
        holder.order_pay.setText("￥"+orderpay);
        holder.merchants.setText(merchants);
        // A new GoodsAdapter is built on every bind, so the nested list shows this order's goods
        // even when the row was recycled from another order.
        GoodsAdapter goodsadapter=new GoodsAdapter(parent.getContext(),goods);
        holder.goods_lv.setAdapter(goodsadapter);
        // Visibility and clickability are reset before the status branches because a recycled row
        // may still carry a hidden first button or unclickable buttons from a status 3 or status 4
        // order.
        holder.btn1.setVisibility(View.VISIBLE);
        holder.btn1.setClickable(true);
        holder.btn2.setClickable(true);
        // Status 1 (awaiting payment) leaves both buttons clickable, offering cancel and pay.
        if(order_status==1){
            holder.status_tv.setText("待付款");
            holder.btn1.setText("取消订单");
            holder.btn2.setText("付款");
        }else if(order_status==2){
            // In status 2 the state tells unshipped from shipped: before shipping the receipt
            // button is made unclickable, after shipping the cancel button is.
            if(order_state==1){
                holder.status_tv.setText("待发货");
                holder.btn1.setText("取消订单");
                holder.btn2.setText("确认收货");
                holder.btn2.setClickable(false);
            }else if(order_state==2){
                holder.status_tv.setText("已发货");
                holder.btn1.setText("取消订单");
                holder.btn1.setClickable(false);
                holder.btn2.setText("确认收货");
            }
        }else if(order_status==3){
            // Status 3 is a finished trade: state 1 offers a review, and state 2 marks it reviewed
            // with both buttons unclickable.
            if(order_state==1){
                holder.status_tv.setText("待评价");
                holder.btn2.setText("马上评价");
                holder.btn1.setText("交易成功");
            }else if(order_state==2){
                holder.status_tv.setText("已评价");
                holder.btn2.setText("交易成功");
                holder.btn1.setText("已评价");
                holder.btn1.setClickable(false);
                holder.btn2.setClickable(false);
            }
        }else if(order_status==4){
            // Status 4 is a refund, in progress for state 1 or completed for state 2; in both
            // cases the first button is hidden and the second only shows the label.
            if(order_state==1){
                holder.status_tv.setText("退款处理中");
                holder.btn2.setText("退款处理中");
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setClickable(false);
            }else if(order_state==2){
                holder.status_tv.setText("退款成功");
                holder.btn2.setText("退款成功");
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setClickable(false);
            }
        }

        return convertView;
    }
    class ViewHolder{
      TextView merchants;
        TextView order_pay;
        TextView status_tv;
        NoScollListView goods_lv;
        TextView order_goodsnum;
        Button btn1;
        Button btn2;
    }
}
