// Stand-in for the chat SDK's group: name, members (the first is the owner), members who block it, and
// applications waiting for the owner.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
	final String id;
	String name;
	final List<String> members = new ArrayList<String>();
	final Set<String> blocked = new HashSet<String>();
	/** {applicant, reason} */
	final List<String[]> applications = new ArrayList<String[]>();

	EMGroup(String id) {
		this.id = id;
		name = id;
	}

	public void setGroupName(String name) {
		this.name = name;
	}
}
