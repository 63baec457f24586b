package com.meltevo.cm.bean;

import java.util.List;

public class BlackData {
	/**
	 * Stays null until set. Nothing here creates an empty list.
	 */
	private List<BlackMember> users;

	public List<BlackMember> getUsers() {
		return users;
	}

	public void setUsers(List<BlackMember> users) {
		this.users = users;
	}
}
