// Stand-in for the chat SDK's group manager: the in-process chat stand-in's groups. A group comes into being
// when its id is first used; the app's backend sets its members (owner first) as it creates and changes it, a
// sender who is no member becomes one, and applications to join wait for the owner to be signed in with a
// GroupChangeListener registered.
package com.easemob.chat;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
	private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Groups are kept in memory: nothing to load. */
	public void loadAllGroups() {
	}

	public synchronized EMGroup getGroup(String groupId) {
		EMGroup group = groups.get(groupId);
		if (group == null)
			groups.put(groupId, group = new EMGroup(groupId));
		return group;
	}

	/** The service's server-side call, made by the app's backend when it creates or changes a group: its members
	 * (chat ids), the owner first. */
	public synchronized void setMembers(String groupId, List<String> members) {
		EMGroup group = getGroup(groupId);
		group.members.clear();
		group.members.addAll(members);
	}

	/** Answers at once with the groups the signed-in user is a member of. */
	public void asyncGetGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> mine = new ArrayList<EMGroup>();
		synchronized (this) {
			for (EMGroup group : groups.values())
				if (group.members.contains(me))
					mine.add(group);
		}
		callback.onSuccess(mine);
	}

	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		String me = EMChatManager.signedIn(groupId);
		synchronized (this) {
			getGroup(groupId).applications.add(new String[] { me, reason });
		}
		deliver();
	}

	public void blockGroupMessage(String groupId) throws EaseMobException {
		String me = EMChatManager.signedIn(groupId);
		synchronized (this) {
			getGroup(groupId).blocked.add(me);
		}
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		String me = EMChatManager.signedIn(groupId);
		synchronized (this) {
			getGroup(groupId).blocked.remove(me);
		}
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		synchronized (this) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
		deliver();
	}

	/** For a message sent to an existing group: makes the sender a member, and returns the members who receive it
	 * (the sender and those not blocking the group); null when groupId names no group. */
	List<String> recipients(String groupId, String sender) {
		List<String> to = new ArrayList<String>();
		synchronized (this) {
			EMGroup group = groups.get(groupId);
			if (group == null)
				return null;
			if (!group.members.contains(sender))
				group.members.add(sender);
			for (String member : group.members)
				if (member.equals(sender) || !group.blocked.contains(member))
					to.add(member);
		}
		deliver();
		return to;
	}

	/** Hands the applications to the groups the signed-in user owns to the registered listeners. */
	void deliver() {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<String[]> out = new ArrayList<String[]>();
		List<GroupChangeListener> to;
		synchronized (this) {
			to = new ArrayList<GroupChangeListener>(listeners);
			if (me == null || to.isEmpty())
				return;
			for (EMGroup group : groups.values())
				if (!group.members.isEmpty() && group.members.get(0).equals(me)) {
					for (String[] application : group.applications)
						out.add(new String[] { group.id, group.name, application[0], application[1] });
					group.applications.clear();
				}
		}
		for (String[] application : out)
			for (GroupChangeListener listener : to)
				listener.onApplicationReceived(application[0], application[1], application[2], application[3]);
	}
}
