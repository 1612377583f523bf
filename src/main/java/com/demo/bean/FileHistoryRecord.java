/*
 * Carries a stored file name with its row id.
 */
package com.demo.bean;

/**
 * 已下载文件: the name of a newsletter file downloaded (kept by FinalDb).
 */
public class FileHistoryRecord {

	/**
	 * Row id of the stored record.
	 */
	private int id;
	private String fileName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
