/*
 * Data holder for the news list answer: the status and error text, and the news items as
 * NewsListBean objects, each with id, title, creation time, image and link. Both classes are
 * Serializable, so a whole answer, list included, can be written with Java serialization.
 */
package com.zaltavio.hebeizy.szhomepage.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The news list answered by appinterface/news/indexnews: result "1" and the page of news.
 */
public class NewsListsEntity implements Serializable {
	private String result;
	private String errormsg;
	/**
	 * Stays null when never set, so callers meet null rather than an empty list.
	 */
	private List<NewsListBean> newsList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public List<NewsListBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsListBean> newsList) {
		this.newsList = newsList;
	}

	/**
	 * One news entry; every field is a plain string except the numeric id.
	 */
	public static class NewsListBean implements Serializable {
		private int id;
		private String title;
		private String createTime;
		private String image;
		private String httpUrl;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getHttpUrl() {
			return httpUrl;
		}

		public void setHttpUrl(String httpUrl) {
			this.httpUrl = httpUrl;
		}
	}
}
