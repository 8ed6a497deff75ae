/*
 * Stand-in for the EaseMob IM SDK's message: type, chat type, receiver and body.
 */
package com.easemob.chat;

/**
 * Unlike the SDK's message, this carries no id, timestamp or status.
 */
public class EMMessage {
	public enum Type {
		TXT, CMD
	}

	public enum ChatType {
		Chat
	}

	private Type type;
	private ChatType chatType;
	private String receipt;
	private MessageBody body;

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.type = type;
		return message;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getTo() {
		return receipt;
	}

	public MessageBody getBody() {
		return body;
	}
}
