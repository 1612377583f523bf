/*
 * Serializable record linking a user_id to a module by module_id and module_name, with is_alte and
 * num values, each a String stored and returned unchanged.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 用户和模块之间的关系表
 */
public class UserModuleItem implements Serializable{

	private static final long serialVersionUID = 8060297062505890385L;
	private String user_id;
	private String module_id;
	private String module_name;
	private String is_alte;
	/**
	 * Held as text, so no numeric check or conversion happens on set or get.
	 */
	private String num;

	public void setNum(String num) {
		this.num = num;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public void setIs_alte(String is_alte) {
		this.is_alte = is_alte;
	}

	public String getNum() {
		return num;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public String getIs_alte() {
		return is_alte;
	}

}
