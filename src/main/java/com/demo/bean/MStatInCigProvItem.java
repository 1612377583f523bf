/*
 * Carries one row of figures keyed by a cig_code and prov_code pair: a name beside each code, then
 * sales quantity, sales amount and share, each in four period variants. Every value, numeric ones
 * included, is a String. Each setter stores its argument unchanged and the matching getter returns
 * it, so null, blank or non-numeric text passes straight through, and any parsing or arithmetic
 * falls to the reader. Unset fields read as null.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * If BaseBean is not itself Serializable, its fields are not written, and it needs an accessible
 * no-arg constructor for deserialization to succeed.
 */
public class MStatInCigProvItem extends BaseBean implements Serializable {
	/**
	 * Fixed serialization version. Changing it makes instances written under the old value fail to
	 * deserialize with InvalidClassException, so keep it when only adding fields.
	 */
	private static final long serialVersionUID = 3866141623868882092L;

	/**
	 * Both y and m are kept exactly as set, with no format or range check.
	 */
	private String y;
	private String m;
	
	//卷烟编码、卷烟名称
	private String cig_code;
	/**
	 * Code and name are set separately, and nothing keeps them consistent.
	 */
	private String cig_name;
	
	//所属市州代码、名称
	private String prov_code;
	private String prov_name;

	//卷烟批发【本月】销量
	private String com_sal_qty;
	//卷烟批发【上月】销量
	private String com_sal_qty_l;
	//卷烟批发销量【上年同期】
	private String com_sal_qty_y_a;
	//卷烟批发销量【上上月】
	private String com_sal_qty_y_a_l;
	
	//卷烟批发【本月】销售额
	private String com_sal_amt;
	//卷烟批发【上月】销售额
	private String com_sal_amt_l;
	//卷烟批发销售额【上年同期】
	private String com_sal_amt_y_a;
	//卷烟批发销售额【上上月】
	private String com_sal_amt_y_a_l;
	
	//卷烟批发【本月】份额
	private String com_unit_stru;
	//卷烟批发【上月】份额
	private String com_unit_stru_l;
	//卷烟批发份额【上年同期】
	private String com_unit_stru_y_a;
	//卷烟批发份额【上上月】
	private String com_unit_stru_y_a_l;
	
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
	public String getCig_code() {
		return cig_code;
	}
	public void setCig_code(String cig_code) {
		this.cig_code = cig_code;
	}
	public String getCig_name() {
		return cig_name;
	}
	public void setCig_name(String cig_name) {
		this.cig_name = cig_name;
	}
	public String getProv_code() {
		return prov_code;
	}
	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}
	public String getProv_name() {
		return prov_name;
	}
	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}
	/**
	 * Returns the raw text, so callers needing a number must parse it and cope with null or
	 * non-numeric values.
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
	/**
	 * Share text is stored exactly as passed, so its scale and format depend on the caller.
	 */
	public String getCom_unit_stru() {
		return com_unit_stru;
	}
	public void setCom_unit_stru(String com_unit_stru) {
		this.com_unit_stru = com_unit_stru;
	}
	public String getCom_unit_stru_l() {
		return com_unit_stru_l;
	}
	public void setCom_unit_stru_l(String com_unit_stru_l) {
		this.com_unit_stru_l = com_unit_stru_l;
	}
	public String getCom_unit_stru_y_a() {
		return com_unit_stru_y_a;
	}
	public void setCom_unit_stru_y_a(String com_unit_stru_y_a) {
		this.com_unit_stru_y_a = com_unit_stru_y_a;
	}
	public String getCom_unit_stru_y_a_l() {
		return com_unit_stru_y_a_l;
	}
	public void setCom_unit_stru_y_a_l(String com_unit_stru_y_a_l) {
		this.com_unit_stru_y_a_l = com_unit_stru_y_a_l;
	}
	/**
	 * Static accessor for the constant; calling it has no effect on serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
