// Stand-in for the chat SDK's chat manager: an in-process chat service. Any user id signs in (the password is
// not checked); each user's conversations are kept in memory; a message reaches the sender's and the receiver's
// conversations (in a group, every member's that doesn't block it).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** user -> (user or group id -> conversation) */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Calls back on the calling thread; then hands the invitations and applications kept for the user to the listeners. */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.isEmpty()) {
			callback.onError(-1, "用户名为空");
			return;
		}
		currentUser = username;
		callback.onSuccess();
		EMContactManager.getInstance().deliver();
		EMGroupManager.getInstance().deliver();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null)
			callback.onSuccess();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in memory: nothing to load. */
	public void loadAllConversations() {
	}

	/** The signed-in user's conversation with a user or in a group. */
	public EMConversation getConversation(String id) {
		return conversation(currentUser, id);
	}

	public void clearConversation(String id) {
		getConversation(id).getAllMessages().clear();
	}

	/** Stores a message in the signed-in user's conversation with its other party only. */
	public void saveMessage(EMMessage message, boolean unused) {
		String other = currentUser != null && currentUser.equals(message.getFrom()) ? message.getTo() : message.getFrom();
		conversation(currentUser, other).getAllMessages().add(message);
	}

	public void sendMessage(EMMessage message) {
		String from = message.getFrom(), to = message.getTo();
		List<String> members = EMGroupManager.getInstance().recipients(to, from);
		if (members != null) {
			for (String member : members)
				conversation(member, to).getAllMessages().add(message);
		} else {
			conversation(from, to).getAllMessages().add(message);
			if (!to.equals(from))
				conversation(to, from).getAllMessages().add(message);
		}
	}

	/** No calls are placed, so no call-state listener is ever registered. */
	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
	}

	private synchronized EMConversation conversation(String user, String id) {
		Map<String, EMConversation> mine = conversations.get(user);
		if (mine == null)
			conversations.put(user, mine = new HashMap<String, EMConversation>());
		EMConversation conversation = mine.get(id);
		if (conversation == null)
			mine.put(id, conversation = new EMConversation(id));
		return conversation;
	}

	/** The signed-in user, for a request about id; the service refuses it when nobody is signed in or id is empty. */
	static String signedIn(String id) throws EaseMobException {
		String me = instance.currentUser;
		if (me == null)
			throw new EaseMobException("未登录");
		if (id == null || id.isEmpty())
			throw new EaseMobException("未知的ID");
		return me;
	}
}
