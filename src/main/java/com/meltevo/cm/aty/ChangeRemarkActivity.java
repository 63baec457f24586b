/*
 * Edits a remark for either a friend or a group, chosen by the "from" extra, and saves it through
 * DataEngine. onCreate reads the ids, then sets the title and a save action that matches the mode.
 * A "from" value other than "friend" or "group" gets neither a title nor a save action. Each save
 * posts the typed text, and on status "1" returns RESULT_OK with data "successful" and closes the
 * screen.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

public class ChangeRemarkActivity extends ActivityFrameIOS {

	private EditText et_remark;
	private String from;
	private String groupid;
	private String friendid;
	private String userid;
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_change_remark);
		SetTopBackHint("返回");
		from = getIntent().getExtras().getString("from");
		groupid = getIntent().getExtras().getString("groupid");
		userid = getIntent().getExtras().getString("userid");
		friendid = getIntent().getExtras().getString("friendid");
		et_remark = (EditText) findViewById(R.id.et_remark);

		// The "from" extra is required, because a missing value makes this equals call throw.
		if (from.equals("friend")) {
			SetTopAdditionalHint("保存");
			SetTopTitle("修改好友备注");
			SetTopAdditionalListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeFriendRemark();
				}
			});
		} else if (from.equals("group")) {
			SetTopTitle("修改群备注");
			SetTopAdditionalHint("保存");
			SetTopAdditionalListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeGroupRemark();
				}
			});
		}
	}

	private void changeGroupRemark() {
		// Appending "" turns the editor's text into a String.
		DataEngine.changeGroupRemark(groupid, userid, et_remark.getText() + "",
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Log.e("---修改群备注---", et_remark.getText() + "" + content);
						ResultInfo resultInfo = new Gson().fromJson(content,
								ResultInfo.class);
						// Any status other than "1" shows a failure message, and the screen stays
						// open.
						if (resultInfo.getResponse_status().equals("1")) {
							ShowToast("修改备注成功");
							setResult(RESULT_OK, new Intent().putExtra("data",
									"successful"));
							finish();
						} else
							ShowMsg("设置失败");
					}

					@Override
					public void onFailure(String content) {
						ShowMsg("网络错误");
					}
				});
	}

	private void changeFriendRemark() {

		DataEngine.changeFriendRemark(userid, friendid, et_remark.getText()
				+ "", new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				ResultInfo resultInfo = new Gson().fromJson(content,
						ResultInfo.class);
				// Here a status other than "1" shows no message, and the screen stays open.
				if (resultInfo.getResponse_status().equals("1")) {
					ShowToast("修改好友备注成功");
					setResult(RESULT_OK,
							new Intent().putExtra("data", "successful"));
					finish();
				}
			}

			@Override
			public void onFailure(String content) {
				ShowMsg("网络错误");
			}
		});
	}
}
