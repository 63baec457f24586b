/*
 * Plain holder for an inviter's details: five strings with getters and setters and no checks. The
 * field names match the keys listed for an invitation's reason text, all but message.
 */
package com.easemob.chatuidemo.domain;

/**
 * The inviter's details carried in an invitation's reason.
 */
public class InvitrInfo {
	private String groupid;
	private String userid;
	private String nickname;
	private String headimg;
	private String userPhone;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
