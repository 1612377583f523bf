/*
 * Carries one opened-newsletter mark: row id, user_id, news_id and news_flag, all but the id as
 * text.
 */
package com.demo.bean;

/**
 * 已读标记: a newsletter the user opened (kept by FinalDb).
 */
public class IsOpenBean {

	private int id;
	/**
	 * Text values, so comparisons against them are string comparisons.
	 */
	private String user_id;
	private String news_id;
	private String news_flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_flag() {
		return news_flag;
	}

	public void setNews_flag(String news_flag) {
		this.news_flag = news_flag;
	}

}
