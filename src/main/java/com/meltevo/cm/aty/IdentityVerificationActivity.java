/*
 * Sends a contact request to another chat user. The target's id, nickname and avatar URL arrive as
 * intent extras, and pressing the top-bar action sends a request that carries the current user's
 * profile as a JSON string. The request runs on a worker thread, and the handler then shows a
 * toast on the main thread and closes the page.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.exceptions.EaseMobException;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

import org.json.JSONObject;

/**
 * 根据用户名添加好友验证page
 * 
 */
public class IdentityVerificationActivity extends ActivityFrameIOS {
	private LinearLayout llSearchResult;
	private ImageView avatar;
	private TextView name;
	String nickname;
	private EditText et_verification_content;
	private String friend_hx_id;
	// 好友发出请求时:userid,nickname,headimg,message,userPhone
	private String userid, nickname2, headimg, userPhone;
	String image_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friend_hx_id = this.getIntent().getExtras()
				.getString("friend_hx_id");
		// Without a target id nothing can be sent, so the page closes before any layout is
		// attached.
		if (friend_hx_id == null) {
			ShowToast("无法获取用户信息");
			finish();
		} else {
			AppendMainBody(R.layout.activity_identity_verification);
			llSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
			avatar = (ImageView) findViewById(R.id.avatar);
			name = (TextView) findViewById(R.id.name);
			et_verification_content = (EditText) findViewById(R.id.et_verification_content);
			SetTopTitle("身份验证");
			SetTopAdditionalHint("下一步");
			nickname = this.getIntent().getExtras().getString("nickname");
			image_url = this.getIntent().getExtras().getString("image_url");
			// Only URLs starting with http are loaded; an empty or other value leaves the avatar
			// view as laid out.
			if (!TextUtils.isEmpty(image_url)) {
				if (image_url.startsWith("http")) {
					ImageLoaderUtils.display(avatar, image_url);
				}
			}
			name.setText(nickname);
			SetTopAdditionalListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取验证信息
					String content = et_verification_content.getText()
							.toString().trim();
					// An empty or blank note falls back to a default request message.
					if (TextUtils.isEmpty(content)) {
						content = "请求添加好友";
					}
					// 获取请求方的信息
					userid = CustomApplication.getInstance().getPersonalInfo()
							.getUser_id();
					nickname2 = CustomApplication.getInstance()
							.getPersonalInfo().getNick_name();
					headimg = CustomApplication.getInstance().getPersonalInfo()
							.getProfile_image_url();
					userPhone = CustomApplication.getInstance()
							.getPersonalInfo().getUser_phone();
					// userid,groupid,nickname,headimg,message,userPhone
					final String finalContent = "{\"userid\":\"" + userid
							+ "\",\"groupid\":\"\",\"nickname\":\"" + nickname2
							+ "\",\"headimg\":\"" + headimg + "\",\"message\":"
							+ JSONObject.quote(content) + ",\"userPhone\":\"" + userPhone
							+ "\"}";
					// The contact call runs off the main thread. On success, message 1 reaches the
					// handler; on an EaseMobException only the stack trace is printed and the page
					// stays open.
					new Thread(new Runnable() {
						public void run() {
							try {
								EMContactManager.getInstance().addContact(
										friend_hx_id, finalContent);

								mHandler.sendEmptyMessage(1);
								finish();
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			});

		}
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can show
	 * the toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
			ShowToast("请等待对方确认");
		}
	};

}
