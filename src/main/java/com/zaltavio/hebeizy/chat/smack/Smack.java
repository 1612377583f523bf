/*
 * Contract for a chat client. login may throw MyChatException, logout reports its result as a
 * boolean, and isAuthenticated exposes the login state.
 */
package com.zaltavio.hebeizy.chat.smack;

public interface Smack {
	public boolean login(String uid, String passwd,String sessionId)throws MyChatException;

	public boolean isAuthenticated();

	public void sendMessage(ChatMessage chatMessage);

	public boolean logout(String uid,String sessionId);
}
