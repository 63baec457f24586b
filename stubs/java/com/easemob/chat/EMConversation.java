// Stand-in for the chat SDK's conversation: the messages exchanged with one user or in one group, in order.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat
	}

	private final List<EMMessage> messages;

	public EMConversation(String id) {
		this(id, false);
	}

	public EMConversation(String id, boolean group) {
		this(id, new ArrayList<EMMessage>(), group ? EMConversationType.GroupChat : EMConversationType.Chat, null);
	}

	/** The chat manager keeps each conversation under its id, so id, type and last message time are not kept here. */
	public EMConversation(String id, List<EMMessage> messages, EMConversationType type, Long lastMsgTime) {
		this.messages = messages;
	}

	/** The conversation's own list, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
