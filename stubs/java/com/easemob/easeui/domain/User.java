// Stand-in for the chat UI kit's user: a chat user's profile as the app fills it in.
package com.easemob.easeui.domain;

public class User {
	private final String username;
	private String avatar, nick, remark, user_hxid, user_id;

	public User(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUser_hxid(String user_hxid) {
		this.user_hxid = user_hxid;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
