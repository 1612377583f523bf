/*
 * Base holding result and errormsg strings, which several response classes extend and share.
 */
package com.zaltavio.hebeizy.main.bean;

public class Bean {

	public String result;
	public String errormsg;
}
