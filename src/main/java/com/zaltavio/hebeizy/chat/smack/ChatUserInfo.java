/*
 * Holds one user's signature, avatar and the two login states. The client and mobile states are
 * combined into one online check.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * 即时通讯用户信息（表 T_IM_USER）：签名、头像、客户端与移动端的登录状态
 */
public class ChatUserInfo {
	/** 登录状态值：0 为离线 */
	public static final int STATUS_OFFLINE = 0;

	private String uid;
	private String personSign;
	private String avatarStr;
	private int clientStatus;
	private int mobileStatus;
	private int isMe;

	/** 客户端或移动端任一在线 */
	public boolean isOnLine() {
		// Any nonzero status counts as online, e.g. client 0 and mobile 2 gives true. Only both
		// being 0 is offline.
		return clientStatus != STATUS_OFFLINE || mobileStatus != STATUS_OFFLINE;
	}

	/** 客户端与移动端都不在线 */
	public boolean isExactlyOffLine() {
		// Defined as the exact negation of isOnLine, so the two can never disagree.
		return !isOnLine();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPersonSign() {
		return personSign;
	}

	public void setPersonSign(String personSign) {
		this.personSign = personSign;
	}

	public String getAvatarStr() {
		return avatarStr;
	}

	public void setAvatarStr(String avatarStr) {
		this.avatarStr = avatarStr;
	}

	public int getClientStatus() {
		return clientStatus;
	}

	public void setClientStatus(int clientStatus) {
		this.clientStatus = clientStatus;
	}

	public int getMobileStatus() {
		return mobileStatus;
	}

	public void setMobileStatus(int mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	public int getIsMe() {
		return isMe;
	}

	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}
}
