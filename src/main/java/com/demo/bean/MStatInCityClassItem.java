/*
 * Holds one row of figures keyed by province and city codes plus a c_class value. It also carries
 * a class_name, sales quantity and amount in four period variants, unit_stru in four, and stock in
 * two. Its fields match MStatInCityCigItem, except that c_class and class_name replace the cig
 * code and name and there is no com_rat pair. Values are Strings passed through setters and
 * getters unchanged, so unset fields read as null.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * Extends BaseBean and is Serializable like the other row classes. All of its own state is String,
 * which serializes without extra handling.
 */
public class MStatInCityClassItem extends BaseBean implements Serializable{
	/**
	 * Equal to MStatInCityCigItem's constant. Since the class name is checked too, keep this one
	 * unchanged so that earlier serialized rows of this class still load.
	 */
	private static final long serialVersionUID = 3866721623098882093L;

	private String y;
	
	private String m;
	//编码、名称
	private String prov_code;
	private String prov_name;
	private String city_code;
	private String city_name;
	//卷烟分类：1：A、2：B、3：C、4 D
	private String c_class;
	//格子里面的名字
	private String class_name;
	private String com_sal_qty;
	private String com_sal_qty_l;
	private String com_sal_qty_y_a;
	private String com_sal_qty_y_a_l;
	private String com_sal_amt;
	private String com_sal_amt_l;
	private String com_sal_amt_y_a;
	private String com_sal_amt_y_a_l;
	private String unit_stru;
	private String unit_stru_l;
	private String unit_stru_y_a;
	private String unit_stru_y_a_l;
	
	private String com_stk_qty;
	private String com_stk_qty_l;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getProv_name() {
		return prov_name;
	}
	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public String getProv_code() {
		return prov_code;
	}
	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	/**
	 * Returns the code exactly as set, so comparisons against the listed values are plain string
	 * comparisons, and null is possible.
	 */
	public String getC_class() {
		return c_class;
	}
	public void setC_class(String c_class) {
		this.c_class = c_class;
	}
	/**
	 * Raw quantity text, so parse and null-check it before summing rows.
	 */
	public String getCom_sal_qty() {
		return com_sal_qty;
	}
	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}
	public String getCom_sal_qty_l() {
		return com_sal_qty_l;
	}
	public void setCom_sal_qty_l(String com_sal_qty_l) {
		this.com_sal_qty_l = com_sal_qty_l;
	}
	public String getCom_sal_qty_y_a() {
		return com_sal_qty_y_a;
	}
	public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}
	public String getCom_sal_qty_y_a_l() {
		return com_sal_qty_y_a_l;
	}
	public void setCom_sal_qty_y_a_l(String com_sal_qty_y_a_l) {
		this.com_sal_qty_y_a_l = com_sal_qty_y_a_l;
	}
	public String getCom_sal_amt() {
		return com_sal_amt;
	}
	public void setCom_sal_amt(String com_sal_amt) {
		this.com_sal_amt = com_sal_amt;
	}
	public String getCom_sal_amt_l() {
		return com_sal_amt_l;
	}
	public void setCom_sal_amt_l(String com_sal_amt_l) {
		this.com_sal_amt_l = com_sal_amt_l;
	}
	public String getCom_sal_amt_y_a() {
		return com_sal_amt_y_a;
	}
	public void setCom_sal_amt_y_a(String com_sal_amt_y_a) {
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}
	public String getCom_sal_amt_y_a_l() {
		return com_sal_amt_y_a_l;
	}
	public void setCom_sal_amt_y_a_l(String com_sal_amt_y_a_l) {
		this.com_sal_amt_y_a_l = com_sal_amt_y_a_l;
	}
	public String getUnit_stru() {
		return unit_stru;
	}
	public void setUnit_stru(String unit_stru) {
		this.unit_stru = unit_stru;
	}
	public String getUnit_stru_l() {
		return unit_stru_l;
	}
	public void setUnit_stru_l(String unit_stru_l) {
		this.unit_stru_l = unit_stru_l;
	}
	public String getUnit_stru_y_a() {
		return unit_stru_y_a;
	}
	public void setUnit_stru_y_a(String unit_stru_y_a) {
		this.unit_stru_y_a = unit_stru_y_a;
	}
	public String getUnit_stru_y_a_l() {
		return unit_stru_y_a_l;
	}
	public void setUnit_stru_y_a_l(String unit_stru_y_a_l) {
		this.unit_stru_y_a_l = unit_stru_y_a_l;
	}
	/**
	 * Stock covers only the current and _l periods.
	 */
	public String getCom_stk_qty() {
		return com_stk_qty;
	}
	public void setCom_stk_qty(String com_stk_qty) {
		this.com_stk_qty = com_stk_qty;
	}
	public String getCom_stk_qty_l() {
		return com_stk_qty_l;
	}
	public void setCom_stk_qty_l(String com_stk_qty_l) {
		this.com_stk_qty_l = com_stk_qty_l;
	}
	
}
