/*
 * Holds one user name in a public field set by the constructor.
 */
package com.zaltavio.hebeizy.chat;

public class ToUserJson {
	public ToUserJson(String username)
	{
		user = username;
	}
    public String user;
}
