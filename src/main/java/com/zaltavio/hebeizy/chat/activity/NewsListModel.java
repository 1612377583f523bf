/*
 * Holds a news list result: its flag string and the NewsInfo items.
 */
package com.zaltavio.hebeizy.chat.activity;

import java.util.List;

public class NewsListModel {
	public String flag;// 返回结果标志
	public List<NewsInfo> newsList;// 集合类
}
