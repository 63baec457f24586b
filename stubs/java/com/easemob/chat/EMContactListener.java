// Stand-in for the chat SDK's contact listener: hears of a contact invitation addressed to the signed-in user.
package com.easemob.chat;

public interface EMContactListener {
	void onContactInvited(String username, String reason);
}
