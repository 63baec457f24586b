/*
 * Lists the user's bound bank cards and either manages them or lets the user pick one, depending
 * on the "state" intent extra. With "1", a title-bar action opens AddCardStepOneActivity and
 * tapping a row offers to unbind the card or make it the default. With "2", tapping a row returns
 * that card's number and bank name to the caller with RESULT_OK. getCardlist, unbundlingcard and
 * updatedefultcard each post from a new thread; the last two call getCardlist after any server
 * reply so the list reloads. userid is read once from the application's personal info and sent
 * with each list request.
 */
package com.quariNex.meltevo.artclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quariNex.meltevo.artclient.adapter.BankcardAdapter;
import com.quariNex.meltevo.artclient.bean.Bankcard;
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

import java.util.List;

/**
 * 银行卡管理
 */
public class BankCardActivity extends ActivityFrameIOS {

    private ListView lv_bank_card;
    private BankcardAdapter adapter;
    /**
     * Id of the card most recently confirmed for unbinding, kept as a string.
     */
    private String bankCardId;
    private CustomProgressDialog cpg = null;

    private String userid;
    /**
     * Mode selector from the intent: "1" manages cards, "2" picks one. Any other value shows the
     * list with no tap handling.
     */
    private String state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_bank_card);
        // 设置上方title的提示信息
        SetTopTitle("绑定银行卡");
        // 设置标题栏左边的提示
        SetTopBackHint("银行卡");
        // The caller must supply the "state" extra, because equals is called on it directly here
        // and again when the list loads.
        state = getIntent().getStringExtra("state");
        //1设置状态为1的时候才显示新增按钮
        if (state.equals("1")) {
            SetTopAdditionalHint("新增");
            SetTopAdditionalListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AddCardStepOneActivity.class);
                    intent.putExtra("state", state);
                    startActivity(intent);
                    // This screen finishes as soon as the add flow is launched, so it is no longer
                    // on the back stack.
                    finish();
                }
            });
        }
        InitView();
    }

    private void InitView() {
        lv_bank_card = (ListView) findViewById(R.id.lv_bank_card);
        // Read once here; each card-list request sends this value as "userId".
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        getCardlist();
    }

    public void getCardlist() {
        // The progress dialog opened here is closed on both the success path and the failure path.
        startProgressDialog();
        Thread net = new Thread(new Runnable() {

            @Override
            public void run() {
                NetConnection.PostData("http://www.api-host.example/yunxin_ysdt/ysdt/bank/query_Bank_Card", new NetConnection.NetConnectionListener() {
                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void OnSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        ResultInfo info = gson.fromJson(responseInfo.result.toString(), ResultInfo.class);
                        // ResultInfo carries its status as a string, so success is a match with
                        // "1".
                        if (info.getResponse_status().equals("1")) {
                            Responsedata data = info.getResponse_data();
                            // Final so the item and dialog listeners below capture this response's
                            // list; their position argument indexes into it.
                            final List<Bankcard> bankCards = data.getBankCardModel();
                            // A new adapter is built for each load and replaces the previous one
                            // on the list.
                            adapter = new BankcardAdapter(getApplicationContext(), bankCards);
                            adapter.notifyDataSetChanged();
                            lv_bank_card.setAdapter(adapter);

                            //设置监听处理
                            if (state.equals("1")) {
                                //设置监听
                                lv_bank_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(BankCardActivity.this);
                                        builder.setMessage("确认要解绑该银行卡吗？");
                                        builder.setTitle("解绑银行卡");
                                        builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The card id is turned into a string by
                                                // concatenation and stored before the unbind request
                                                // goes out.
                                                bankCardId = "" + bankCards.get(position).getCardId();
                                                unbundlingcard(bankCardId);
                                                dialog.dismiss();
                                            }
                                        });
                                        // The negative button sets the default card: it sends this
                                        // card's id with status "1".
                                        builder.setNegativeButton("设为默认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                updatedefultcard("" + bankCards.get(position).getCardId(), "1");
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                });
                            } else if (state.equals("2")) {
                                lv_bank_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent();
                                        // In picker mode the chosen card's number and bank name go
                                        // back as result extras, and this screen closes.
                                        intent.putExtra("cardNo", bankCards.get(position).getBankcardNo());
                                        intent.putExtra("bankname", bankCards.get(position).getBankName());
                                        BankCardActivity.this.setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }


                        }
                        // Also reached when the status is not "1"; in that case the previous
                        // adapter and listeners stay in place.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProgressDialog();
                        // The failure toast appends the message passed to onFailure.
                        Toast.makeText(getApplicationContext(), "获取银行卡失败" + msg, Toast.LENGTH_SHORT).show();

                    }
                }, "userId", userid);
            }
        });
        net.start();
    }

    /**
     * 解绑银行卡
     *
     * @param cardID
     */
    public void unbundlingcard(final String cardID) {
        // Posts only the card id; the server's reply decides which toast is shown.
        Thread net = new Thread(new Runnable() {

            @Override
            public void run() {
                NetConnection.PostData("http://www.api-host.example/yunxin_ysdt/ysdt/bank/delete_Bank_Card", new NetConnection.NetConnectionListener() {
                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void OnSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        ResultInfo info = gson.fromJson(responseInfo.result.toString(), ResultInfo.class);
                        if (info.getResponse_status().equals("1")) {
                            Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_SHORT).show();
                        }
                        // The list reloads after any reply, successful or not, so it matches the
                        // server's current state.
                        getCardlist();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure shows a toast but does not reload the list.
                        Toast.makeText(getApplicationContext(), "解绑失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                }, "bankCardId", cardID);
            }
        });
        net.start();
    }

    /**
     * 设置默认银行卡
     *
     * @param cardID
     * @param status
     */
    public void updatedefultcard(final String cardID, final String status) {
        // Posts the card id and the status value chosen by the caller; the only shown caller
        // passes "1".
        Thread net = new Thread(new Runnable() {

            @Override
            public void run() {
                NetConnection.PostData("http://www.api-host.example/yunxin_ysdt/ysdt/bank/update_Bank_Card",
                        new NetConnection.NetConnectionListener() {
                            @Override
                            public void OnStart() {

                            }

                            @Override
                            public void OnLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void OnSuccess(ResponseInfo<String> responseInfo) {
                                // Writes the raw reply to the error log before it is parsed.
                                Log.e("------", responseInfo.result.toString());
                                Gson gson = new Gson();
                                ResultInfo info = gson.fromJson(responseInfo.result.toString(), ResultInfo.class);
                                if (info.getResponse_status().equals("1")) {
                                    Toast.makeText(getApplicationContext(),
                                            "设置成功", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "设置失败", Toast.LENGTH_SHORT).show();
                                }
                                // As with unbinding, the list reloads after every reply.
                                getCardlist();
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(getApplicationContext(), "设置失败" + msg,
                                        Toast.LENGTH_SHORT).show();

                            }
                        }, "cardId", cardID, "status", status);
            }
        });
        net.start();
    }

}
