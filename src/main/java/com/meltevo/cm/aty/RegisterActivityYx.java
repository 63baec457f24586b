/*
 * Registration first step: it takes a mobile number, asks the server for an SMS verification code,
 * and checks the typed code before opening SetAccountActivityYx. GetVerificationCode validates the
 * number, starts a 60-second MyCountTimer and stores the code and session id from the response.
 * The timer drives the button only through mHandler messages 108 and 109. RequestRegist later
 * compares the typed code with the stored one.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivityYx extends ActivityFrameIOS {
	private TextView tv_tk, content_tk;
	private CheckBox cb_read;
	private EditText ed_phoneNum,ed_vcode;
    private String phoneNum ;
    private Button vercode_btn;
    private MyCountTimer timer;
    /**
     * Stays "" until a successful code response fills it.
     */
    private String v_code = "";
    private String sessionid = "";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.activity_registeryx); // 先初始化主布局
		SetTopBackHint("返回");
		SetTopTitle("注册账号");
		InitView();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops pending 108/109 messages so that the handler no longer touches the button once the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void InitView() {

		ed_phoneNum = (EditText) findViewById(R.id.ed_pNum);
		ed_vcode = (EditText) findViewById(R.id.edit_Vcode);
		vercode_btn = (Button) findViewById(R.id.vercode_btn);
		vercode_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetVerificationCode();
			}
		});
	}
	/**
	 * Message 108 shows the remaining seconds and keeps the button disabled, so no second request
	 * can start during the countdown; message 109 restores the text and enables the button again.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 108:
				String content = (String) msg.obj;
				vercode_btn.setText(content);
				vercode_btn.setEnabled(false);
				break;
			case 109:
				content = (String) msg.obj;
				vercode_btn.setText(content);
				vercode_btn.setEnabled(true);
				break;

			default:
				break;
			}
		};
	};
	class MyCountTimer extends CountDownTimer {
		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程
			LogUtils.i(millisUntilFinished / 1000 + "秒后重发");
			// Seconds are truncated: 59 999 ms left shows "59秒后重发".
			Message msg = Message.obtain();
			msg.what = 108;
			msg.obj=millisUntilFinished / 1000 + "秒后重发";
			mHandler.sendMessage(msg);

		}

		@Override
		public void onFinish() {
			Message msg = Message.obtain();
			msg.what = 109;
			msg.obj="重新发送验证码";
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * Accepts 11-digit numbers starting with 130–139, 140–149, 150–159 except 154, 170–179 or
	 * 180–189; e.g. "13812345678" matches, while "15412345678" and the 10-digit "1381234567" do
	 * not.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public void GetVerificationCode() {
		phoneNum = ed_phoneNum.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			ShowMsg("手机号码不能为空，请输入");
			return;
		}
		// The 170 prefix is refused here because the pattern alone would accept it.
		if (phoneNum.startsWith("170")) {
			ShowMsg("不支持170号段注册");
			return;
		}
		boolean ismobilerig = isMobileNO(phoneNum);
		if (!ismobilerig) {
			ShowMsg("请输入正确的手机号码");
			return;
		}
        // A 60 s countdown ticking each second; it starts before the request, so it runs even if
        // the request fails.
        timer = new MyCountTimer(60000, 1000);
		timer.start();
		DataEngine.GetVerificationCode(phoneNum,"1", new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					Gson gson = new Gson();
					ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
					// Status "1" marks success; any other status shows the server's message, and a
					// parse exception is only logged.
					if (resultInfo.getResponse_status().equals("1")) {
						Responsedata responsedata = resultInfo.getResponse_data();
						v_code = responsedata.getVerification_code();
						sessionid = responsedata.getSession_id();

					} else {
						ShowMsg(resultInfo.getResponse_info());
					}
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}

			@Override
			public void onFailure(String content) {
				ShowMsg("获取验证码失败");
			}
		});
	}

	public void RequestRegist(View view) {

		if (TextUtils.isEmpty(ed_phoneNum.getText().toString()))
		{
			ShowMsg("手机号码不能为空，请输入");
		}
		else if (TextUtils.isEmpty(ed_vcode.getText().toString())&&TextUtils.isEmpty(sessionid))
		{
			ShowMsg("验证码不能为空，请输入！");
		}else if(!ed_vcode.getText().toString().equals(v_code))
		{
			ShowMsg("验证码错误，请重新输入！");
		}
		else
		{
			Bundle bundle = new Bundle();
			// phoneNum holds the number from the last code request, not the field's current text.
			bundle.putString("phoneNum",phoneNum);
			bundle.putString("seesionid",sessionid);

			OpenActivity(SetAccountActivityYx.class, bundle);
			finish();
		}
	}
}
