/*
 * Holds only a title string in one public field, with no behaviour.
 */
package com.zaltavio.hebeizy.main.bean;

public class ContentBean {

	public String title;
}
