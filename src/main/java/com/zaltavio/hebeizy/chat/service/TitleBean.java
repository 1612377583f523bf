/*
 * Plain holder for a single public title string.
 */
package com.zaltavio.hebeizy.chat.service;

public class TitleBean {

    public String title;
}
