/*
 * Reads the friend's chat id, name and image from the intent extras. It then asks the chat SDK's
 * manager for the local conversation with that chat id and keeps every message in that
 * conversation in messageList.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

import java.util.List;

public class ChatImageActivity extends ActivityFrameIOS {

	private String friendhxid;
	private String friendname;
	private String friendimg;
	private EMConversation conversation;
	private List<EMMessage> messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_chat_image);
		friendhxid = getIntent().getStringExtra("friendhxid");
		friendname = getIntent().getStringExtra("friendname");
		friendimg = getIntent().getStringExtra("friendimg");

		conversation = EMChatManager.getInstance().getConversation(friendhxid);
		messageList = conversation.getAllMessages();
	}
}
