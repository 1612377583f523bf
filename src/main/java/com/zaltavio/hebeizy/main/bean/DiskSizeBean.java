/*
 * Adds an info object with total, used and remaining space as longs to Bean's result and errormsg;
 * all parts are Serializable.
 */
package com.zaltavio.hebeizy.main.bean;

import java.io.Serializable;

public class DiskSizeBean extends Bean implements Serializable {

	/**
	 * info
	 * 私有网盘容量信息
	 */
	public DiskSizeInfoBean info;

	public static class DiskSizeInfoBean implements Serializable {

		/**
		 * disksize
		 * 总共空间
		 */
		public long disksize;

		/**
		 * usedsize
		 * 已使用空间
		 */
		public long usedsize;

		/**
		 * enablesize
		 * 剩余空间
		 */
		public long enablesize;
	}
}
