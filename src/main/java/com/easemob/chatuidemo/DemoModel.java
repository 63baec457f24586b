/*
 * Reads and writes the three new-message switches through PreferencesUtils under fixed keys. A
 * switch that was never written reads as true, so on a fresh install notification, sound and
 * vibrate are all on.
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.meltevo.base.utils.PreferencesUtils;

/**
 * The new-message settings (notification, sound, vibrate), kept in preferences; all on by default.
 */
public class DemoModel {
	/**
	 * These are the stored names; renaming a key makes saved choices read back as the default
	 * true.
	 */
	private static final String KEY_NOTIFICATION = "setting_msg_notification";
	private static final String KEY_SOUND = "setting_msg_sound";
	private static final String KEY_VIBRATE = "setting_msg_vibrate";
	private final Context context;

	public DemoModel(Context context) {
		this.context = context;
	}

	public boolean getSettingMsgNotification() {
		return PreferencesUtils.getBoolean(context, KEY_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean on) {
		PreferencesUtils.putBoolean(context, KEY_NOTIFICATION, on);
	}

	public boolean getSettingMsgSound() {
		return PreferencesUtils.getBoolean(context, KEY_SOUND, true);
	}

	public void setSettingMsgSound(boolean on) {
		PreferencesUtils.putBoolean(context, KEY_SOUND, on);
	}

	public boolean getSettingMsgVibrate() {
		return PreferencesUtils.getBoolean(context, KEY_VIBRATE, true);
	}

	public void setSettingMsgVibrate(boolean on) {
		PreferencesUtils.putBoolean(context, KEY_VIBRATE, on);
	}
}
