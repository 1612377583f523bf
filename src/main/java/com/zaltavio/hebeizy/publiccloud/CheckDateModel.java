/*
 * Mutable bean for one attendance record with four string properties: detail, type, date and
 * address. Each has a plain getter and setter, with no checks or defaults, so an unset property
 * reads as null.
 */
package com.zaltavio.hebeizy.publiccloud;

/**
 * 定义Item item的数据
 */
public class CheckDateModel {
	private String check_detail;
	private String check_type;
	private String check_date;
	private String check_address;
	public String getCheck_detail() {
		return check_detail;
	}
	public void setCheck_detail(String check_detail) {
		this.check_detail = check_detail;
	}
	public String getCheck_type() {
		return check_type;
	}
	public void setCheck_type(String check_type) {
		this.check_type = check_type;
	}
	public String getCheck_date() {
		return check_date;
	}
	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}
	public String getCheck_address() {
		return check_address;
	}
	public void setCheck_address(String check_address) {
		this.check_address = check_address;
	}

	
}
