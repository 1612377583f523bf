/*
 * Serializable record joining a user_id, a module (module_id, module_name, assist_col_name) and a
 * unit (unit_id, unit_name, unit_display_name, unit_title) with display flags, a stat_date, a num
 * value and a float no_sort_row. Most fields are Strings stored and returned unchanged;
 * data_source is the exception, since its getter ignores the stored field.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 用户，模块和指标之间的关系表
 */
public class UserUnitItem implements Serializable{

	private static final long serialVersionUID = -9098490204029374420L;
	private String user_id;
	private String module_id;
	private String module_name;
	private String assist_col_name;
	private String unit_id;
	private String unit_name;
	private String unit_display_name;
	private String unit_title;
	private String is_display;
	private String data_source;
	/**
	 * A float that defaults to 0.0 when never set, while the String fields default to null.
	 */
	private float no_sort_row;
	private String stat_date;
	private String num;
	private String is_display_local;
	
	public String getIs_display_local() {
		return is_display_local;
	}

	public void setIs_display_local(String is_display_local) {
		this.is_display_local = is_display_local;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Sets data_source to the same fixed text that getData_source returns, so the field and the
	 * getter start out equal.
	 */
	public UserUnitItem(){
		this.data_source="下行统计数据";
	}
	
	public void setAssist_col_name(String assist_col_name) {
		this.assist_col_name = assist_col_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public void setUnit_display_name(String unit_display_name) {
		this.unit_display_name = unit_display_name;
	}

	public void setUnit_title(String unit_title) {
		this.unit_title = unit_title;
	}

	public void setIs_display(String is_display) {
		this.is_display = is_display;
	}

	/**
	 * The value is kept in the field, but getData_source never reads it, so a caller sees no
	 * change through the getter.
	 */
	public void setData_source(String data_source) {
		this.data_source = data_source;
	}

	public void setStat_date(String stat_date) {
		this.stat_date = stat_date;
	}

	public String getNum() {
		return num;
	}

	public String getAssist_col_name() {
		return assist_col_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public String getUnit_id() {
		return unit_id;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public String getUnit_display_name() {
		return unit_display_name;
	}

	public String getUnit_title() {
		return unit_title;
	}

	public String getIs_display() {
		return is_display;
	}

	/**
	 * Returns the fixed literal whatever the constructor or setData_source stored; default
	 * serialization still writes the field itself.
	 */
	public String getData_source() {
		return "下行统计数据";
	}

	public String getStat_date() {
		return stat_date;
	}

	public float getNo_sort_row() {
		return no_sort_row;
	}

	public void setNo_sort_row(float no_sort_row) {
		this.no_sort_row = no_sort_row;
	}

}
