/*
 * Chat screen that hosts a ChatFragment for one conversation, built from intent extras. chatType 2
 * sets a group title and a button to the group info screen; any other value titles the chat with
 * the remark or nickname and opens the friend's profile. Results from those screens close the
 * chat, clear its history, or scroll the fragment to a position. A static activityInstance points
 * at the live screen, and onNewIntent keeps a single chat page open.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.GroupInfoActivity;
import com.meltevo.cm.aty.PersonalProfileActivity;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends ActivityFrameIOS {

	String toChatUserId;
	/**
	 * Cleared in onDestroy only while it still points at this instance, so destroying an older
	 * screen does not wipe a newer one's reference.
	 */
	public static ChatActivity activityInstance;
	private ChatFragment chatFragment;
	int chatType;
	private String forward_msg_id;
	private String friendid;
	
	private String friendurl;
	private String friendsnick;
	
	private String userNick;
	private String userRemark;
	private String userheadimg;
	private String myid;
	private String id;
	private String groupname; 
	private String friendphone;
	
	/**
	 * Request codes that onActivityResult uses to tell the group info result apart from the
	 * profile result.
	 */
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_FRIEND_DETAIL = 22;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.em_activity_chat);
        SetTopBackHint("返回");
        activityInstance = this;
		//聊天人或群id

		chatType = getIntent().getExtras().getInt("chatType");
		toChatUserId = getIntent().getExtras().getString("userId");
		groupname = getIntent().getExtras().getString("name");
		userNick = getIntent().getExtras().getString("usernick");
		friendsnick = getIntent().getExtras().getString("friendNick");
		userRemark = getIntent().getExtras().getString("remark");
		userheadimg = getIntent().getExtras().getString("headimgurl");
		id = getIntent().getExtras().getString("id");
		friendid = getIntent().getExtras().getString("friendid");
		friendurl = getIntent().getExtras().getString("friendurl");
		myid = getIntent().getExtras().getString("myid");
		friendphone = getIntent().getExtras().getString("friendphone");
		forward_msg_id = getIntent().getExtras().getString("forward_msg_id");

		switch(chatType){
			case 2 :
				SetTopTitle(groupname);
				SetTopAdditionalImage(R.mipmap.group_details);
				SetTopAdditionImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The group screen opens only with a group id; otherwise a message is
						// shown.
						if(toChatUserId!=null){
							Bundle _bundle = new Bundle();
							_bundle.putString("groupId", toChatUserId);
							_bundle.putString("id",id);
							OpenActivityForResult(GroupInfoActivity.class, REQUEST_CODE_GROUP_DETAIL, _bundle);
						}else{
							ShowMsg("您已不再该群");
						}


					}
				});
				break;
			default:
				// A non-empty remark takes priority over the friend's nickname as the title.
				if(userRemark!=null && !userRemark.equals("")){
					SetTopTitle(userRemark);
				}else{
					SetTopTitle(friendsnick);
				}
				SetTopAdditionalImage(R.mipmap.friend_details);
				SetTopAdditionImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), PersonalProfileActivity.class);
						// Null or empty ids and phone numbers are left out of the intent.
						if(friendid !=null && !friendid.equals("")){
							intent.putExtra("userId", friendid);
						}
						if(friendphone !=null && !friendphone.equals("")){
							intent.putExtra("phone", friendphone);
						}
						intent.putExtra("type", "chat");
						startActivityForResult(intent,REQUEST_CODE_FRIEND_DETAIL);
					}
				});

				break;
		}



        //可以直接new ChatFragment使用
		if(savedInstanceState==null){
			chatFragment = new ChatFragment();
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}else{
			chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other non-OK results are ignored.
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case REQUEST_CODE_GROUP_DETAIL :
					String resultdata = data.getStringExtra("result");

					// "finish" closes the chat, and "searchhistory" scrolls to the returned
					// position, which defaults to 0.
					if(resultdata.equals("finish")){
						finish();
					}else if(resultdata.equals("searchhistory")){
						int position = data.getIntExtra("position", 0);
						chatFragment.setcur_position(position);
					}
					break;
				case REQUEST_CODE_FRIEND_DETAIL:
					String result = data.getStringExtra("result");
					// "delethistory" clears the fragment's history.
					if(result.equals("delethistory")){
						chatFragment.emptyHistory();
					}else if(result.equals("searchhistory")){
						int position = data.getIntExtra("position", 0);
						chatFragment.setcur_position(position);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance=null;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The same conversation gets default handling. A different user closes this screen and
		// reopens it with the new intent, so only one chat page exists.
		if (toChatUserId .equals( username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	
	}

	@Override
	public void onBackPressed() {
		// The fragment handles back presses itself and does not call super here.
		chatFragment.onBackPressed();
	}

  public String getToChatUserId() {
    return toChatUserId;
  }

}
