package com.zaltavio.hebeizy.chat.smack;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;

import java.util.List;

/**
 * Orders conversations newest first; a header entry only carries a name in opposite.
 */
public class ChatConversation implements Comparable<ChatConversation> {
	private static final String TAG = "conversation";
	private int unreadMsgCount = 0;
	private String newestMsgContent; // 最新消息
	private String newestSenderId; // 最新消息发送者id
	private String newestMsgTime; // 最新消息发送时间
	private String maxMsgId;
	private String contentType;
	// 对方的信息
	private ChatContact opposite = null;
	private int enable;
	private boolean isStick;
	private List<Content> contents;
	private  boolean isHeader = false;
	public ChatConversation() {

	}
	public  ChatConversation(boolean isHeader,String name){
		this.isHeader =isHeader;
		opposite = new ChatContact("",name);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/**
	 * Typed messages show a fixed placeholder; plain text shows the first parsed item's title,
	 * falling back to the raw text when nothing was parsed.
	 */
	public String getNewestMsgContent() {
		if(ChatMessage.ContentType.KEY.equals(contentType)){
             return "[指令]";
		}else  if(ChatMessage.ContentType.IMG.equals(contentType)){
			return "[图片]";

		}else  if(ChatMessage.ContentType.VOICE.equals(contentType)){
			return "[语音]";
		}else  if(ChatMessage.ContentType.FILE.equals(contentType)){
			return "[文件]";
		}else  if(ChatMessage.ContentType.LOCATION.equals(contentType)){
			return "[位置]";
		}else  if(ChatMessage.ContentType.MEETING.equals(contentType)){
			return "[视频通话]";
		}else {
			if(contents != null && contents.size() > 0){
               Content content = contents.get(0);
				return  content.title;
			}else{
				return newestMsgContent;
			}
		}
	}
	public String getContent(){
		return  newestMsgContent;
	}
	/**
	 * Text is passed through subFrontSet before storing; a single JSON object is wrapped in
	 * brackets so it parses as a one-item list.
	 */
	public void setNewestMsgContent(String newestMsgContent) {
		if (null !=newestMsgContent ) {
			newestMsgContent = ChatEmHelper.subFrontSet(newestMsgContent);
		}
		this.newestMsgContent = newestMsgContent;
		Log.e("xiaoliang",""+newestMsgContent);
		if (this.newestMsgContent != null) {

			if (this.newestMsgContent.startsWith("{")) {
				this.newestMsgContent = "[" + this.newestMsgContent + "]";
			}

			try {
				// On a parse failure contents keeps its previous value, so an older list may still
				// back getNewestMsgContent.
				contents = JSON.parseArray(this.newestMsgContent, Content.class);

			} catch (Exception e) {
			 e.printStackTrace();
			}

		}
	}

	public String getNewestSenderId() {
		return newestSenderId;
	}

	public void setNewestSenderId(String newestSenderId) {
		this.newestSenderId = newestSenderId;
	}

	public String getNewestMsgTime() {
		return newestMsgTime;
	}

	public void setNewestMsgTime(String newestMsgTime) {
		this.newestMsgTime = newestMsgTime;
	}

	public String getMaxMsgId() {
		return maxMsgId;
	}

	public void setMaxMsgId(String maxMsgId) {
		this.maxMsgId = maxMsgId;
	}

	public void setOpposite(ChatContact contact) {
		opposite = contact;
	}

	public ChatContact getOpposite() {
		return opposite;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	@Override
	public int compareTo(ChatConversation another) {
		// Negated string compare gives descending time order; times must share one fixed format
		// and be non-null on both sides.
		return -newestMsgTime.compareTo(another.newestMsgTime);
	}

	public boolean isStick() {
		return isStick;
	}

	public void setStick(boolean isStick) {
		this.isStick = isStick;
	}

	/**
	 *  json格式的文本信息
	 * @return
	 */
	public  List<Content> getContents(){
		return  contents;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean header) {
		isHeader = header;
	}
}
