/*
 * Collects a recipient name, phone and address, checks them in that order, and posts them with the
 * current user id. On a "1" status it ends with RESULT_OK and no data; otherwise it stays open and
 * shows the server's or the network's message.
 */
package com.quariNex.meltevo.artclient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.YunXinConfig;

/**
 * 新增收货地址，保存成功后以 RESULT_OK 返回地址列表
 */
public class AddAddressActivity extends ActivityFrameIOS {
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_address);
        SetTopBackHint("收货地址");
        SetTopTitle("新增地址");
        SetTopAdditionalHint("保存");
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
    }

    /**
     * Only the first failing check shows a toast, and nothing is sent until all three pass.
     * Trimmed text is both checked and sent, so surrounding spaces never reach the server.
     */
    private void addAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ShowToast("请填写收货人");
        } else if (!AddCardStepTwoActivity.isMobileNO(phone)) {
            ShowToast("输入的手机号有误");
        } else if (TextUtils.isEmpty(address)) {
            ShowToast("请填写详细地址");
        } else {
            String userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
            // The trailing arguments are key/value pairs; the phone goes under the key "moblie".
            NetConnection.PostData(YunXinConfig.ADD_ADDRESS, new NetConnection.NetConnectionListener() {
                @Override
                public void OnStart() {
                }

                @Override
                public void OnLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void OnSuccess(ResponseInfo<String> responseInfo) {
                    ResultInfo info = new Gson().fromJson(responseInfo.result, ResultInfo.class);
                    // Here response_status is a string, so it is compared with "1" as text.
                    if (info.getResponse_status().equals("1")) {
                        ShowToast("添加成功");
                        // Setting the result before finish lets the starting screen's
                        // onActivityResult receive RESULT_OK; no Intent data is attached.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ShowToast(info.getResponse_info());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // msg from the HTTP layer is appended directly after the failure text.
                    ShowToast("添加失败" + msg);
                }
            }, "userId", userid, "name", name, "moblie", phone, "address", address);
        }
    }
}
