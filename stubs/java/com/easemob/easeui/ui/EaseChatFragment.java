// Stand-in for the chat UI kit's chat fragment: lists a conversation's messages and sends typed text through the
// chat stand-in. Arguments: "chatType" (1 single, 2 group) and "userId" (the user or group id).
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
	protected int chatType;
	protected String toChatUsername;
	/** One row per message of the conversation, in the same order, so a message's index is its row. */
	protected ListView listView;
	protected EditText inputText;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		chatType = getArguments().getInt("chatType", 1);
		toChatUsername = getArguments().getString("userId");
		if (chatType == 2)
			EMGroupManager.getInstance().getGroup(toChatUsername);
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(inflater.getContext());
		adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(inflater.getContext());
		inputText = new EditText(inflater.getContext());
		inputText.setHint("输入消息");
		bar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(inflater.getContext());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputText.getText().toString().trim();
				if (text.length() > 0) {
					sendTextMessage(text);
					inputText.setText("");
				}
			}
		});
		bar.addView(send);
		root.addView(bar);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	protected void sendTextMessage(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt(toChatUsername);
		message.addBody(new TextMessageBody(text));
		onSetMessageAttributes(message);
		EMChatManager.getInstance().sendMessage(message);
		refresh();
	}

	/** Called before a message is sent, for subclasses to set its extension attributes ("nickName" is shown as the sender). */
	protected void onSetMessageAttributes(EMMessage message) {
	}

	/** Reloads the rows when the number of messages changed, and then shows the last one. */
	protected void refresh() {
		List<EMMessage> messages = EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages();
		if (messages.size() == adapter.getCount())
			return;
		List<String> rows = new ArrayList<String>();
		for (EMMessage message : messages)
			rows.add(message.getStringAttribute("nickName", message.getFrom()) + "：" + message.getBody().getMessage());
		adapter.clear();
		adapter.addAll(rows);
		listView.setSelection(rows.size() - 1);
	}

	public void emptyHistory() {
		EMChatManager.getInstance().clearConversation(toChatUsername);
		refresh();
	}

	public void onBackPressed() {
		getActivity().finish();
	}
}
