package com.easemob.chatuidemo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;

import java.util.List;

/**
 * The chat screen's conversation. Messages sent carry the user's nick and avatar; a long press on
 * a message offers to forward it, and a chat opened with "forward_msg_id" sends that message's
 * text. A forward id names the message as "conversation id#index in that conversation".
 */
public class ChatFragment extends EaseChatFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View item, final int position, long id) {
				new AlertDialog.Builder(getActivity()).setItems(new String[] { "转发" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getActivity(), PickContactNoCheckboxActivity.class)
								.putExtra("forward_msg_id", toChatUsername + "#" + position));
					}
				}).show();
				return true;
			}
		});
		String forwardMsgId = getArguments().getString("forward_msg_id");
		if (forwardMsgId != null && savedInstanceState == null) {
			int cut = forwardMsgId.lastIndexOf('#');
			List<EMMessage> messages = EMChatManager.getInstance().getConversation(forwardMsgId.substring(0, cut)).getAllMessages();
			int index = Integer.parseInt(forwardMsgId.substring(cut + 1));
			if (index < messages.size()) {
				sendTextMessage(messages.get(index).getBody().getMessage());
			}
		}
		return view;
	}

	@Override
	protected void onSetMessageAttributes(EMMessage message) {
		message.setAttribute("nickName", getArguments().getString("usernick"));
		message.setAttribute("headImageUrl", getArguments().getString("headimgurl"));
	}

	/**
	 * Shows the message at this index of the conversation (a history search result).
	 */
	public void setcur_position(int position) {
		listView.setSelection(position);
	}
}
