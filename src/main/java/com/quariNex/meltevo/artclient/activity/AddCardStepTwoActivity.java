/*
 * Second step of binding a bank card: shows the card number passed in the "cardNum" extra, asks
 * the server for the card's issuer and type, and lets the user submit a real name and phone
 * number. The lookup in getCardInfo stores its result in info, and the toolbar action does nothing
 * until that field is set. submitCard therefore reads issuer, account number and card type from a
 * successful lookup. After a successful bind, the "state" extra decides whether to open the card
 * list or hand the card back to the caller as a result.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quariNex.meltevo.artclient.bean.BankCardInfo;
import com.quariNex.meltevo.artclient.bean.BankCardJson;
import com.quariNex.meltevo.artclient.bean.Bankcardstatus;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCardStepTwoActivity extends ActivityFrameIOS {

    private TextView tv_bank_name;
    private TextView tv_card_num;
    private EditText et_realname;
    private EditText et_phoneNum;
    private String mCardNum;
    /**
     * Card number with spaces removed; for example, "1234 5678" becomes "12345678". It stays null
     * when no card number was passed, and it is the value sent for the lookup.
     */
    private String temp;
    private String realname = "";
    private String phonenum = "";
    private String userid;

    /**
     * Set only when the lookup reports success; until then the bind action ignores taps.
     */
    private BankCardInfo info;
    private Bankcardstatus status;

    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The step's own layout goes into the frame body, which must happen before InitView looks
        // up its views.
        AppendMainBody(R.layout.activity_add_card_step_two);
        SetTopTitle("绑定银行卡");
        SetTopBackHint("银行卡");
        SetTopAdditionalHint("绑定");
        InitView();
    }

    private void InitView() {
        mCardNum = getIntent().getStringExtra("cardNum");

        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        et_realname = (EditText) findViewById(R.id.et_name);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        if (!TextUtils.isEmpty(mCardNum)) {
            tv_card_num.setText(mCardNum);
            temp = mCardNum.replaceAll(" ", "");
        } else {
            tv_card_num.setText("无法获取卡号");
            tv_bank_name.setText("无法获取卡类型");
        }
        // The user id comes from the application-wide personal info and is sent with the bind
        // request.
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();

        // String.valueOf makes the log print "null" when no card number was given.
        Log.e("卡号", String.valueOf(temp));
        // The lookup starts as soon as the views are found, so the issuer label fills in while the
        // user types.
        getCardInfo();
        //绑定银行卡
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // Both fields are cleared on every tap, so values accepted on an earlier tap
                    // cannot carry over after the inputs have changed.
                    realname = "";
                    phonenum = "";
                    // The name is checked first, and the phone is checked only when a name exists.
                    // Each failing check shows its own message and leaves the matching field
                    // empty.
                    if (et_realname.getText().toString() != null && !et_realname.getText().toString().equals("")) {
                        realname = et_realname.getText().toString();
                        if (et_phoneNum.getText().toString() != null && !et_phoneNum.getText().toString().equals("")) {
                            if (isMobileNO(et_phoneNum.getText().toString())) {
                                phonenum = et_phoneNum.getText().toString();
                            } else {
                                Toast.makeText(getApplicationContext(), "输入的手机号有误", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    }
                    // This second pass decides submission: both fields must be non-empty. A phone
                    // rejected by isMobileNO leaves phonenum empty, blocks submitCard and shows a
                    // further message.
                    if (!realname.equals("")) {
                        if (!phonenum.equals("")) {
                            submitCard();
                        } else {
                            Toast.makeText(getApplicationContext(), "请正确填写手机号码", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18; after 15, the third
     * digit must not be 4. For example, 13812345678 passes, while 15412345678 and 1381234567 fail.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    //获取银行卡信息
    public void getCardInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The background thread hands the work straight back to the main thread, so the
                // request is issued from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetConnection.PostData("http://www.server.example//yunxin-managent/allinPayController/qurycardmassage", new NetConnection.NetConnectionListener() {

                            @Override
                            public void OnStart() {
                            }

                            @Override
                            public void OnLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void OnSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("========银行卡信息", responseInfo.result.toString());

                                Gson gson = new Gson();
                                BankCardJson json = gson.fromJson(responseInfo.result.toString(), BankCardJson.class);
                                status = json.getINFO();
                                // Only this exact success message counts as a valid card; any
                                // other message shows an error and closes this step.
                                if(status.getERR_MSG().equals("处理成功")){
                                    info = json.getQCARDBINRSP();
                                    String type = info.getCARDTYPE();
                                    // Card type "1" is labelled debit and "3" credit; any other
                                    // value shows just the issuer name.
                                    if (type.equals("1")) {
                                        tv_bank_name.setText(info.getISSNAME() + "(借记卡)");
                                    } else if(type.equals("3")){
                                        tv_bank_name.setText(info.getISSNAME() + "(信用卡)");
                                    }else{
                                        tv_bank_name.setText(info.getISSNAME());
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "请输入正确的卡号", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(getApplicationContext(), "获取银行卡信息失败，请重试" + msg, Toast.LENGTH_SHORT).show();
                            }
                        }, "ACCTNO", temp);
                    }
                });

            }
        }).start();
    }


    //提交银行卡信息并绑定
    public void submitCard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetConnection.PostData("http://www.server.example/yunxin_ysdt/ysdt/bank/add_Bank_Card", new NetConnection.NetConnectionListener() {

                    @Override
                    public void OnStart() {
                    }

                    @Override
                    public void OnLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void OnSuccess(ResponseInfo<String> responseInfo) {

                        Log.e("绑定银行卡", responseInfo.result.toString());

                        Gson gson = new Gson();
                        // This local info hides the card field, so inside this callback info means
                        // the server's result, not the card lookup.
                        ResultInfo info = gson.fromJson(responseInfo.result.toString(), ResultInfo.class);
                        String status = info.getResponse_status();
                        // Status "1" means the card was newly bound and "0" that it was already
                        // bound; any other value does nothing.
                        if (status.equals("1")) {
                            state = getIntent().getStringExtra("state");
                            // The caller's "state" extra picks the exit: "1" and "2" open the card
                            // list and pass the same state on, while "3" returns the card number
                            // and issuer label to the caller with RESULT_OK.
                            if (state.equals("1")) {
                                Toast.makeText(getApplicationContext(),
                                        "绑定成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(),
                                        BankCardActivity.class);
                                intent.putExtra("state", "1");
                                startActivity(intent);
                                finish();

                            } else if (state.equals("2")) {
                                Toast.makeText(getApplicationContext(),
                                        "绑定成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(),
                                        BankCardActivity.class);
                                intent.putExtra("state", "2");
                                startActivity(intent);
                                finish();
                            } else if (state.equals("3")) {
                                Toast.makeText(getApplicationContext(),
                                        "绑定成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // Values are read from the on-screen labels, so the card number
                                // keeps its spaces and the bank name includes any debit or credit
                                // suffix.
                                intent.putExtra("cardNo", tv_card_num.getText());
                                intent.putExtra("bankname", tv_bank_name.getText());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        } else if (status.equals("0")) {
                            Toast.makeText(getApplicationContext(),
                                    "银行卡已绑定", Toast.LENGTH_SHORT)
                                    .show();

                            Intent intent = new Intent(getApplicationContext(),
                                    BankCardActivity.class);
                            // An already bound card always opens the card list with state "1",
                            // whatever state this step was started with.
                            intent.putExtra("state", "1");
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "绑定失败" + msg, Toast.LENGTH_SHORT).show();
                    }
                }, "bankcardNo", info.getACCTNO(), "bankName", info.getISSNAME(), "userId", userid, "realName", realname, "cardType", info.getCARDTYPE());
            }
        }).start();
    }
}
