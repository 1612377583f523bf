/*
 * Holds a serial string plus an int result and version, unlike Bean's string result.
 */
package com.zaltavio.hebeizy.main.bean;

/**
 * 创建会议命令消息
 */
public class CreateMeetingBean {

	public String serial;
	public int result;
	public int version;
}
