/*
 * Describes one file or folder in the network disk, used both for query results and as the target
 * of a manage request. Size, folder flag and time are kept as the raw strings received, with no
 * parsing. Each instance also carries a request index and a status, so a pending operation on it
 * can be tracked.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * 个人（企业）网盘中的一个文件或文件夹（MQueryPFileRet 的一条，MMgrPFile 的对象）
 */
public class DiskFile {
	private String fileId;
	private String realId;
	private String fileName;
	private String fileSize;
	private String isDir;
	private String uTime;
	private String upPath;
	private String path;
	/** 网盘操作类型（上传、删除等），原样写入 OPETYPE */
	private String opType;
	/**
	 * Every new instance draws a fresh index from ChatMessage.newIndex() when constructed.
	 * setIndex can overwrite it.
	 */
	private int index = ChatMessage.newIndex();
	/**
	 * Every instance starts in CREATE until the caller moves it on through setStatus.
	 */
	private ChatMessage.Status status = ChatMessage.Status.CREATE;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getRealId() {
		return realId;
	}

	public void setRealId(String realId) {
		this.realId = realId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getIsDir() {
		return isDir;
	}

	public void setIsDir(String isDir) {
		this.isDir = isDir;
	}

	public String getuTime() {
		return uTime;
	}

	public void setuTime(String uTime) {
		this.uTime = uTime;
	}

	public String getUpPath() {
		return upPath;
	}

	public void setUpPath(String upPath) {
		this.upPath = upPath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ChatMessage.Status getStatus() {
		return status;
	}

	public void setStatus(ChatMessage.Status status) {
		this.status = status;
	}
}
