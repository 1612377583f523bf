/*
 * Holds one row of figures keyed by province, city and cig codes together with their names. It
 * carries a com_rat pair, sales quantity and amount in four period variants, unit_stru in four,
 * and stock in two. Every field is a String that its setter stores unchanged and its getter
 * returns as is, so no parsing, validation or defaulting happens here and unset fields read as
 * null. The accessors appear in a different order from the fields, which has no effect on
 * behaviour.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInCityCigItem extends BaseBean implements Serializable {
	/**
	 * The same constant appears in MStatInCityClassItem. Deserialization matches the class name as
	 * well, so the two classes do not clash.
	 */
	private static final long serialVersionUID = 3866721623098882093L;

	private String y;
	
	/**
	 * y and m, like every other field here, accept any String, including null.
	 */
	private String m;
	//编码、名称
	private String prov_code;
	/**
	 * Each name sits beside its code, with nothing linking the two.
	 */
	private String prov_name;
	private String city_code;
	private String city_name;
	private String cig_code;
	private String cig_name;
	/**
	 * Only a current and an _l variant exist for com_rat, unlike the four variants of the sales
	 * fields.
	 */
	private String com_rat;
	private String com_rat_l;
	private String com_sal_qty;
	private String com_sal_qty_l;
	private String com_sal_qty_y_a;
	private String com_sal_qty_y_a_l;
	private String com_sal_amt;
	private String com_sal_amt_l;
	private String com_sal_amt_y_a;
	private String com_sal_amt_y_a_l;
	/**
	 * These lack the com_ prefix used in MStatInCigProvItem, so their accessors are getUnit_stru
	 * and the like. Code reading both classes must call each class's own names.
	 */
	private String unit_stru;
	private String unit_stru_l;
	private String unit_stru_y_a;
	private String unit_stru_y_a_l;
	
	private String com_stk_qty;
	private String com_stk_qty_l;
	
	/**
	 * Returns the static constant only; it plays no part in serialization.
	 */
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
	public String getCig_name() {
		return cig_name;
	}
	public void setCig_name(String cig_name) {
		this.cig_name = cig_name;
	}
	public String getCig_code() {
		return cig_code;
	}
	public void setCig_code(String cig_code) {
		this.cig_code = cig_code;
	}
	/**
	 * Raw text as set, so any comparison with com_rat_l needs both values parsed first.
	 */
	public String getCom_rat() {
		return com_rat;
	}
	public void setCom_rat(String com_rat) {
		this.com_rat = com_rat;
	}
	public String getCom_rat_l() {
		return com_rat_l;
	}
	public void setCom_rat_l(String com_rat_l) {
		this.com_rat_l = com_rat_l;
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
	 * Stock has two variants, current and _l, with no prior-year counterpart.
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
