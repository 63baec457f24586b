/*
 * Wraps a list of Friend objects as users. The list is stored and returned by reference.
 */
package com.meltevo.cm.bean;

import java.util.List;

public class BlackData {
	private List<Friend> users;

	public List<Friend> getUsers() {
		return users;
	}

	public void setUsers(List<Friend> users) {
		this.users = users;
	}
}
