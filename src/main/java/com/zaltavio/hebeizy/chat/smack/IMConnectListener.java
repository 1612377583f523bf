/*
 * Listener that IMConnection calls through onConnection once doConnect gets a connected session.
 */
package com.zaltavio.hebeizy.chat.smack;

public interface IMConnectListener {
	public void onConnection(); 
	
	public void onDisConnection();
}
