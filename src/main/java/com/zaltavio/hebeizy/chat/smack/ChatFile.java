/*
 * Describes one shared file with its sender, send date, local path and download progress.
 * createChatFile builds an entry with no file id and a random index, and equals uses that index to
 * match entries until both have a file id. compareTo orders files newest first by comparing
 * send-date strings, and the download state is tracked separately from the message-style status.
 */
package com.zaltavio.hebeizy.chat.smack;

import org.apache.commons.lang.math.RandomUtils;

public class ChatFile implements Comparable<ChatFile>{
	public static  final  String BUSSNESS_MQUERYCLUBFILERET= "MQueryClubFileRet";

	/**
	 * Values for downloadStatus, which starts at NODOWNLOAD; setDownloadStatus accepts any int
	 * without checking.
	 */
	public static final int NODOWNLOAD = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADED = 2;
	public static final int DOWNLOAD_ERROR = 3;
	private  String  mFileName;
	private  String  mFileId;
	private  String  mFileSize;
	private  String  mFileUid;
	private  String  mSendUid;
	private  String  mSendName;
	private  String  mSnedDate;
	private  String path;  // 文件下载地址
	private  int  index;
	private  int progress;// 下载进度
	/**
	 * Starts at CREATE for every new file, including ones made by createChatFile.
	 */
	private ChatMessage.Status status = ChatMessage.Status.CREATE;
	private int  downloadStatus = 0;
	public static ChatFile createChatFile(String FileName, String filesize,String  filUid) {
		ChatFile chatFile = new ChatFile();
		chatFile.mFileName = FileName;
		chatFile.mFileSize = filesize;
		chatFile.mFileUid = filUid;
		// nextInt(99999) yields 0 to 99998; a result of 0 leaves equals unable to match this file
		// by index.
		chatFile.index = RandomUtils.nextInt(99999);
		return chatFile;
	}


	public String getFileId() {
		return mFileId;
	}

	public void setFileId(String mFileId) {
		this.mFileId = mFileId;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getFileUid() {
		return mFileUid;
	}

	public void setFileUid(String mFileUid) {
		this.mFileUid = mFileUid;
	}

	public String getFileSize() {
		return mFileSize;
	}

	public void setFileSize(String mFileSize) {
		this.mFileSize = mFileSize;
	}

	public String getSendUid() {
		return mSendUid;
	}

	public void setSendUid(String mSendUid) {
		this.mSendUid = mSendUid;
	}

	public String getSnedDate() {
		return mSnedDate;
	}

	public void setSnedDate(String mSnedDate) {
		this.mSnedDate = mSnedDate;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ChatMessage.Status getStatus() {
		return status;
	}

	public void setStatus(ChatMessage.Status status) {
		this.status = status;
	}

	public String getSendName() {
		return mSendName;
	}

	public void setSendName(String mSendName) {
		this.mSendName = mSendName;
	}

	/**
	 * 设置下载进度
	 * @param finishLength  下载完成长度
	 * @param allLenght
	 */
	public void setProgress(long finishLength,long allLenght) {
		// Whole percent, truncated: 512 of 1024 gives 51200/1024 = 50. A zero total divides by -1
		// instead of throwing, so 300 of 0 gives -30000.
		progress = (int) ((100 * finishLength) / (allLenght == 0 ? -1 : allLenght));
	}

	public int getProgress() {
		return progress;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	@Override
	public int compareTo(ChatFile chatFile) {

		// Negated string comparison puts later dates first only when the date strings sort
		// lexically in time order; both dates must be non-null or this throws.
		return -mSnedDate.compareTo(chatFile.mSnedDate);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		// Two files are equal by file id when both have one, otherwise by index when both are
		// nonzero; in every other case they are unequal.
		if (this == o) result = true;
		else if (o == null || getClass() != o.getClass()) result = false;
		else {
			ChatFile messgae = (ChatFile) o;
			if(mFileId!=null&&messgae.mFileId!=null){
				result = mFileId.equals(messgae.mFileId);
			}else if(index!=0&&messgae.index!=0){
				result = (index == messgae.index);
			}
		}
		return result;
	}
}
