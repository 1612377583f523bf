/*
 * Public-field message envelope. The from and client fields have fixed defaults, and create_time
 * is set from the wall clock when the object is built.
 */
package com.zaltavio.hebeizy.chat.smack;

public class Command {
	public String to;//to
	public String contenttype;
	public String from = "agent:mportal";//from
	public String client = "cportal";//消息来源
	public Content[] content;
	public long create_time = System.currentTimeMillis();
}
