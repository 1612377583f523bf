/*
 * Pair of no-argument callbacks, onIMConnect and onIMDisconnect.
 */
package com.zaltavio.hebeizy.chat.smack;

public interface IMEventListener {

	void onIMConnect();
	
	void onIMDisconnect();
}
