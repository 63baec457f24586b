/*
 * Collects four fields, checks them in order, and sends one registration request with the phone
 * number and session id passed from the previous step. The first failing check shows its toast and
 * stops, so no request goes out until every check passes. The password is sent as its MD5 digest,
 * and a reply with status "1" opens the login screen.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.DigestUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.ModelBase;

/**
 * 注册账号 step 2: user name, nickname and password for the verified phone (extras "phoneNum" and
 * "seesionid"); on success the login screen opens.
 */
public class SetAccountActivityYx extends ActivityFrameIOS {
	private EditText ed_username, ed_nickname, ed_password, ed_password2;
	private String phoneNum, sessionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_set_account);
		SetTopBackHint("返回");
		SetTopTitle("设置账号");
		phoneNum = getIntent().getStringExtra("phoneNum");
		// Read under the key "seesionid", so the sender must store the session id under that exact
		// key or this is null.
		sessionid = getIntent().getStringExtra("seesionid");
		ed_username = (EditText) findViewById(R.id.ed_username);
		ed_nickname = (EditText) findViewById(R.id.ed_nickname);
		ed_password = (EditText) findViewById(R.id.ed_password);
		ed_password2 = (EditText) findViewById(R.id.ed_password2);
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		// Fields are trimmed, so input of only spaces counts as empty and leading or trailing
		// spaces never reach the server.
		String username = ed_username.getText().toString().trim();
		String nickname = ed_nickname.getText().toString().trim();
		String password = ed_password.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ShowToast("用户名不能为空");
		} else if (TextUtils.isEmpty(nickname)) {
			ShowToast("昵称不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ShowToast("密码不能为空");
		} else if (!password.equals(ed_password2.getText().toString().trim())) {
			ShowToast("两次输入的密码不一致");
		} else {
			startProgressDialog();
			// Only the MD5 digest of the password is sent, never the typed text.
			DataEngine.Register(phoneNum, DigestUtils.MD5(password), sessionid, username, nickname, new HttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					stopProgressDialog();
					ModelBase model = new Gson().fromJson(content, ModelBase.class);
					// Success needs a parsed reply with response_status "1"; any other status
					// shows the server's response_info text.
					if (model != null && "1".equals(model.getResponse_status())) {
						ShowToast("注册成功，请登录");
						startActivity(new Intent(SetAccountActivityYx.this, LoginActivity.class));
						finish();
					} else {
						// A reply that parses to null shows the fixed failure text instead.
						ShowToast(model == null ? "注册失败" : model.getResponse_info());
					}
				}

				@Override
				public void onFailure(String content) {
					stopProgressDialog();
					ShowToast("请检查网络");
				}
			});
		}
	}
}
