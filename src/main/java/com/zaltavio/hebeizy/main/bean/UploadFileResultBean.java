/*
 * Adds a single FileInfoBean fileinfo to Bean's result and errormsg.
 */
package com.zaltavio.hebeizy.main.bean;

public class UploadFileResultBean extends Bean {

	public FileInfoBean fileinfo;
}
