/*
 * Shows the details of one order. The order id arrives as the orderId intent extra, and
 * getOrderDetails posts it to the detail endpoint. The success callback fills the recipient,
 * address, order number, time, thumbnail, artwork, price and message views. The order status
 * chooses the status label, its colour and how much of the progress track is highlighted. An
 * unpaid order also gets a pay button that forwards the order fields to FillOrderActivity. A tap
 * on the service number starts a phone call.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quariNex.meltevo.artclient.bean.Order;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends ActivityFrameIOS {
    private ListView bankcard_lv;
    private TextView recipient_tv;
    private TextView phoneNum_tv;
    private TextView address_tv;
    private TextView orderNo_tv;
    private TextView ordertime_tv;
    private TextView tv_status;
    /**
     * Recreated on every setBitmap call.
     */
    private BitmapUtils bitmapUtils;
    private TextView tv_shortcut;
    private TextView tv_price;
    private TextView tv_author;
    private TextView tv_appointment;
    private TextView tv_pay;
    /**
     * Shown and wired only when the status is 1 or 6.
     */
    private Button pay_btn;
    /**
     * The four markers and six connecting lines of the status track. Status 2 highlights the first
     * marker and two lines; status 4 highlights all of them.
     */
    private View circleview1;
    private View circleview2;
    private View circleview3;
    private View circleview4;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;
    /**
     * Read from the intent in initView and sent as the orderId parameter.
     */
    private String orderId;
    /**
     * Detail endpoint; receives the order id under the key orderId.
     */
    private static final String GETURL = "http://api.artgallery.example/yunxin_ysdt/ysdt/order/order_detail_info";
    /**
     * Read from the stored personal info in initView; it is not sent with the detail request.
     */
    private String userid;
    private ImageView order_image;
    private TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_order_details);
        SetTopBackHint("我的订单");
        SetTopTitle("订单详情");
        initView();
    }

    private void initView() {
        // Assigned before getOrderDetails is called, because the request reads this field when it
        // is built.
        orderId = getIntent().getStringExtra("orderId");
        // The request starts before the view lookups below. Its success callback writes into those
        // view fields, so they must be assigned by the time the response is handled.
        getOrderDetails();
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        recipient_tv = (TextView) findViewById(R.id.recipient_tv);
        phoneNum_tv = (TextView) findViewById(R.id.phoneNum_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        orderNo_tv = (TextView) findViewById(R.id.orderNo_tv);
        ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_shortcut = (TextView) findViewById(R.id.tv_shortcut);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_appointment = (TextView) findViewById(R.id.tv_appointment);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_message = (TextView) findViewById(R.id.message_tv);

        order_image = (ImageView) findViewById(R.id.iv_thumbnail);
        pay_btn = (Button) findViewById(R.id.btn_pay);
        circleview1 = findViewById(R.id.circleview1);
        circleview2 = findViewById(R.id.circleview2);
        circleview3 = findViewById(R.id.circleview3);
        circleview4 = findViewById(R.id.circleview4);
        line1 = findViewById(R.id.lineview1);
        line2 = findViewById(R.id.lineview2);
        line3 = findViewById(R.id.lineview3);
        line4 = findViewById(R.id.lineview4);
        line5 = findViewById(R.id.lineview5);
        line6 = findViewById(R.id.lineview6);
        // The CALL action dials at once instead of opening the dialer, and on Android it needs the
        // CALL_PHONE permission.
        findViewById(R.id.service_tel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + "020-55501234"));
                startActivity(phoneIntent);
            }
        });

    }

    /**
     * A new thread posts the PostData call back onto the UI thread through runOnUiThread, so the
     * request itself is issued from the main thread.
     */
    public void getOrderDetails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetConnection.PostData(GETURL, new NetConnection.NetConnectionListener() {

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
                                        responseInfo.result.toString(),
                                        ResultInfo.class);
                                String code = resultinfo.getResponse_status();
                                // Only status 1 fills the screen. Status 0 shows the server's info
                                // text, and any other status leaves the screen as laid out.
                                if (code.equals("1")) {
                                    Responsedata responsedata = resultinfo.getResponse_data();
                                    // Declared final so the pay button's click listener can still
                                    // read it after this callback returns.
                                    final Order order = responsedata.getOrder();

                                    recipient_tv.setText(order.getConsignee_name());
                                    phoneNum_tv.setText(order.getConsignee_phone());
                                    address_tv.setText(order.getConsignee_address());
                                    orderNo_tv.setText(order.getUorder_id());
                                    ordertime_tv.setText(order.getCreate_time());
                                    setBitmap(order.getArtwork_image_url_small(), order_image);
                                    String orderstaus = order.getStatus();
                                    // Status 1 and status 6 both mean awaiting payment: the label
                                    // turns red and the pay button appears. Statuses not handled
                                    // below leave the label and the track unchanged.
                                    if (orderstaus.equals("1") || orderstaus.equals("6")) {
                                        tv_status.setText("待付款");
                                        tv_status.setTextColor(Color.rgb(221, 0, 0));
                                        pay_btn.setVisibility(View.VISIBLE);

                                        pay_btn.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(
                                                        getApplicationContext(),
                                                        FillOrderActivity.class);
                                                // State 2 plus the order fields open
                                                // FillOrderActivity for this existing order. The
                                                // ordertime extra carries the booking time, not the
                                                // creation time shown on this screen.
                                                intent.putExtra("state", "2");
                                                intent.putExtra("recipient", order.getConsignee_name());
                                                intent.putExtra("phoneNum", order
                                                        .getConsignee_phone());
                                                intent.putExtra("address", order
                                                        .getConsignee_address());
                                                intent.putExtra("orderNo", order
                                                        .getUorder_id());
                                                intent.putExtra("ordertime", order
                                                        .getBook_time());
                                                intent.putExtra("productname", order
                                                        .getProduct_name());
                                                intent.putExtra("artistname", order
                                                        .getArtist_name());
                                                intent.putExtra("totalprice", order
                                                        .getTotal_price());
                                                intent.putExtra("price", order
                                                        .getPrice());

                                                startActivity(intent);

                                            }
                                        });
                                    } else if (orderstaus.equals("2")) {
                                        // Deposit paid: green label, the first marker orange and
                                        // the first two lines green.
                                        tv_status.setText("已付订金");
                                        tv_status.setTextColor(Color.rgb(65, 208, 141));

                                        //当状态为2时 图标颜色改变
                                        circleview1.setBackgroundResource(R.drawable.common_circle_orange);
                                        line1.setBackgroundColor(Color.rgb(65, 208, 141));
                                        line2.setBackgroundColor(Color.rgb(65, 208, 141));
                                    } else if (orderstaus.equals("4")) {
                                        // Transaction complete: black label, with every marker and
                                        // every line of the track highlighted.
                                        tv_status.setText("交易成功");
                                        tv_status.setTextColor(Color.rgb(0, 0, 0));

                                        circleview1.setBackgroundResource(R.drawable.common_circle_orange);
                                        circleview2.setBackgroundResource(R.drawable.common_circle_orange);
                                        circleview3.setBackgroundResource(R.drawable.common_circle_orange);
                                        circleview4.setBackgroundResource(R.drawable.common_circle_orange);

                                        line1.setBackgroundColor(Color.rgb(65, 208, 141));
                                        line2.setBackgroundColor(Color.rgb(65, 208, 141));
                                        line3.setBackgroundColor(Color.rgb(65, 208, 141));
                                        line4.setBackgroundColor(Color.rgb(65, 208, 141));
                                        line5.setBackgroundColor(Color.rgb(65, 208, 141));
                                        line6.setBackgroundColor(Color.rgb(65, 208, 141));

                                    } else if (orderstaus.equals("5")) {
                                        // Cancelled: grey label, and the track is left
                                        // unhighlighted.
                                        tv_status.setText("已取消");
                                        tv_status.setTextColor(Color.rgb(107, 107, 107));
                                    }
                                    tv_shortcut.setText(order.getProduct_name());
                                    tv_author.setText(order.getArtist_name());
                                    // The total price string must be numeric. A non-number throws
                                    // NumberFormatException, and the rest of this callback,
                                    // including the message text, is skipped. For example,
                                    // "12345.5" is shown as "12,345.5(不含税)".
                                    Double price = Double.parseDouble(order.getTotal_price());
                                    tv_price.setText(FormatNumForChinese(price)+"(不含税)");
                                    // The deposit and paid amounts are fixed text, not read from
                                    // the order.
                                    tv_appointment.setText("￥5,000");
                                    tv_pay.setText("￥5,000");
                                    tv_message.setText(order.getMessage());
                                } else if (code.equals("0")) {
                                    Toast.makeText(getApplicationContext(),
                                            resultinfo.getResponse_info(), Toast.LENGTH_SHORT)
                                            .show();
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A transport failure shows the message text passed to onFailure;
                                // the views keep their layout defaults.
                                Toast.makeText(getApplicationContext(), msg,
                                        Toast.LENGTH_SHORT).show();

                            }
                        }, "orderId", orderId);
                    }
                });

            }
        }).start();

    }
    //将数字按三位一逗号分隔，比如（1,000）

    public static String FormatNumForChinese(double num) {
        // The Canadian locale's number format groups the integer part by threes with commas and
        // uses a period before the fraction. It keeps up to three fraction digits, so 1234567.25
        // becomes "1,234,567.25" and 5000 becomes "5,000".
        NumberFormat f = java.text.NumberFormat.getNumberInstance(Locale.CANADA);
        String s = f.format(num);
        return s;
    }

    /**
     * 设置图片
     *
     * @param img
     * @param imageview
     */

    public void setBitmap(String img, ImageView imageview) {
        // A new BitmapUtils is created on each call. display is given the image URL and the target
        // view, and the show-original setting is applied to this instance after display has been
        // requested.
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.display(imageview, img);
        bitmapUtils.configDefaultShowOriginal(false);
    }

}
