/*
 * Holds one message record from a history response. setChatType turns a text chat code into a
 * ChatType number, and isGroup keeps a raw int whose nonzero value means a group message.
 * compareTo sorts records oldest first by comparing their time strings.
 */
package com.zaltavio.hebeizy.chat.smack;

public class ChatHistoryMsg implements Comparable<ChatHistoryMsg>  {


    /**
     * Names of the two history responses these records are read from.
     */
    public static final  String BUSSNESS_HISTORYMSG = "MGetMsgARet";
    public static final  String BUSSNESS_HISTORYMSGA = "MGetMsgHistoryRet";
    private String msgId;
    private String senderId;
    private String content;
    private String contentType;
    private String  msgTime;
    private String commid;
    private int chatType;
    /**
     * Zero by default; isGroup() treats any nonzero value as true while isGroupNum() returns the
     * raw number.
     */
    private int  isGroup=0;
    private  int  flag;
    private  String  logType;

    public String getMsgId() {
        return msgId;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public String getSenderId() {
        return senderId;
    }
    public void setSenderId(String sendId) {
        this.senderId = sendId;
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
    public String getCommid() {
        return commid;
    }
    public void setCommid(String commid) {
        this.commid = commid;
    }
    public int getChatType() {
        return chatType;
    }
    public void setChatType(String chatType) {
        // "PMSG" maps to Chat and "CMSG" to GroupChat; any other code, including an unknown one,
        // maps to AppChat. A null code throws here.
        if(chatType.equals("PMSG")){
            this.chatType =  ChatMessage.ChatType.Chat.getDes();
        }else if(chatType.equals("CMSG")){
            this.chatType =  ChatMessage.ChatType.GroupChat.getDes();
        }else {
            this.chatType =  ChatMessage.ChatType.AppChat.getDes();
        }
    }
    public boolean isGroup() {
        return isGroup != 0;
    }

	public int isGroupNum() {
		return isGroup;
	}
    public void setGroup(int group) {
        isGroup = group;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
    @Override
    public int compareTo(ChatHistoryMsg another) {
        // Ascending string order, so times must be written in a lexically sortable format and be
        // non-null on both sides.
        return msgTime.compareTo(another.msgTime);
    }

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}
}
