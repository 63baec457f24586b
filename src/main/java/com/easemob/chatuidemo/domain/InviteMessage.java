package com.easemob.chatuidemo.domain;

/**
 * A friend invitation or group application received through the chat service: who sent it, the
 * reason (a JSON text with userid, groupid, nickname, headimg, message and userPhone) and whether
 * it was agreed to.
 */
public class InviteMessage {
	public static final int STATUS_NEW = 0;
	public static final int STATUS_AGREED = 1;

	private int id;
	private String from;
	private String reason;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
