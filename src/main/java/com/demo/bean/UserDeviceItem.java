/*
 * Serializable record tying a user_id to a device by devi_id, devi_type and devi_name, plus an
 * is_logout value, all kept as unchecked strings.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 用户与设备之间的关系
 */
public class UserDeviceItem implements Serializable{

	private static final long serialVersionUID = -3602017431614177885L;
	private String user_id;
	private String devi_id;
	private String devi_type;
	private String devi_name;
	/**
	 * A String, not a boolean, so callers compare its text; it is null until set.
	 */
	private String is_logout;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setDevi_id(String devi_id) {
		this.devi_id = devi_id;
	}

	public void setDevi_type(String devi_type) {
		this.devi_type = devi_type;
	}

	public void setDevi_name(String devi_name) {
		this.devi_name = devi_name;
	}

	public void setIs_logout(String is_logout) {
		this.is_logout = is_logout;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getDevi_id() {
		return devi_id;
	}

	public String getDevi_type() {
		return devi_type;
	}

	public String getDevi_name() {
		return devi_name;
	}

	public String getIs_logout() {
		return is_logout;
	}
}
