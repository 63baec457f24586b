/*
 * Shows stored invitation and notification messages in a list, and opens a profile screen when one
 * is tapped. onCreate builds the body, then InitView finds the views, InitListener creates the
 * adapter and InitData fills it from InviteMessgeDao, so InitListener must run before InitData. A
 * tapped message's reason is parsed as JSON to get the user id and phone. If the reason is null or
 * fails to parse, getInfo asks the server for the sender's details instead. Both paths start
 * PersonalProfileActivity with type "notic".
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.InvitrInfo;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.NewFriendsMessageAdapter;
import com.meltevo.cm.bean.DefultData;
import com.meltevo.cm.bean.UserInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.UserResultdata;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendMessageActivity extends ActivityFrameIOS {

	private ListView listView;
	private NewFriendsMessageAdapter mAdapter;
	private InvitrInfo invitrInfo;
	private List<UserInfo> userInfo;
	private RelativeLayout rel_no_internet;
	private TextView tv_refresh;
	private RelativeLayout rel_no_message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_new_friends_msg);
		SetTopTitle("申请与通知");
		
		InitView();
		InitListener();
		// InitData needs listView from InitView and mAdapter from InitListener, so calling it
		// earlier would hit a null reference.
		InitData();
	}

	public void InitListener() {
		 mAdapter = new NewFriendsMessageAdapter(this);
	}

	public void InitView() {
		listView =(ListView) findViewById(R.id.list);
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true); //添加下划线  
       
	}

	public void InitData() {
	    // 设置adapter
	    final  InviteMessgeDao	inviteMessgeDao = new InviteMessgeDao(this.GetContext());
	    rel_no_message = (RelativeLayout) findViewById(R.id.rel_no_message);
	    // The list is read from the DAO again on the next line and again inside the click handler,
	    // which uses the tapped position as an index into that fresh read.
	    if(inviteMessgeDao.getMessagesList().size()>0){
	    	rel_no_message.setVisibility(View.GONE);
	    	mAdapter.AddAll(inviteMessgeDao.getMessagesList());
	    	listView.setAdapter(mAdapter);
	    	// The stored unread count is reset to zero only when there are messages to show.
	    	inviteMessgeDao.saveUnreadMessageCount(0);
	    }else{
	    	rel_no_message.setVisibility(View.VISIBLE);
	    }
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				 InviteMessage inviteMessage = inviteMessgeDao.getMessagesList().get(position);
				 if(inviteMessage.getReason() != null){
					 try {
						// The reason must be a JSON object with the keys groupid, userid,
						// nickname, headimg and userPhone; getString throws JSONException if any
						// key is missing, which sends control to the catch.
						JSONObject object = new JSONObject(inviteMessage.getReason());
						invitrInfo = new InvitrInfo();
						invitrInfo.setGroupid(object.getString("groupid"));
						invitrInfo.setUserid(object.getString("userid"));
						invitrInfo.setNickname(object.getString("nickname"));
						invitrInfo.setHeadimg(object.getString("headimg"));
						invitrInfo.setUserPhone(object.getString("userPhone"));
					} catch (JSONException e) {
						e.printStackTrace();
						// After a parse failure, control falls back to the server lookup and
						// returns, so the intent below is never built from a partly filled
						// invitrInfo.
						getInfo(inviteMessage);
						return;
					}
					Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
					intent.putExtra("userId",invitrInfo.getUserid());
					intent.putExtra("phone",invitrInfo.getUserPhone());
					intent.putExtra("type","notic");
					startActivity(intent);
				 }else{
					 getInfo(inviteMessage);
				 }
			}
		});

	}
	private void getInfo(final InviteMessage inviteMessage){
		// The sender id is wrapped in square brackets, so a sender "abc" is sent as "[abc]".
		DataEngine.getUserImage("["+inviteMessage.getFrom()+"]", new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				rel_no_internet.setVisibility(View.GONE);
				Gson gson = new Gson();
				UserResultdata resultInfo = gson.fromJson(content, UserResultdata.class);
				// The profile opens only when the status is "1", and it uses the first user in the
				// returned list; any other status does nothing.
				if(resultInfo.getResponse_status().equals("1")){
					DefultData resultdata = resultInfo.getResponse_data();
					userInfo = resultdata.getUsers();
					
					Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
					intent.putExtra("userId",userInfo.get(0).getUserId());
					intent.putExtra("phone",userInfo.get(0).getUserPhone());
					intent.putExtra("type","notic");
					startActivity(intent);	
				}
			}
			
			@Override
			public void onFailure(String content) {
				// A failure shows the no-network panel and makes the refresh link retry the same
				// lookup; each failure replaces the earlier click listener.
				rel_no_internet.setVisibility(View.VISIBLE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getInfo(inviteMessage);
					}
				});
			}
		});
	}
}
