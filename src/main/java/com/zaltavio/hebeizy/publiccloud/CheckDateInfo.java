/*
 * Holder for one calendar date string plus a flag string.
 */
package com.zaltavio.hebeizy.publiccloud;

public class CheckDateInfo {
	/*
	 *打卡考勤日志
	 */

	public String checkDate;// 打卡日期
	public String checkFlag;// 打卡标志

}
