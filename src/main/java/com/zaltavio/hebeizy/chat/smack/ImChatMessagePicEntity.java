/*
 * Holds one picture message of a conversation: its id, content, remark and parsed content list,
 * used when paging through large images.
 */
package com.zaltavio.hebeizy.chat.smack;

import java.io.Serializable;
import java.util.List;

/**
 * 会话中的一张图片消息，供大图浏览翻页使用
 */
public class ImChatMessagePicEntity implements Serializable {
	private String msgId;
	private String content;
	private String remark;
	/**
	 * Stored by reference. Because the class is Serializable, the list and its Content elements
	 * must also be serializable, or serializing this object fails.
	 */
	private List<Content> contents;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Content> getContents() {
		return contents;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}
}
