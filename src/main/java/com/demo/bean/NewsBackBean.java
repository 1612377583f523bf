/*
 * Wraps a list of news entries in one property named DNewsletter, the same name as the nested
 * entry type. Each DNewsletter entry carries strings for id, name, release date, author, summary,
 * description, file type, file path and two open flags, plus a boolean isDown that starts true.
 * DNewsletter is a non-static inner class, so every entry instance is tied to an enclosing
 * NewsBackBean object. The list getter and setter hand over the list reference itself.
 */
package com.demo.bean;

import java.util.List;

/**
 * 通知返回接口
 *
 */
public class NewsBackBean {
	/**
	 * The field shares the nested type's name. In List<DNewsletter> the name means the type, while
	 * the bare DNewsletter in the setter body means this field.
	 */
	private List<DNewsletter> DNewsletter;

	public List<DNewsletter> getDNewsletter() {
		return DNewsletter;
	}

	public void setDNewsletter(List<DNewsletter> dNewsletter) {
		DNewsletter = dNewsletter;
	}
	public class DNewsletter {
		private String news_id;
		private String news_name;
		private String news_release_date;
		private String news_author;
		private String news_general;
		private String news_description;
		private String news_file_type;
		private String news_file_path;
		private String open_flag;
		private String open_flag2;
		/**
		 * An entry whose setDown is never called reports true from isDown(). isDown and setDown
		 * follow the boolean bean pattern for this field.
		 */
		private boolean isDown=true;
		
		public String getOpen_flag2() {
			return open_flag2;
		}

		public void setOpen_flag2(String open_flag2) {
			this.open_flag2 = open_flag2;
		}

		public boolean isDown()
		{
			return isDown;
		}

		public void setDown(boolean isDown)
		{
			this.isDown = isDown;
		}

		public String getOpen_flag() {
			return open_flag;
		}

		public void setOpen_flag(String open_flag) {
			this.open_flag = open_flag;
		}

		public String getNews_id() {
			return news_id;
		}

		public void setNews_id(String news_id) {
			this.news_id = news_id;
		}

		public String getNews_name() {
			return news_name;
		}

		public void setNews_name(String news_name) {
			this.news_name = news_name;
		}

		public String getNews_release_date() {
			return news_release_date;
		}

		public void setNews_release_date(String news_release_date) {
			this.news_release_date = news_release_date;
		}

		public String getNews_author() {
			return news_author;
		}

		public void setNews_author(String news_author) {
			this.news_author = news_author;
		}

		public String getNews_general() {
			return news_general;
		}

		public void setNews_general(String news_general) {
			this.news_general = news_general;
		}

		public String getNews_description() {
			return news_description;
		}

		public void setNews_description(String news_description) {
			this.news_description = news_description;
		}

		public String getNews_file_type()
		{
			return news_file_type;
		}

		public void setNews_file_type(String news_file_type)
		{
			this.news_file_type = news_file_type;
		}

		public String getNews_file_path()
		{
			return news_file_path;
		}

		public void setNews_file_path(String news_file_path)
		{
			this.news_file_path = news_file_path;
		}

	}
}
