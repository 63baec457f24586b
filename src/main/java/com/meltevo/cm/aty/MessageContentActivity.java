/*
 * Shows a message opened from MessageCenterActivity, reading its fields from the JSON string in
 * YunXinConfig.JIGUANG_JSON. It then reports the message as read by sending status "2" for its
 * message_id. A parse failure or a missing key lands in the catch, which logs, shows a toast and
 * skips the status update.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YunXinConfig;

import org.json.JSONObject;

public class MessageContentActivity extends ActivityFrameIOS {
	@ViewInject(R.id.tv_message1)
	private TextView mTextView1;
	@ViewInject(R.id.tv_message2)
	private TextView mTextView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_message_content);
		SetTopTitle("详细信息");
		ViewUtils.inject(this);
		try {
			JSONObject jo = new JSONObject(YunXinConfig.JIGUANG_JSON);
			// The value is discarded, but JSONObject.get throws when the key is absent, so the key
			// is still required.
			jo.get("object_id").toString();
			String object_name = jo.get("object_name").toString();
			String nick_name = jo.get("nick_name").toString();
			String user_phone = jo.get("user_phone").toString();
			String message_id = jo.get("message_id").toString();
			mTextView1.setText("您的家人【" + object_name + "】被【" + nick_name + "】找到，并确定是其本人。");
			mTextView2.setText(nick_name + "  联系电话:" + user_phone);
			// Runs only after both texts are set, so the message is marked read only when its
			// content was shown.
			setState(message_id);
		} catch (Exception e) {
			Log.e("MessageContentActivity", "Failed to read message content", e);
			Toast.makeText(this, "消息内容读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void setState(String id) {
		// "2" is the same state MessageCenterActivity sets locally on tap. Both response callbacks
		// are empty, so a failed update goes unreported.
		DataEngine.changeMessageStatus(id, "2", new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onFailure(String content) {
			}
		});
	}
}
