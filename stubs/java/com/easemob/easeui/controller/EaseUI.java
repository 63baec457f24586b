// Stand-in for the chat UI kit's EaseUI: holds the kit's new-message notifier.
package com.easemob.easeui.controller;

public class EaseUI {
	private static final EaseUI instance = new EaseUI();
	private final EaseNotifier notifier = new EaseNotifier();

	public static EaseUI getInstance() {
		return instance;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/** The chat stand-in posts no new-message notifications, so there is no notification count to reset. */
	public static class EaseNotifier {
		public void reset() {
		}
	}
}
