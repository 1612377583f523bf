/*
 * Holds one conversation entry from the unread-count reply: who sent the newest message, its
 * content, its type and date, and the total and new message counts. The server sends the counts
 * and sort as text, and setters for those fields parse them into ints with a fallback, so a bad
 * value never throws.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * 未读消息条数回执（MGetMsgCountRet）中的一条：一个会话的最新消息与未读数
 */
public class ChatMsgCount {
	private String commId;
	private String senderId;
	private int chatType;
	private String newestContent;
	private String newestContentType;
	private String sendDate;
	private int rowCount;
	private int newRowCount;
	private String maxId;
	/**
	 * Starts at 99, and setSort falls back to 99 when the text is not a whole number.
	 */
	private int sort = 99;

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public int getChatType() {
		return chatType;
	}

	/** 服务器的 PMSG 为单聊，CMSG 为群聊，其余为应用消息 */
	public void setChatType(String msgType) {
		// The match is case-sensitive, so null, "pmsg" or any other value is treated as an app
		// message.
		if ("PMSG".equals(msgType)) {
			chatType = ChatMessage.ChatType.Chat.getDes();
		} else if ("CMSG".equals(msgType)) {
			chatType = ChatMessage.ChatType.GroupChat.getDes();
		} else {
			chatType = ChatMessage.ChatType.AppChat.getDes();
		}
	}

	public String getNewestContent() {
		return newestContent;
	}

	public void setNewestContent(String newestContent) {
		this.newestContent = newestContent;
	}

	public String getNewestContentType() {
		return newestContentType;
	}

	public void setNewestContentType(String newestContentType) {
		this.newestContentType = newestContentType;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(String rowCount) {
		// A missing or non-numeric count becomes 0, e.g. "abc" → 0 and " 7 " → 7.
		this.rowCount = toInt(rowCount, 0);
	}

	public int getNewRowCount() {
		return newRowCount;
	}

	public void setNewRowCount(String newRowCount) {
		this.newRowCount = toInt(newRowCount, 0);
	}

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = toInt(sort, 99);
	}

	/**
	 * Trims, then parses. A null text throws on trim and bad digits throw on parse, and both are
	 * caught, so the result is always either the number or defaultValue.
	 */
	private static int toInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
