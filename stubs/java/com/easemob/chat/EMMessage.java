// Stand-in for the chat SDK's message: sender, receiver (user or group id), id, text body and extension attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT
	}

	private final Type type;
	private String from, to, msgId = UUID.randomUUID().toString();
	private TextMessageBody body;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type, String from, String to) {
		this.type = type;
		this.from = from;
		this.to = to;
	}

	/** A message from the signed-in user; the receiver is set with setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, EMChatManager.getInstance().getCurrentUser(), null);
	}

	/** A message to the signed-in user; the sender is set with setFrom. */
	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, null, EMChatManager.getInstance().getCurrentUser());
	}

	public Type getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}
}
