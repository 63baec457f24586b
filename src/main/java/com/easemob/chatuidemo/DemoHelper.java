/*
 * Holds one process-wide helper for the chat part. init must run first: it binds to the
 * application context, creates the PreferenceManager instance (getInstance returns null until
 * then), builds the DemoModel and initialises the profile manager. After
 * registerGroupAndContactListener, each friend invitation and each group application from the chat
 * SDK goes through saveInvitation. There it becomes a stored row, the stored unread count goes up
 * by one, and a local ACTION_INVITE_MESSAGE broadcast tells listening screens to refresh. logout
 * resets the profile manager before asking the SDK to log out.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.utils.PreferenceManager;
import com.meltevo.cm.logic.UserProfileManager;

/**
 * The chat part's helper: sets up the preferences and the user profile manager, tells whether the
 * user is signed in to chat, and records the friend invitations and group applications received.
 */
public class DemoHelper {
	/**
	 * Broadcast (local) after an invitation was recorded.
	 */
	public static final String ACTION_INVITE_MESSAGE = "com.meltevo.cm.action.INVITE_MESSAGE";

	public interface DataSyncListener {
		void onSyncComplete(boolean success);
	}

	/**
	 * Created lazily by getInstance; the method is synchronized so two threads can't build two
	 * helpers.
	 */
	private static DemoHelper instance;
	/**
	 * The application context, so DAOs and broadcasts made later from SDK callbacks don't hold on
	 * to an activity.
	 */
	private Context appContext;
	private DemoModel model;
	private UserProfileManager userProfileManager;

	/**
	 * Both listeners lead to saveInvitation. A group application is therefore stored like a friend
	 * invitation, with the applicant as sender and the group id and name dropped.
	 */
	private final EMContactListener contactListener = new EMContactListener() {
		@Override
		public void onContactInvited(String username, String reason) {
			saveInvitation(username, reason);
		}
	};

	private final GroupChangeListener groupListener = new GroupChangeListener() {
		@Override
		public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {
			saveInvitation(applicant, reason);
		}
	};

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * Must run before setCurrentUserName or any invitation arrives, because
	 * PreferenceManager.getInstance and appContext are null until then.
	 */
	public void init(Context context) {
		appContext = context.getApplicationContext();
		PreferenceManager.init(appContext);
		model = new DemoModel(appContext);
		getUserProfileManager().init(appContext);
	}

	public DemoModel getModel() {
		return model;
	}

	/**
	 * Lazy, so init and logout reach the same manager whichever runs first.
	 */
	public synchronized UserProfileManager getUserProfileManager() {
		if (userProfileManager == null) {
			userProfileManager = new UserProfileManager();
		}
		return userProfileManager;
	}

	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}

	public void setCurrentUserName(String username) {
		PreferenceManager.getInstance().setCurrentUserName(username);
	}

	public void registerGroupAndContactListener() {
		EMContactManager.getInstance().setContactListener(contactListener);
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		getUserProfileManager().reset();
		EMChatManager.getInstance().logout(callback);
	}

	/**
	 * Opens a new DAO on each call, and the DAO reads the current chat user as owner, so the row
	 * and the count belong to whoever is signed in at that moment.
	 */
	private void saveInvitation(String from, String reason) {
		InviteMessgeDao dao = new InviteMessgeDao(appContext);
		InviteMessage message = new InviteMessage();
		message.setFrom(from);
		message.setReason(reason);
		dao.saveMessage(message);
		// Read-then-write: a stored count of 2 becomes 3. The broadcast is sent after both writes
		// so receivers read the new count.
		dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(ACTION_INVITE_MESSAGE));
	}
}
