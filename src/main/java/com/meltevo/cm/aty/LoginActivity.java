/*
 * Signs a user in at two stages. First it logs in to the app server through DataEngine.Login with
 * the trimmed username and an MD5 hash of the trimmed password. Then it logs in to the chat
 * service through EMChatManager with the user's hx id and the same hash. MainActivity opens, and
 * this screen finishes, only after the chat login succeeds. Before the chat login starts, a
 * successful server login stores the user and a blank SelectXQ in CustomApplication. When
 * DemoHelper already reports a session, onCreate skips the form entirely.
 */
package com.meltevo.cm.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.salton123.materialdesignlibrary.dialog.MaterialDialog;
import com.meltevo.base.utils.DigestUtils;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.base.views.common.edittext.AutoClearEditView;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.LoginApp;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.SelectXQ;
import com.meltevo.cm.bean.UserModel;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

public class LoginActivity extends ActivityFrameIOS {
	/**
	 * Set only on the redirect path in onCreate.
	 */
	private boolean autoLogin = false;
	private MaterialDialog.Builder mMaterialProgressDialogBuilder;
	private AutoClearEditView usernameEditText;
	private AutoClearEditView passwordEditText;

	private String currentUsername;
	/**
	 * Kept in a field because the chat login callback reuses the hash after the server response
	 * arrives.
	 */
	private String currentPasswordMD5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果已经登录，直接进入主页面
		if (DemoHelper.getInstance().isLoggedIn()) {
			autoLogin = true;
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			this.AppendMainBody(R.layout.activity_loginyx);
			InitView();
			InitListener();
			this.SetTopTitle("登陆");
			this.HideTopBackHint();
		}
	}

	private void InitView() {
		usernameEditText = (AutoClearEditView) findViewById(R.id.edit_username);
		passwordEditText = (AutoClearEditView) findViewById(R.id.edit_password);
	}

	private void InitListener() {
		// 加载注册界面
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), RegisterActivityYx.class));
			}
		});

		findViewById(R.id.btn_retrieve_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ResetPwdActivity.class));
			}
		});

		// 当用户名发生改变的时候，更新密码文本框状态为空
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the password on every change to the username, including each keystroke.
				passwordEditText.setText(null);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tologin();
			}
		});

	}

	public void tologin() {
		mMaterialProgressDialogBuilder = new MaterialDialog.Builder(this);
		mMaterialProgressDialogBuilder.title(getString(R.string.label_logining));
		mMaterialProgressDialogBuilder.cancelable(true);
		mMaterialProgressDialogBuilder.customView(R.layout.layout_item_mpb, false);

		currentUsername = usernameEditText.getText().toString().trim();
		// The hash is computed before validation. The empty check below reads the raw password
		// text again, not the hash.
		currentPasswordMD5 = DigestUtils.MD5(passwordEditText.getText().toString().trim());

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is dismissed on chat success, on chat error, on status "0", on any other
		// status and on network failure.
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.label_logining);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		DataEngine.Login(currentUsername, currentPasswordMD5, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("----登陆----", "onSuccess:" + content);
				LoginApp _model = new Gson().fromJson(content, LoginApp.class);
				// Status "1" continues to the chat login, and "0" means wrong credentials. A null
				// model or any other status is reported as a network problem.
				if (_model != null&&_model.getResponse_status().equals("1")) {
					Responsedata _Responsedata = _model.getResponse_data();
					if (_Responsedata != null) {
						LogUtils.i(_Responsedata.toString());
						UserModel _User = _Responsedata.getUser();
						if (_User != null) {

							CustomApplication.getInstance().setPersonalInfo(_User);
							// Resets the stored selection to empty strings and 0 for this user.
							SelectXQ selectXQ = new SelectXQ("", "", "", 0, "");
							CustomApplication.getInstance().setSelectXQ(selectXQ);

							final String HxUsernamme = _User.getUser_hxid();
							Log.e("-======", HxUsernamme);
							// The chat password is the same MD5 hash sent to the app server, so
							// both accounts must share it.
							EMChatManager.getInstance().login(HxUsernamme, currentPasswordMD5, new EMCallBack() {

								@Override
								public void onSuccess() {

									// Sets up the chat session in order: user name, listeners,
									// groups, conversations, then nick and avatar. Only after that
									// does it open MainActivity.
									Log.e("-======", "环信登陆成功");
									// 设置当前用户的strUsername
									DemoHelper.getInstance().setCurrentUserName(HxUsernamme);
									// 注册群组和联系人监听
									DemoHelper.getInstance().registerGroupAndContactListener();
									// 获取群组的列表
									EMGroupManager.getInstance().loadAllGroups();
									// 加载所有会话
									EMChatManager.getInstance().loadAllConversations();

									DemoHelper.getInstance().getUserProfileManager().setCurrentUserNick(_User.getNick_name());

									DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(_User.getProfile_image_url());

									pd.dismiss();
									Intent intent = new Intent(LoginActivity.this, MainActivity.class);

									startActivity(intent);
									LoginActivity.this.finish();
								}

								@Override
								public void onProgress(int i, String s) {

								}

								@Override
								public void onError(final int i, final String s) {
									// Any chat login error code is shown to the user as wrong
									// credentials.
									ShowMsg("用户名或密码错误");
									pd.dismiss();
								}
							});
						}
					}
				} else if(_model != null&&_model.getResponse_status().equals("0")){
					ShowMsg("用户名或密码错误");
					pd.dismiss();
				}else {
					ShowMsg("请检查网络");
					pd.dismiss();
				}

			}

			@Override
			public void onFailure(String content) {
				ShowMsg("请检查网络");
				pd.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (autoLogin) {
			return;
		}
	}

}
