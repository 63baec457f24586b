/*
 * Shows the signed-in user's orders in a swipe-to-delete list. getOrderlist posts the user id to
 * the list endpoint and rebuilds OrderAdapter from the reply. deletOrder posts one order id to the
 * delete endpoint and, on success, reloads through refresh. Tapping a row opens
 * OrderDetailsActivity with that order's id. The orders field is shared by the adapter, the delete
 * menu and the item click. Each request runs on a new thread and shows the progress dialog first,
 * and its callbacks hide it; a failed load shows a retry panel.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariNex.swipemenulistview.SwipeMenu;
import com.quariNex.swipemenulistview.SwipeMenuCreator;
import com.quariNex.swipemenulistview.SwipeMenuItem;
import com.quariNex.swipemenulistview.SwipeMenuListView;
import com.quariNex.meltevo.artclient.adapter.OrderAdapter;
import com.quariNex.meltevo.artclient.bean.ArtworkJson;
import com.quariNex.meltevo.artclient.bean.Order;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.quariNex.meltevo.base.views.CustomProgressDialog;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends ActivityFrameIOS {
    /**
     * Replaced as a whole by each successful load. The swipe menu and the item click both index
     * into it by row position, so it has to be the same list the current adapter was built from.
     */
    private List<Order> orders = new ArrayList<Order>();
    private OrderAdapter orderAdapter;
    private SwipeMenuListView lv_order;
    private String userid;
    private RelativeLayout rel_no_order;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;

    private CustomProgressDialog cpg = null;
    /**
     * Order-list endpoint; getOrderlist posts the user id to it under the key userId.
     */
    private static final String URL = "http://api.artgallery.example/yunxin_ysdt/ysdt/order/order_list_user_id";
    /**
     * Delete endpoint; deletOrder posts a single order id to it under the key orderId.
     */
    private static final String URL1 = "http://api.artgallery.example/yunxin_ysdt/ysdt/order/delete_order";
    /**
     * Holds the id of the last tapped order, set just before OrderDetailsActivity is started.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_order_list);
        SetTopBackHint("我的");
        SetTopTitle("我的订单");
        initView();
    }

    private void initView() {
        // Read from the application's stored personal info. Every list request sends this id, so
        // it must be assigned before getOrderlist below runs.
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        Log.e("获取的userid", userid);
        lv_order = (SwipeMenuListView) this.findViewById(R.id.lv_order);
        rel_no_order = (RelativeLayout)this.findViewById(R.id.rel_no_order);
        rel_no_internet = (RelativeLayout)this.findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) this.findViewById(R.id.tv_no_internet3);
        // Underlines the retry text in the no-network panel; getOrderlist gives it a click
        // listener only after a failed load.
        tv_refresh.getPaint().setUnderlineText(true);
        // Starts the first load. The menu creator and the click listener set below do not depend
        // on its result.
        getOrderlist();

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds exactly one red, 200-pixel-wide delete item per row menu, so the item the
            // click listener below sees is always at index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff,
                        0x00, 0x00)));
                // set item width
                deleteItem.setWidth(0xc8);
                //改变文字大小
                deleteItem.setTitleSize(10);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };

        lv_order.setMenuCreator(creator);

        lv_order.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Only index 0 can occur, because the creator adds a single delete item; any other
                // index would do nothing.
                switch (index) {
                    case 0:
                        // position indexes the orders field, so the id sent is that of the order
                        // shown at this row in the last loaded list.
                        deletOrder(orders.get(position).getUorder_id());
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Reloads the list on the UI thread and is called after a successful delete. getOrderlist
     * rebuilds the adapter later, on its own thread's callback, so the notify here acts on the
     * adapter that existed before the reload.
     */
    public void refresh(){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getOrderlist();
                    orderAdapter.notifyDataSetChanged();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Deletes one order by id on a new thread and reports the outcome with a toast; the list is
     * changed only by reloading it from the server.
     */
    public void deletOrder(final String orderid) {
        startProgressDialog();

        new Thread(new Runnable() {

            @Override
            public void run() {

                NetConnection.PostData(URL1, new NetConnection.NetConnectionListener() {
                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void OnSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        ResultInfo resultinfo = gson.fromJson(
                                responseInfo.result.toString(), ResultInfo.class);
                        String code = resultinfo.getResponse_status();
                        // Status 1 or 3 both count as a successful delete. Any other status,
                        // including 0, is reported as a failure and leaves the list as loaded.
                        if (code.equals("1") || code.equals("3")) {
                            Toast.makeText(getApplicationContext(), "删除成功",
                                    Toast.LENGTH_SHORT).show();
                            // Reloads from the server instead of removing the row locally, so the
                            // list shows what the server now holds.
                            refresh();
                            stopProgressDialog();
                        } else {
                            Toast.makeText(getApplicationContext(), "删除失败",
                                    Toast.LENGTH_SHORT).show();
                            // Nothing was removed, so the current rows are only redrawn.
                            orderAdapter.notifyDataSetChanged();
                            stopProgressDialog();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "删除失败",
                                Toast.LENGTH_SHORT).show();
                        orderAdapter.notifyDataSetChanged();
                        stopProgressDialog();

                    }
                }, "orderId", orderid);

            }
        }).start();


    }

    /**
     * Fetches the user's orders and rebuilds the adapter from them. It is also the retry action
     * and is called by refresh. Each call starts a new thread and a new request, so repeated retry
     * taps issue repeated requests.
     */
    public void getOrderlist() {
        startProgressDialog();

        new Thread(new Runnable() {

            @Override
            public void run() {

                NetConnection.PostData(URL, new NetConnection.NetConnectionListener() {
                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void OnSuccess(ResponseInfo<String> responseInfo) {

                        // Any response, even one with a failing status, hides the no-network
                        // panel.
                        rel_no_internet.setVisibility(View.GONE);

                        Gson gson = new Gson();
                        ArtworkJson artworkJson = gson.fromJson(
                                responseInfo.result.toString(), ArtworkJson.class);
                        // The status is read as a number here, unlike the string codes in the
                        // delete response.
                        if (artworkJson.getResponse_status() == 1) {
                            Responsedata responsedata = artworkJson.getResponse_data();
                            // Replaces the shared list, so later row positions from the menu and
                            // the item click refer to these orders.
                            orders = responsedata.getOrders();
                            // A new adapter is built on every successful load instead of updating
                            // the old one. The notify on it shows nothing until the adapter is set
                            // on the list below.
                            orderAdapter = new OrderAdapter(getApplicationContext(),
                                    orders);
                            orderAdapter.notifyDataSetChanged();
                            // With two orders, the empty panel is hidden and two rows appear; with
                            // zero orders the code takes the else branch.
                            if (orders.size() > 0) {
                                rel_no_order.setVisibility(View.GONE);
                                lv_order.setAdapter(orderAdapter);

                                // Set again on each non-empty load; each call replaces the
                                // previous listener, so only one is active.
                                lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        Intent intent = new Intent(
                                                getApplicationContext(),
                                                OrderDetailsActivity.class);
                                        // Reads the id from the shared list at the tapped position
                                        // and passes it as the orderId extra, which
                                        // OrderDetailsActivity reads in initView.
                                        orderId = orders.get(position).getUorder_id();
                                        intent.putExtra("orderId", orderId);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // The empty adapter is still set, so rows from an earlier load are
                                // cleared behind the empty panel.
                                lv_order.setAdapter(orderAdapter);
                                rel_no_order.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A status other than 1 shows the empty panel but keeps the previous
                            // list and adapter.
                            rel_no_order.setVisibility(View.VISIBLE);
                        }
                        stopProgressDialog();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure, the dialog is hidden, the no-network panel is
                        // shown, and the underlined retry text starts a fresh getOrderlist.
                        stopProgressDialog();
                        rel_no_internet.setVisibility(View.VISIBLE);
                        tv_refresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getOrderlist();
                            }
                        });

                    }
                }, "userId", userid);

            }
        }).start();

    }

}
