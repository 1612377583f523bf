/*
 * Voice message body: everything a file body holds, plus the length as an unparsed string.
 */
package com.zaltavio.hebeizy.chat.messagebody;

/**
 * 语音消息的内容：文件消息的字段加上时长 LEN（秒）
 */
public class VoiceMessageBody extends NormalFileMessageBody {
	private String len;

	public String getLen() {
		return len;
	}

	public void setLen(String len) {
		this.len = len;
	}
}
