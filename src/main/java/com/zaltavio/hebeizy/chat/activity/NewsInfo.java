/*
 * Holds one news item: its id, title, publish date, image and article address, all as plain
 * strings that start null and are filled through the setters. Being Serializable lets it be
 * written out with Java object serialization, such as for a cache.
 */
package com.zaltavio.hebeizy.chat.activity;

import java.io.Serializable;

/**
 * 新闻列表中的一条：标题、发布时间、配图与正文地址（也作为缓存对象保存，故可序列化）
 */
public class NewsInfo implements Serializable {
	private String id;
	private String title;
	private String openDate;
	private String image;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
