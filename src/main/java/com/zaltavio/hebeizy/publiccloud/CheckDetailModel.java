/*
 * Response shape: result flag, error message, check records, error-log entries and their count.
 */
package com.zaltavio.hebeizy.publiccloud;

import java.util.List;

public class CheckDetailModel {
	public String result;
	public String errormsg;
	public int wrongDate;// 错误日志数目
	public List<CheckDataInfo> check_data;
	public List<WrongDetailInfo> wrongDetail;//错误日志数目详情
}
