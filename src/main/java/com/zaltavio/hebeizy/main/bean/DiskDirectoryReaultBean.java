/*
 * Models a directory listing: dirinfo carries subdirectory and file lists plus the current
 * directory string, next to Bean's result and errormsg.
 */
package com.zaltavio.hebeizy.main.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DiskDirectoryReaultBean extends Bean implements Serializable{

	public DirInfoBean dirinfo;

	private static final long serialVersionUID = 1L;

	public static class DirInfoBean implements Serializable {

		public List<DirectoryBean> directorys;
		public List<FileInfoBean> files;
		public String curdirectory;
	}

	/**
	 * Extending LitePal's DataSupport lets these entries, and FileInfoBean subclasses, be saved
	 * through LitePal.
	 */
	public static class DirectoryBean extends DataSupport implements Serializable{
	    public String id;
		public String name;
		public String createtime;
        public String updatetime;
	}
}
