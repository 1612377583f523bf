/*
 * Carries a user's id and name.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 用户（表 user）.
 */
public class UserItem implements Serializable {

	/**
	 * Fixed, so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
