/*
 * Single no-argument callback, beKick, with no result.
 */
package com.zaltavio.hebeizy.chat.smack;

public interface IMBeKickListener {

	void beKick();
}
