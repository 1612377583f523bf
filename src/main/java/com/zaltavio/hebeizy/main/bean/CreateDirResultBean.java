/*
 * Adds a DirectoryBean dirinfo next to the result and errormsg inherited from Bean.
 */
package com.zaltavio.hebeizy.main.bean;

public class CreateDirResultBean extends Bean {

	public DiskDirectoryReaultBean.DirectoryBean dirinfo;
}
