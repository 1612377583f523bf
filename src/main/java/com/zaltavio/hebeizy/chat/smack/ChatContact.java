/*
 * Plain holder for the other side of a conversation: its uid, display name, avatar and an int chat
 * type. The one-argument constructor leaves the name and avatar null and the chat type at zero.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * 会话的对方：用户、群或第三方应用
 */
public class ChatContact {
	private String uid;
	private String username;
	private String avatar;
	private int chatType;

	public ChatContact(String uid) {
		this.uid = uid;
	}

	public ChatContact(String uid, String username) {
		this.uid = uid;
		this.username = username;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
}
