/*
 * Stores the chat user's name, nick and avatar in the private "chat_user" preferences file. There
 * is one instance per process: init creates it from the application context, and getInstance
 * returns null until init has run. Writes use apply, so they return at once and reach disk in the
 * background. removeCurrentUserInfo clears all three keys in one edit.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat user's own nick and avatar, kept in preferences. DemoHelper.init sets it up.
 */
public class PreferenceManager {
	private static final String KEY_CURRENT_USER_NAME = "current_user_name";
	private static final String KEY_CURRENT_USER_NICK = "current_user_nick";
	private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";
	private static PreferenceManager instance;
	private final SharedPreferences preferences;

	private PreferenceManager(Context context) {
		preferences = context.getSharedPreferences("chat_user", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new PreferenceManager(context.getApplicationContext());
		}
	}

	public static PreferenceManager getInstance() {
		return instance;
	}

	public void setCurrentUserName(String username) {
		preferences.edit().putString(KEY_CURRENT_USER_NAME, username).apply();
	}

	public void setCurrentUserNick(String nick) {
		preferences.edit().putString(KEY_CURRENT_USER_NICK, nick).apply();
	}

	public String getCurrentUserNick() {
		// Null when no nick was saved or after removeCurrentUserInfo.
		return preferences.getString(KEY_CURRENT_USER_NICK, null);
	}

	public void setCurrentUserAvatar(String avatar) {
		preferences.edit().putString(KEY_CURRENT_USER_AVATAR, avatar).apply();
	}

	public String getCurrentUserAvatar() {
		return preferences.getString(KEY_CURRENT_USER_AVATAR, null);
	}

	public void removeCurrentUserInfo() {
		preferences.edit().remove(KEY_CURRENT_USER_NAME).remove(KEY_CURRENT_USER_NICK).remove(KEY_CURRENT_USER_AVATAR).apply();
	}
}
