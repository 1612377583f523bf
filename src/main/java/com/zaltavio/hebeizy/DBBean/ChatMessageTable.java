/*
 * Persists a chat message as a LitePal row: the constructor copies fields from a ChatMessage, and
 * compareTo orders rows by their message time string.
 */
package com.zaltavio.hebeizy.DBBean;

import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * RIM.t_message
 */
@SuppressWarnings("serial")
public class ChatMessageTable extends DataSupport implements
		Comparable<ChatMessageTable> {
	/** 消息方向 */
	public int direct;
	/** 消息索引ID */
	@Column(unique = true)
	public int index_message;
	/** 消息聊天室ID */
	public String conversationId;
	/** 消息聊天类型 （0 = 聊天 1 = 群聊） */
	public int chatType = 0;
	/** 消息类型 */
	public String contentType;
	/** 消息UID */
	public String uid;
	/** 消息联系人 */
	public String participant;
	/** PeerId */
	public String sessionId;
	/** 消息服务类型 */
	public String source;
	/** 消息时间 */
	public String msgTime;
	/** 消息内容 */
	public String content;
	/** 消息发送者姓名 */
	public String remark;
	/** 消息ID */
	@Column(unique = true)
	public String msgId;
	/** 消息状态 */
	public int status;
	/** 是否已读 true=未读,false=已读 */
	public boolean unread = true;

	/**
	 * 消息来源<br/>
	 * flag属于{ChatConstant#MSG_FLAG_SEND,ChatConstant#MSG_FLAG_RECV,
	 * ChatConstant#MSG_FLAG_UNKNOWN}<br/>
	 * 默认是未知
	 */
	public int flag = 0;
	public String groupId;

	/**
	 * Every field except status is copied here, so status stays 0 until setStatus is called;
	 * conversationId is stored as its String.valueOf text.
	 */
	public ChatMessageTable(ChatMessage msg){
		chatType = msg.getChatType();
		content = msg.getContent();
		contentType = msg.getContentType();
		conversationId = String.valueOf(msg.getConversationId());
		flag = msg.getFlag();
		groupId = msg.getGroupId();
		index_message = msg.getIndex();
		msgId = msg.getMsgId();
		participant = msg.getParticipant();
		msgTime = msg.getMsgTime();
		remark = msg.getRemark();
		direct = msg.getDirect();
		sessionId = msg.getSessionId();
		source = msg.getSource();
		uid = msg.getUid();
		unread = msg.isUnread();
	}

	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Orders by plain string comparison of msgTime, which matches time order only when all times
	 * share one fixed-width, most-significant-first format; a null msgTime on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(ChatMessageTable another) {
		return this.msgTime.compareTo(another.msgTime);
	}
}
