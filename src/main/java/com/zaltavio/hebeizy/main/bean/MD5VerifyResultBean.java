/*
 * Adds an int isexist flag to Bean's result and errormsg.
 */
package com.zaltavio.hebeizy.main.bean;

public class MD5VerifyResultBean extends Bean{


	/**
	 * isexist 是否存在:是:1、否:0
	 */
	public int isexist;
}
