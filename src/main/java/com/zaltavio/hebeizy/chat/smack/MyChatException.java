/*
 * A checked exception whose message is the reason shown to the user.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * 即时通讯中的业务错误（登录失败、上传失败等），消息为给用户看的原因
 */
public class MyChatException extends Exception {

	public MyChatException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause while still giving a user-facing message.
	 */
	public MyChatException(String message, Throwable cause) {
		super(message, cause);
	}
}
