/*
 * Represents one instant message, used both as a database row and as the object passed between
 * sending, receiving and display. Static factories fill it for three sources: a message composed
 * here, one pushed by the server, and one from history. Each factory fixes the direction and
 * status, and decides how participant and groupId are split. Content may be plain text or JSON,
 * which getContents parses on demand. Identity is loose: equals accepts a match on the local row
 * id, the message id or, for sent messages, the random index. Ordering is by the time string, then
 * by row id.
 */
package com.zaltavio.hebeizy.chat.smack;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.math.RandomUtils;

/**
 * 一条即时通讯消息：对应表 T_IM_MESSAGE 的一行，也是发送与接收时在各层之间传递的对象
 */
public class ChatMessage implements Comparable<ChatMessage> {

	/** 会话类型，存于 ISGROUP 列 */
	public enum ChatType {
		/**
		 * These codes are what gets stored and compared as the int chatType; nothing in this class
		 * checks that a given int is one of them.
		 */
		Chat(0), GroupChat(1), AppChat(2), TeamChat(3);

		private final int des;

		ChatType(int des) {
			this.des = des;
		}

		public int getDes() {
			return des;
		}
	}

	/** 消息方向，存于 ISFROM_ME 列 */
	public enum Direct {
		RECEIVE(0), SEND(1);

		private final int des;

		Direct(int des) {
			this.des = des;
		}

		public int getDes() {
			return des;
		}
	}

	/** 发送状态，存于 DELIVERYSTATE 列 */
	public enum Status {
		/**
		 * setStatus maps a stored code back to one of these values, and getStatus returns the
		 * code.
		 */
		CREATE(0), SUCCESS(1), FAIL(2), INPROGRESS(3);

		private final int des;

		Status(int des) {
			this.des = des;
		}

		public int getDes() {
			return des;
		}
	}

	/** 内容类型，存于 MSGTYPE 列，与服务器的 CONTENTTYPE 相同 */
	public static class ContentType {
		public static final String TXT = "TXT";
		public static final String MIX = "MIX";
		public static final String KEY = "KEY";
		public static final String IMG = "IMG";
		public static final String FILE = "FILE";
		public static final String VOICE = "VOICE";
		public static final String LOCATION = "LOCATION";
		public static final String MEETING = "MEETING";
		public static final String NEWS = "NEWS";
		public static final String OBJECT = "OBJECT";
		public static final String OBJECT_URL = "OBJECT_URL";
		public static final String EVENT = "EVENT";
		public static final String FRIENDS = "FRIENDS";

		/**
		 * FRIENDS is not in this list, so isDefinedMsg returns false for it.
		 */
		private static final String[] DEFINED = {TXT, MIX, KEY, IMG, FILE, VOICE, LOCATION, MEETING, NEWS,
				OBJECT, OBJECT_URL, EVENT};

		/** 本端能显示的类型（好友请求等不在其内） */
		public static boolean isDefinedMsg(String contentType) {
			// A null or unknown type fails every comparison and returns false; the match is
			// case-sensitive.
			for (String type : DEFINED) {
				if (type.equals(contentType)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * -1 marks a message not yet saved locally; equals trusts this id only when it is positive.
	 */
	private long _id = -1;
	private String msgId;
	private long conversationId;
	/**
	 * Public and mutable, holding a Direct code; it is RECEIVE for any message built with the
	 * no-argument constructor.
	 */
	public int direct = Direct.RECEIVE.getDes();
	private String uid;
	private String participant;
	private int chatType = ChatType.Chat.getDes();
	private String groupId;
	private String content;
	private String msgTime;
	private String contentType = ContentType.TXT;
	private String remark;
	private int flag;
	public Status status = Status.CREATE;
	private boolean unread;
	/**
	 * Stays zero unless set by createTxtMsg or setIndex, and equals ignores a zero index.
	 */
	private int index;
	private String sessionId;
	private String source = "MOBILE";
	private String logType;
	/** 列表多选删除时是否选中 */
	private boolean is_delete;

	public ChatMessage() {
	}

	/** 新消息的流水号，服务器在回执的 INDEX 中带回 */
	public static int newIndex() {
		// Returns a value from 0 to 99998, so two pending messages can draw the same index.
		return RandomUtils.nextInt(99999);
	}

	/**
	 * 本端发出的消息：消息号先取本地 UUID，服务器回执后换成服务器的消息号
	 */
	public static ChatMessage createTxtMsg(String sessionId, String uid, String to, String content,
			String contentType, int chatType) {
		ChatMessage msg = new ChatMessage();
		msg.sessionId = sessionId;
		msg.uid = uid;
		msg.msgId = UUID.randomUUID().toString();
		msg.participant = to;
		msg.chatType = chatType;
		// Group and team chats keep the target in groupId as well as in participant; single and
		// app chats leave groupId null.
		if (chatType == ChatType.GroupChat.getDes() || chatType == ChatType.TeamChat.getDes()) {
			msg.groupId = to;
		}
		msg.content = content;
		msg.contentType = contentType;
		msg.direct = Direct.SEND.getDes();
		msg.status = Status.CREATE;
		msg.msgTime = com.zaltavio.android.utils.DateUtils.thisTime();
		msg.index = newIndex();
		return msg;
	}

	/** 收到的单聊或应用消息：对方是发送者 */
	public static ChatMessage creatReceiveMsg(String my, String msgId, String sender, String to, String content,
			String sendTime, String msgType, int chatType, String logType) {
		ChatMessage msg = new ChatMessage();
		msg.uid = my;
		msg.msgId = msgId;
		msg.participant = sender;
		msg.content = content;
		msg.msgTime = sendTime;
		msg.contentType = msgType;
		msg.chatType = chatType;
		msg.logType = logType;
		// A message whose sender is the user's own uid is marked as sent, so isFromMe is true for
		// it; a null my always gives RECEIVE.
		msg.direct = (my != null && my.equals(sender)) ? Direct.SEND.getDes() : Direct.RECEIVE.getDes();
		msg.status = Status.SUCCESS;
		// Incoming messages start unread, while the history factory leaves unread false.
		msg.unread = true;
		return msg;
	}

	/** 收到的群消息：participant 为发送者，群号由调用者设置 */
	public static ChatMessage creatReceiveClubMsg(String my, String msgId, String sender, String content,
			String sendTime, String msgType) {
		// The to argument is passed as null and the type fixed to GroupChat; groupId stays null
		// until the caller sets it.
		ChatMessage msg = creatReceiveMsg(my, msgId, sender, null, content, sendTime, msgType,
				ChatType.GroupChat.getDes(), null);
		return msg;
	}

	/**
	 * 服务器历史消息：单聊时 participant 为会话对方，群聊时 participant 为发送者、groupId 为群号
	 */
	public static ChatMessage creatHistoryMsg(String uid, long conversationId, String msgId, String senderId,
			String commid, int chatType, String content, String msgTime, int flag, String msgType, String logType) {
		ChatMessage msg = new ChatMessage();
		msg.uid = uid;
		msg.conversationId = conversationId;
		msg.msgId = msgId;
		msg.chatType = chatType;
		// Only GroupChat splits the group from the sender here; a TeamChat history message gets
		// commid as its participant and no groupId, unlike in createTxtMsg.
		if (chatType == ChatType.GroupChat.getDes()) {
			msg.groupId = commid;
			msg.participant = senderId;
		} else {
			msg.participant = commid;
		}
		msg.content = content;
		msg.msgTime = msgTime;
		msg.flag = flag;
		msg.contentType = msgType;
		msg.logType = logType;
		msg.direct = (uid != null && uid.equals(senderId)) ? Direct.SEND.getDes() : Direct.RECEIVE.getDes();
		msg.status = Status.SUCCESS;
		return msg;
	}

	/** 内容为 JSON 数组时的各项，否则为 null */
	public List<Content> getContents() {
		if (content == null) {
			return null;
		}
		// Example: {"a":1} is wrapped into [{"a":1}] and yields a one-item list; "hello" yields
		// null, and malformed JSON also yields null because the parse error is swallowed.
		String text = content.trim();
		if (text.startsWith("{")) {
			text = "[" + text + "]";
		}
		if (!text.startsWith("[")) {
			return null;
		}
		try {
			return JSON.parseArray(text, Content.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** 内容的第一项，非 JSON 内容时为 null */
	public Content getsingleContent() {
		List<Content> contents = getContents();
		// Returns null for non-JSON content and also for an empty array "[]".
		return contents != null && contents.size() > 0 ? contents.get(0) : null;
	}

	/** 图文、对象等第三方格式的消息 */
	public boolean isThirdMsg() {
		return ContentType.NEWS.equals(contentType) || ContentType.OBJECT.equals(contentType)
				|| ContentType.OBJECT_URL.equals(contentType) || ContentType.EVENT.equals(contentType);
	}

	public boolean isFromMe() {
		return direct == Direct.SEND.getDes();
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag == 1;
	}

	public int getStatus() {
		return status.getDes();
	}

	/** 按 DELIVERYSTATE 的值设置状态，未知值视为新建 */
	public void setStatus(int status) {
		// Reset first, so an unknown code such as 7 leaves CREATE, while 3 ends as INPROGRESS.
		this.status = Status.CREATE;
		for (Status s : Status.values()) {
			if (s.getDes() == status) {
				this.status = s;
			}
		}
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	/** 按发送时间先后排列，时间相同时按本地入库顺序 */
	@Override
	public int compareTo(ChatMessage another) {
		// Times compare as strings, so the order is chronological only while all times share one
		// fixed-width format; a null time counts as empty and sorts first.
		String t1 = msgTime == null ? "" : msgTime;
		String t2 = another.msgTime == null ? "" : another.msgTime;
		int c = t1.compareTo(t2);
		if (c != 0) {
			return c;
		}
		// Equal times fall back to the local row id, so unsaved messages (-1) sort ahead of saved
		// ones.
		return _id < another._id ? -1 : (_id == another._id ? 0 : 1);
	}

	public boolean isIs_delete() {
		return is_delete;
	}

	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}

	/**
	 * 同一条消息：本地入库号相同，或消息号相同，或本端发出的同一流水号（发送回执后消息号会换成服务器的）
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ChatMessage)) return false;
		ChatMessage other = (ChatMessage) o;
		// Example: a sent message has a UUID msgId and index 4321. After the reply replaces msgId,
		// a copy still holding the UUID matches through the index, as long as both copies are
		// SEND.
		if (_id > 0 && _id == other._id) return true;
		if (msgId != null && msgId.equals(other.msgId)) return true;
		return index != 0 && index == other.index && direct == Direct.SEND.getDes()
				&& other.direct == Direct.SEND.getDes();
	}

	/** 相等可依据不同的字段，故只按会话类型散列 */
	@Override
	public int hashCode() {
		// Every message of one chat type falls into the same hash bucket, so hash-based
		// collections search linearly within each type.
		return chatType;
	}
}
