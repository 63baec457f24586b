package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltevo.cm.R;

/**
 * Video call screen. The chat stand-in places no calls, so the call stays at "calling" until the
 * user hangs up; the call record (cancelled) is then saved in the chat with the friend.
 */
public class VideoCallActivity extends CallActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_video_call);
		Bundle extras = getIntent().getExtras();
		username = extras.getString("username");
		isInComingCall = extras.getBoolean("isComingCall", false);
		tochatID = extras.getString("id");
		userNick = extras.getString("usernick");
		userRemark = extras.getString("remark");
		userheadimg = extras.getString("headimgurl");
		userphone = extras.getString("userphone");
		myid = extras.getString("myid");
		friendid = extras.getString("friendid");
		friendurl = extras.getString("friendurl");
		friendnick = extras.getString("friendNick");
		((TextView) findViewById(R.id.tv_nick)).setText(friendnick);
		((TextView) findViewById(R.id.tv_call_state)).setText(isInComingCall ? "视频通话来电" : "正在呼叫…");
		findViewById(R.id.btn_hangup_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		saveCallRecord(1);
		finish();
	}
}
