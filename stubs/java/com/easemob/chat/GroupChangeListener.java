// Stand-in for the chat SDK's group listener: hears of an application to join a group the signed-in user owns.
package com.easemob.chat;

public interface GroupChangeListener {
	void onApplicationReceived(String groupId, String groupName, String applicant, String reason);
}
