/*
 * Lets the user edit one text value whose field name, current value and screen title arrive as the
 * intent extras "key", "value" and "title". The top-bar action acts on the key. For nickname,
 * signature and contact, it sends the trimmed text to the server through DataEngine.EditUserInfo
 * and closes with RESULT_OK once the reply's response_status is "1". For "features" and
 * "releaseofsos", it returns the text to the caller as a result extra named after the key and
 * closes at once, without any network call.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.ModelBase;

public class PersonalDataValueSetAty extends ActivityFrameIOS {
	EditText et;
	String key;
	String value;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.dialog_name);
		// 获取要修改的字段名
		try {
			// If the intent has no extras bundle, the exception is swallowed and key, value and
			// title stay null.
			key = this.getIntent().getExtras().getString("key");
			value = this.getIntent().getExtras().getString("value");
			title = this.getIntent().getExtras().getString("title");
		} catch (Exception e) {
		}

		et = (EditText) this.findViewById(R.id.inputname);
		et.setText(value);
		SetTopTitle(title);
		// The "features" value is handed back locally rather than sent to the server, so its
		// button reads as save instead of submit.
		if (key.equals("features")) {
			SetTopAdditionalHint("保存");
		} else {
			SetTopAdditionalHint("提交");
		}

		SetTopAdditionalListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据key调用不同的访问接口进行数据修改
				String input = et.getText().toString().trim();
				// The text is trimmed before dispatch, so surrounding whitespace is never sent or
				// returned; the chosen branch depends only on key.
				if (key.equals("user_nickname"))// 昵称
				{
					updateNick(input);
				} else if (key.equals("user_signature"))// 签名
				{
					updateSignature(input);
				} else if (key.equals("contact"))// 联系方式
				{
					updateContact(input);
				} else if (key.equals("area"))// 地址
				{
				} else if (key.equals("features")) {
					// 执行后销毁当前activity

					Intent it = new Intent(getApplicationContext(),
							InputInformationActivity.class);
					// The result extra uses the same name as the key, so the caller reads the
					// edited text back under "features".
					it.putExtra("features", et.getText().toString().trim());
					setResult(RESULT_OK, it);
					finish();
				} else if (key.equals("releaseofsos")) {
					Intent it = new Intent(getApplicationContext(),
							ReleaseOfSOSActivity.class);
					it.putExtra("releaseofsos", et.getText().toString().trim());
					setResult(RESULT_OK, it);
					finish();
				}

			}

		});

	}

	private void updateNick(String input) {
		// The user id comes from the application's cached personal info; only the field name and
		// the new value differ between the three update methods.
		DataEngine.EditUserInfo(CustomApplication.getInstance()
				.getPersonalInfo().getUser_id(), "user_nickname", input,// 发送修改查询
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						LogUtils.e(content);
						try {
							ModelBase _model = new Gson().fromJson(content,
									ModelBase.class);
							// Only status "1" closes the screen. Any other status leaves the
							// activity open and shows no message.
							if (_model.getResponse_status().equals("1")) {

								setResult(RESULT_OK);
								finish();
							}
						} catch (Exception err) {
							// Any exception from parsing or from reading the status lands here and
							// shows a generic system-error message.
							ShowMsg("系统异常");
						}

					}

					@Override
					public void onFailure(String content) {
						ShowMsg("网络错误");
					}
				});
	}

	private void updateSignature(String input) {
		DataEngine.EditUserInfo(CustomApplication.getInstance()
				.getPersonalInfo().getUser_id(), "user_signature", input,// 发送修改查询
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						LogUtils.e(content);
						try {
							ModelBase _model = new Gson().fromJson(content,
									ModelBase.class);
							// The null check and the constant-first equals let an empty reply or a
							// missing status fall through quietly instead of throwing.
							if (_model != null && "1".equals(_model.getResponse_status())) {

								setResult(RESULT_OK);
								finish();
							}
						} catch (JsonSyntaxException e) {
							ShowMsg("系统异常");
						}

					}

					@Override
					public void onFailure(String content) {
						// A transport failure keeps the screen open so the user can retry with the
						// same text.
						ShowMsg("网络错误");
					}
				});
	}

	private void updateContact(String input) {
		// The intent key "contact" is sent to the server as the field "user_contact".
		DataEngine.EditUserInfo(CustomApplication.getInstance()
				.getPersonalInfo().getUser_id(), "user_contact", input,// 发送修改查询
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						LogUtils.e(content);
						try {
							ModelBase _model = new Gson().fromJson(content,
									ModelBase.class);
							if (_model != null && "1".equals(_model.getResponse_status())) {

								setResult(RESULT_OK);
								finish();
							}
						} catch (JsonSyntaxException e) {
							ShowMsg("系统异常");
						}

					}

					@Override
					public void onFailure(String content) {
						ShowMsg("网络错误");
					}
				});
	}
}
