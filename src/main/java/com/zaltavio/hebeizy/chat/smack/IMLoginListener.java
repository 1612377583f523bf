/*
 * Single callback, afterIMLogonSuccess, taking no arguments and returning nothing.
 */
package com.zaltavio.hebeizy.chat.smack;

public interface IMLoginListener {
	public void afterIMLogonSuccess();
}
