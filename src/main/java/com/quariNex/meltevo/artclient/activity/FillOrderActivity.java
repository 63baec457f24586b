/*
 * Order form with two modes set by the "state" extra. Any value but "2" books an artwork loaded
 * from the server, while "2" pays an existing order described by extras. Address and card choices
 * come back through onActivityResult into consigneeId and cardNo, which gate the submit button.
 * Booking feeds straight into payOrder and switches state to "2", so both modes end in the same
 * payment call, which opens MyOrderActivity on success.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.ArtworkJson;
import com.quariNex.meltevo.artclient.bean.ArtworkModel;
import com.quariNex.meltevo.artclient.bean.OrderModel;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.YunXinConfig;

/**
 * 填写订单：state "1" 预订作品（"artId"），选收货地址和银行卡，提交后支付预约金；
 * state "2" 继续支付已有订单（"orderNo" 及订单详情带来的收货人、作品信息）
 */
public class FillOrderActivity extends ActivityFrameIOS {
    /**
     * Request codes that tell onActivityResult whether an address or a card came back.
     */
    private static final int REQUEST_ADDRESS = 1, REQUEST_CARD = 2;
    private ImageView iv_thumbnail;
    private TextView tv_product, tv_author, tv_price, tv_deposit, tv_order, tv_recipient, tv_phone, tv_address, tv_card;
    private EditText et_message;
    /**
     * Holds what showOrder displays and the deposit that payOrder posts as "price". It is filled
     * from extras in mode "2" or by getArtwork otherwise.
     */
    private OrderModel orderModel = new OrderModel();
    /**
     * consigneeId and cardNo stay null until a picker returns, and the submit checks rely on that
     * null.
     */
    private String state, artId, userid, orderNo, consigneeId, cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_fill_order);
        SetTopBackHint("返回");
        SetTopTitle("填写订单");
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        state = intent.getStringExtra("state");
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_recipient = (TextView) findViewById(R.id.tv_recipient);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_card = (TextView) findViewById(R.id.tv_card);
        et_message = (EditText) findViewById(R.id.et_message);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        // Only mode "2" shows the order number and time, hides the message box and fills the
        // recipient from extras. The address row gets no click listener in this mode, so the
        // recipient cannot be changed.
        if ("2".equals(state)) {
            orderNo = intent.getStringExtra("orderNo");
            tv_order.setVisibility(View.VISIBLE);
            tv_order.setText("订单编号：" + orderNo + "\n预订时间：" + intent.getStringExtra("ordertime"));
            tv_recipient.setText(intent.getStringExtra("recipient"));
            tv_phone.setText(intent.getStringExtra("phoneNum"));
            tv_address.setText(intent.getStringExtra("address"));
            et_message.setVisibility(View.GONE);
            btn_submit.setText("立即付款");
            orderModel.setProduct_name(intent.getStringExtra("productname"));
            orderModel.setArtist_name(intent.getStringExtra("artistname"));
            orderModel.setTotal_price(intent.getStringExtra("totalprice"));
            orderModel.setPrice(intent.getStringExtra("price"));
            // No image URL is set in this mode, so showOrder leaves the thumbnail as laid out.
            showOrder();
        } else {
            artId = intent.getStringExtra("artId");
            // The price lines keep their layout text until the artwork reply arrives.
            getArtwork();
            findViewById(R.id.rel_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getApplicationContext(), AddressListActivity.class), REQUEST_ADDRESS);
                }
            });
        }
        findViewById(R.id.tv_select_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both card routes share REQUEST_CARD. The new-card route passes "3" so that step
                // two's result is forwarded back here.
                startActivityForResult(new Intent(getApplicationContext(), BankCardActivity.class).putExtra("state", "2"), REQUEST_CARD);
            }
        });
        findViewById(R.id.tv_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), AddCardStepOneActivity.class).putExtra("state", "3"), REQUEST_CARD);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the address (skipped in mode "2"), then the card, and then
                // the mode picks pay or book.
                if (!"2".equals(state) && consigneeId == null) {
                    ShowToast("请选择收货地址");
                } else if (cardNo == null) {
                    ShowToast("请选择银行卡");
                } else if ("2".equals(state)) {
                    payOrder();
                } else {
                    bookArtwork();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data returns early, so the earlier selection is kept.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADDRESS) {
            consigneeId = data.getStringExtra("consigneeId");
            tv_recipient.setText(data.getStringExtra("name"));
            tv_phone.setText(data.getStringExtra("phone"));
            tv_address.setText(data.getStringExtra("address"));
        } else if (requestCode == REQUEST_CARD) {
            // 选卡返回 String，新绑的卡返回 CharSequence（可能带空格）
            cardNo = String.valueOf(data.getCharSequenceExtra("cardNo")).replaceAll(" ", "");
            // The label is the bank name, two spaces, then the space-free number; "1234 5678" is
            // both shown and sent as "12345678".
            tv_card.setText(data.getCharSequenceExtra("bankname") + "  " + cardNo);
        }
    }

    private void showOrder() {
        // The thumbnail is loaded only when an image URL is present.
        if (orderModel.getArt_image() != null) {
            new BitmapUtils(getApplicationContext()).display(iv_thumbnail, orderModel.getArt_image());
        }
        tv_product.setText(orderModel.getProduct_name());
        tv_author.setText(orderModel.getArtist_name());
        tv_price.setText("作品价格：" + money(orderModel.getTotal_price()));
        tv_deposit.setText("预约金：" + money(orderModel.getPrice()));
    }

    /**
     * num must be null or numeric. Null gives an empty string, and a non-numeric value makes
     * parseDouble throw NumberFormatException. The digits after the currency sign come from
     * WorkDetailsActivity.FormatNumForChinese.
     */
    private static String money(String num) {
        return num == null ? "" : "￥" + WorkDetailsActivity.FormatNumForChinese(Double.parseDouble(num));
    }

    /** 作品信息 */
    private void getArtwork() {
        NetConnection.PostData(YunXinConfig.GETARTINFO, new Listener() {
            @Override
            public void OnSuccess(ResponseInfo<String> responseInfo) {
                ArtworkJson json = new Gson().fromJson(responseInfo.result, ArtworkJson.class);
                // This reply's status is an int, unlike ResultInfo's string status.
                if (json.getResponse_status() == 1) {
                    ArtworkModel artwork = json.getResponse_data().getArtwork();
                    orderModel.setArt_image(artwork.getImage_url());
                    orderModel.setProduct_name(artwork.getName());
                    orderModel.setArtist_name(artwork.getArtist_name());
                    // The artwork's full price becomes total_price, and its pre_price becomes
                    // price, the deposit that is later paid.
                    orderModel.setTotal_price(artwork.getPrice());
                    orderModel.setPrice(artwork.getPre_price());
                    showOrder();
                } else {
                    ShowToast(json.getResponse_info());
                }
            }
        }, "artworkId", artId);
    }

    /** 预订作品，成功后支付预约金 */
    private void bookArtwork() {
        // The dialog is stopped on failure or on a non-"1" status, but on success it stays up
        // while payOrder runs.
        startProgressDialog();
        NetConnection.PostData(YunXinConfig.BOOK_ARTWORK, new Listener() {
            @Override
            public void OnSuccess(ResponseInfo<String> responseInfo) {
                ResultInfo info = new Gson().fromJson(responseInfo.result, ResultInfo.class);
                if (info.getResponse_status().equals("1")) {
                    // 订单已生成：再次提交只支付这一单
                    orderNo = info.getResponse_data().getOrder().getUorder_id();
                    // Switching state to "2" also drops the address check on the submit button.
                    state = "2";
                    payOrder();
                } else {
                    stopProgressDialog();
                    ShowToast(info.getResponse_info());
                }
            }
        }, "userId", userid, "artworkId", artId, "consigneeId", consigneeId, "message", et_message.getText().toString());
    }

    /** 用所选银行卡支付订单的预约金，成功后打开我的订单 */
    private void payOrder() {
        startProgressDialog();
        // Posts the order id, the user, the card number without spaces and the deposit from
        // orderModel.
        NetConnection.PostData(YunXinConfig.AFTER_PAY_STATUS, new Listener() {
            @Override
            public void OnSuccess(ResponseInfo<String> responseInfo) {
                // The dialog closes before the status is read, so both outcomes leave it hidden.
                stopProgressDialog();
                ResultInfo info = new Gson().fromJson(responseInfo.result, ResultInfo.class);
                if (info.getResponse_status().equals("1")) {
                    ShowToast("支付成功");
                    startActivity(new Intent(getApplicationContext(), MyOrderActivity.class));
                    // Calling finish after opening the order list keeps this form out of the back
                    // stack.
                    finish();
                } else {
                    ShowToast(info.getResponse_info());
                }
            }
        }, "orderId", orderNo, "userId", userid, "bankcardNo", cardNo, "price", orderModel.getPrice());
    }

    /**
     * Base for this screen's request callbacks: start and progress are ignored, and each subclass
     * supplies only OnSuccess. On failure it closes the progress dialog and shows the library's
     * message.
     */
    private abstract class Listener implements NetConnection.NetConnectionListener {
        @Override
        public void OnStart() {
        }

        @Override
        public void OnLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            stopProgressDialog();
            ShowToast("网络错误" + msg);
        }
    }
}
