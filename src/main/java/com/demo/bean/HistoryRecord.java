/*
 * Carries a searched text with its row id.
 */
package com.demo.bean;

/**
 * 搜索历史: a text searched for in the newsletters (kept by FinalDb).
 */
public class HistoryRecord {

	/**
	 * Row id of the stored record.
	 */
	private int id;
	private String message;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
