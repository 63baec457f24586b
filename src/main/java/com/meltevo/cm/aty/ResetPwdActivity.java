/*
 * Screen for resetting or changing the account password by SMS verification. It fills in the phone
 * number from the current user's profile and asks the server for a code, while a 60-second
 * MyCountTimer locks the send button through mHandler. It then checks the form against the code
 * the server returned and posts the MD5 of the new password with the phone number and the
 * session_id from that same response. On success it logs out and reopens LoginActivity.
 * mVerficationCode and session_id are shared between the code-request callback and the reset step,
 * so a code must be fetched before a reset can pass.
 */
package com.meltevo.cm.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.base.common.AppManager;
import com.meltevo.base.net.AsyncNetConnection;
import com.meltevo.base.utils.DigestUtils;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.base.views.common.edittext.AutoClearEditView;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.ModelBase;
import com.meltevo.cm.utils.CheckUtils;

import org.apache.http.Header;

public class ResetPwdActivity extends ActivityFrameIOS implements View.OnClickListener {
    EditText et_phoneNum;
    Button btn_ver_code;

    private String phoneNum;
    /**
     * Set only by a successful verification-code response and sent with the reset request; it
     * stays null until a code has been received.
     */
    private String session_id;
    /**
     * Any non-null "from" extra selects the change-password title; without it the screen is titled
     * as password recovery.
     */
    private String from;

    /**
     * Left null until a response with status "1" arrives. Because a non-empty typed code never
     * equals null, every submission fails the code check until then.
     */
    private String mVerficationCode;// 保存验证码
    private AutoClearEditView et_ver_code;
    private AutoClearEditView edit_pwd;
    private AutoClearEditView pwd_edit2;
    /**
     * A new timer replaces this one on each send request; onDestroy cancels the current one.
     */
    MyCountTimer timer;

    /**
     * Receives messages from MyCountTimer and updates the send button on the main thread. A 108
     * message shows the countdown text and disables the button; a 109 message shows the resend
     * text and enables it again.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 108:
                    String _Content = (String) msg.obj;
                    btn_ver_code.setText(_Content);
                    btn_ver_code.setEnabled(false);
                    break;
                case 109:
                    String _Content2 = (String) msg.obj;
                    btn_ver_code.setText(_Content2);
                    btn_ver_code.setEnabled(true);
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getStringExtra("reset_pwd");

        try {
            // Any exception, for example missing profile data, is swallowed and leaves phoneNum
            // null, so the phone field starts empty.
            phoneNum = CustomApplication.getInstance().getPersonalInfo().getUser_phone();
        } catch (Exception e) {
        }

        from = getIntent().getStringExtra("from");
        if (from != null) {
            SetTopTitle("修改密码");
        } else {
            SetTopTitle("找回密码");
        }
        // The layout must be attached before InitView, because findViewById only finds views that
        // have been inflated.
        AppendMainBody(R.layout.activity_reset_pwd);
        SetTopBackHint(getString(R.string.label_setting));
        InitView();

    }

    /**
     * 初始化控件
     */
    public void InitView() {
        et_phoneNum = (EditText) findViewById(R.id.tv_phoneNum);
        btn_ver_code = (Button) findViewById(R.id.btn_ver_code);

        et_ver_code = (AutoClearEditView) findViewById(R.id.et_ver_code);
        edit_pwd = (AutoClearEditView) findViewById(R.id.edit_pwd);
        pwd_edit2 = (AutoClearEditView) findViewById(R.id.pwd_edit2);

        et_phoneNum.setText(phoneNum);

        btn_ver_code.setOnClickListener(this);
        findViewById(R.id.btn_reset_pwd).setOnClickListener(this);
    }

    /**
     * Copies the current field text into phoneNum as a side effect, so the reset request uses
     * whatever the user last typed. It passes when CheckUtils.checkLengthEq accepts the text
     * against 11 and the first character is '1'; for example, "13800000000" passes and
     * "23800000000" fails.
     */
    private boolean checkNum() {
        phoneNum = et_phoneNum.getText().toString();
        return CheckUtils.checkLengthEq(phoneNum, 11) && phoneNum.charAt(0) == '1';
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ver_code:
                RequestSMSCode2();
                break;
            case R.id.btn_reset_pwd:
                isVerrify();
                break;
        }
    }

    /**
     * Checks the form in a fixed order and shows only the first failing message: phone, password,
     * repeated password, password match, code present, then code equal to mVerficationCode.
     * Calling checkNum first also refreshes phoneNum before it is sent. Only when every check
     * passes does it hash the trimmed password with MD5 and call ReSetPassword.
     */
    public void isVerrify() {
        String _edit_pwd = edit_pwd.getText().toString().trim();
        String _pwd_edit2 = pwd_edit2.getText().toString().trim();
        String _et_ver_code = et_ver_code.getText().toString().trim();

        if (!checkNum())
            ShowMsg(getString(R.string.label_input_eleven_phone_num));
        else if (TextUtils.isEmpty(_edit_pwd))
            ShowMsg(getString(R.string.label_password_none));
        else if (TextUtils.isEmpty(_pwd_edit2))
            ShowMsg(getString(R.string.label_repeat_pwd));
        else if (!_edit_pwd.equals(_pwd_edit2))
            ShowMsg(getString(R.string.label_invalidate_pwd));
        else if (TextUtils.isEmpty(_et_ver_code))
            ShowMsg(getString(R.string.label_input_verification_code));
        else if (!_et_ver_code.equals(mVerficationCode))
            ShowMsg(getString(R.string.label_verification_code_error));
        else
            ReSetPassword(phoneNum, DigestUtils.md5(_edit_pwd));
    }

    private void ReSetPassword(String p_phomeNum, String p_newPassword) {
        // The trailing arguments are posted as key/value pairs: mobile, the MD5 password, the
        // session_id from the code response, and channel "1".
        AsyncNetConnection.Post(
                "http://www.server.example/app_common/user/mergePassword",
                new TextHttpResponseHandler() {
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ShowMsg(GetContext().getString(R.string.label_network_err));
                    }

                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtils.e("onSuccess:" + responseString);
                        try {
                            ModelBase _Model =
                                    new Gson().fromJson(responseString,
                                            ModelBase.class);
                            // Status "0" reports failure, and status "1" shows success and then
                            // logs out. Any other status produces no feedback.
                            if (_Model.getResponse_status().equals("0")) {
                                ShowMsg("修改失败");
                            } else if (_Model.getResponse_status().equals("1")) {
                                ShowToast(getString(R.string.label_edit_pwd_success));
                                logout();
                            }
                        } catch (JsonSyntaxException e) {
                            // A body that is not valid JSON shows the same failure message as
                            // status "0".
                            ShowMsg("修改失败");
                        }
                    }

                },
                "mobile", p_phomeNum,
                "newpassword", p_newPassword,
                "session_id", session_id,
                "channel", "1");
    }

    void logout() {
        // A modal progress dialog that cannot be closed by touching outside it; it stays up until
        // one of the logout callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        CustomApplication.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The dialog and the activity stack are touched only inside runOnUiThread, because
                // the EMCallBack methods are not assumed to run on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // 重新显示登陆页面
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(ResetPwdActivity.this, LoginActivity.class));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // On error the dialog closes and a toast appears, but no navigation
                        // happens, so the user stays on this screen.
                        Toast.makeText(ResetPwdActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * A second validation path. It checks the passwords before the phone number, does not look at
     * the verification code, and sends its request through VerifyResetPwd instead of
     * ReSetPassword.
     */
    private void VerifyInputFormat() {
        String _edit_pwd = edit_pwd.getText().toString().trim();
        String _pwd_edit2 = pwd_edit2.getText().toString().trim();

        if (TextUtils.isEmpty(_edit_pwd)) {
            ShowMsg(getString(R.string.label_input_pwd));
        } else if (TextUtils.isEmpty(_pwd_edit2)) {
            ShowMsg(getString(R.string.label_repeat_pwd));
        } else if (!_edit_pwd.equals(_pwd_edit2)) {
            ShowMsg(getString(R.string.label_invalidate_pwd));
        } else if (TextUtils.isEmpty(phoneNum)) {
            ShowMsg(getString(R.string.label_input_phone_no));
        } else if (!checkNum()) {
            ShowMsg(getString(R.string.label_input_eleven_phone_num));
        } else {
            VerifyResetPwd(phoneNum, DigestUtils.md5(_edit_pwd));
        }
    }

    /**
     * Posts to the same endpoint as ReSetPassword. It reports the status with toasts only and does
     * not log out.
     */
    private void VerifyResetPwd(String p_PhoneNum, String p_Password) {
        AsyncNetConnection.Post(
                "http://www.server.example/app_common/user/mergePassword",
                new TextHttpResponseHandler() {
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ShowToast(GetContext().getString(R.string.label_network_err));
                        LogUtils.e("onFailure:statusCode" + statusCode + "\nMessage:" + responseString);
                    }

                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        ModelBase _Model =
                                new Gson().fromJson(responseString,
                                        ModelBase.class);
                        if (_Model.getResponse_status().equals("0")) {
                            ShowToast("修改失败");
                        } else if (_Model.getResponse_status().equals("1")) {
                            ShowToast("修改成功");
                        }
                    }

                });
    }


    /**
     * 向服务器请求验证码
     */
    private void RequestSMSCode2() {
        // Only emptiness is checked here, not the 11-digit rule, so a malformed number still
        // starts the timer and the request.
        final String number = et_phoneNum.getText().toString();

        if (TextUtils.isEmpty(number)) {
            ShowMsg(getString(R.string.label_input_eleven_phone_num));
        } else {
            // Runs for 60000 ms and ticks every 1000 ms. The timer starts before the request is
            // sent, so the button stays locked for the full minute even if the request fails.
            timer = new MyCountTimer(60000, 1000);
            timer.start();

            DataEngine.GetVerificationCode(number, "2", new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    Log.e("--验证码--", "response received");
                    try {
                        Gson gson = new Gson();
                        ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
                        // Status "1" stores the code and session id that the reset step needs; any
                        // other status asks the user to retry. Parse errors are only logged, which
                        // leaves the earlier values unchanged.
                        if (resultInfo.getResponse_status().equals("1")) {
                            Responsedata responsedata = resultInfo.getResponse_data();
                            mVerficationCode = responsedata.getVerification_code();
                            session_id = responsedata.getSession_id();
                        } else {
                            Toast.makeText(getApplicationContext(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }

                @Override
                public void onFailure(String content) {
                    // Shows whatever text the handler passes back on failure.
                    Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * An inner class, so it reaches the activity's mHandler. It changes the button only by sending
     * messages, never by touching the view directly.
     */
    class MyCountTimer extends CountDownTimer {

        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.i(millisUntilFinished / 1000 + "秒后重发");
            Message msg = Message.obtain();
            msg.what = 108;
            // Integer division rounds the seconds down; for example, 45500 ms left becomes
            // "45秒后重发".
            msg.obj = millisUntilFinished / 1000 + "秒后重发";
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            Message msg = Message.obtain();
            msg.what = 109;
            // Sends message 109, which restores the resend label and enables the button again.
            msg.obj = "重新发送验证码";
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so no messages reach mHandler after this activity is
        // destroyed; timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
