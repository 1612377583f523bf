/*
 * Receiver fed by IMMinaClientHandler: parsed packets go to onReceivePacket, and the loginOutInfo
 * text of a loginOut message goes to onReceiveString.
 */
package com.zaltavio.hebeizy.chat.smack;

public interface IMReceivePacketListener {
	void onReceivePacket(IMRecEntity rec);
	void onReceiveString(String sessionstr);
}
