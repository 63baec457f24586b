// Stand-in for the chat SDK's contact manager: the in-process chat stand-in's contact invitations. An invitation
// waits for the invited user to be signed in with an EMContactListener registered.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	/** invited user -> {inviter, reason} */
	private final Map<String, List<String[]>> pending = new HashMap<String, List<String[]>>();
	private volatile EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void addContact(String username, String reason) throws EaseMobException {
		String me = EMChatManager.signedIn(username);
		synchronized (this) {
			List<String[]> invitations = pending.get(username);
			if (invitations == null)
				pending.put(username, invitations = new ArrayList<String[]>());
			invitations.add(new String[] { me, reason });
		}
		deliver();
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
		deliver();
	}

	/** Hands the invitations addressed to the signed-in user to the listener. */
	void deliver() {
		EMContactListener to = listener;
		String me = EMChatManager.getInstance().getCurrentUser();
		if (to == null || me == null)
			return;
		List<String[]> invitations;
		synchronized (this) {
			invitations = pending.remove(me);
		}
		if (invitations != null)
			for (String[] invitation : invitations)
				to.onContactInvited(invitation[0], invitation[1]);
	}
}
