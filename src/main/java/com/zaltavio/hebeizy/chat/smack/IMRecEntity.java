/*
 * Holds the decoded content of one server reply. It carries header fields (source, business,
 * session, index, user), the result code and text, part counters, message fields (id, date,
 * targets, type, content), and the payload. The payload is either one object or a list of objects.
 * All setters store values as given, and the class does no checks or conversions of its own.
 */
package com.zaltavio.hebeizy.chat.smack;

import java.util.List;

/**
 * 服务器一个回执报文解析后的内容（ChatRecXmlParser）：报头字段、单个参数对象与记录列表
 */
public class IMRecEntity {
	private String source;
	private String business;
	private String sessionId;
	/**
	 * Kept as the raw string from the reply, not as a number.
	 */
	private String index;
	private String userId;
	/**
	 * Stays 0 until setResultCode is called, so an unset code cannot be told apart from a stored
	 * 0.
	 */
	private int resultCode;
	private String resultInfo;
	/**
	 * Both part counters are plain ints that default to 0 when never set.
	 */
	private int nowParks;
	private int tatParks;
	private String msgId;
	private String sendDate;
	private String toUser;
	private String toClub;
	private String toThird;
	private String msgType;
	private String content;
	private String contentType;
	private String logType;
	private String clubId;
	private String commId;
	private String fileId;
	private String otherInfo;
	/**
	 * Typed as Object, so the reader must cast it to the type that the business of this reply
	 * implies. A wrong cast fails only at run time.
	 */
	private Object singleArg;
	/**
	 * Stays null unless setMulArg is called. Callers should check for null before iterating.
	 */
	private List<Object> mulArg;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public int getNowParks() {
		return nowParks;
	}

	public void setNowParks(int nowParks) {
		this.nowParks = nowParks;
	}

	public int getTatParks() {
		return tatParks;
	}

	public void setTatParks(int tatParks) {
		this.tatParks = tatParks;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getToClub() {
		return toClub;
	}

	public void setToClub(String toClub) {
		this.toClub = toClub;
	}

	public String getToThird() {
		return toThird;
	}

	public void setToThird(String toThird) {
		this.toThird = toThird;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getClubId() {
		return clubId;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public Object getSingleArg() {
		return singleArg;
	}

	/**
	 * Stores the reference as given; no copy is made.
	 */
	public void setSingleArg(Object singleArg) {
		this.singleArg = singleArg;
	}

	public List<Object> getMulArg() {
		return mulArg;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it are seen through
	 * getMulArg.
	 */
	public void setMulArg(List<Object> mulArg) {
		this.mulArg = mulArg;
	}
}
