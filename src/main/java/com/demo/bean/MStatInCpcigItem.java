/*
 * Holds one row of per-item figures, keyed by cig_code and cig_name, in String fields with getters
 * and setters and no further logic. It has the same ins_ prod, sal, unit_stru and stk groups as
 * MStatInClassItem, plus zxsal and hgsal groups of quantity and amount. Most groups come in four
 * suffix forms, plain, _l, _y_a and _y_a_l, while stock has only the plain and _l forms. Every
 * value is stored as given, null included, and never parsed here, so any arithmetic or formatting
 * falls to the code that reads these fields.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInCpcigItem extends BaseBean implements Serializable {

	/**
	 * Fixed version for Java serialization. It differs from the other beans' values, and changing
	 * it breaks reading of instances saved under the old one.
	 */
	private static final long serialVersionUID = 3866721623868882029L;

	/**
	 * Year and month fields are text, so ordering rows by them compares strings, where "10" comes
	 * before "9".
	 */
	private String y;

	private String m;
	/**
	 * Code and name are set independently; nothing here checks that they belong together.
	 */
	private String cig_code;
	private String cig_name;
	/**
	 * Production figures start the four-form suffix pattern used by most groups below.
	 */
	private String ins_prod_qty;

	private String ins_prod_qty_l;

	private String ins_prod_qty_y_a;

	private String ins_prod_qty_y_a_l;

	private String ins_sal_qty;

	private String ins_sal_qty_l;

	private String ins_sal_qty_y_a;

	private String ins_sal_qty_y_a_l;

	private String ins_sal_amt;

	private String ins_sal_amt_l;

	private String ins_sal_amt_y_a;

	private String ins_sal_amt_y_a_l;

	private String ins_unit_stru;

	private String ins_unit_stru_l;

	private String ins_unit_stru_y_a;

	private String ins_unit_stru_y_a_l;

	/**
	 * Stock, like in the class-level bean, has only the plain and _l forms, so it has no _y_a
	 * accessors.
	 */
	private String ins_stk_qty;

	private String ins_stk_qty_l;

	/**
	 * The zxsal group has quantity and amount, each in the four forms. These are independent of
	 * the plain ins_sal fields; nothing here derives one from the other or keeps a total across
	 * them.
	 */
	private String ins_zxsal_qty;

	private String ins_zxsal_qty_l;

	private String ins_zxsal_qty_y_a;

	private String ins_zxsal_qty_y_a_l;

	private String ins_zxsal_amt;

	private String ins_zxsal_amt_l;

	private String ins_zxsal_amt_y_a;

	private String ins_zxsal_amt_y_a_l;

	/**
	 * The hgsal group has the same shape as zxsal and is just as independent of the other sales
	 * fields.
	 */
	private String ins_hgsal_qty;

	private String ins_hgsal_qty_l;

	private String ins_hgsal_qty_y_a;

	private String ins_hgsal_qty_y_a_l;

	private String ins_hgsal_amt;

	private String ins_hgsal_amt_l;

	private String ins_hgsal_amt_y_a;

	private String ins_hgsal_amt_y_a_l;

	/**
	 * Accessor order does not follow field order here; order has no effect on behaviour.
	 */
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

	/**
	 * Static accessor that returns the constant; serialization reads the field directly, not this
	 * method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIns_zxsal_qty() {
		return ins_zxsal_qty;
	}

	/**
	 * Setters store the argument as given, null or empty string included, with no trimming or
	 * validation.
	 */
	public void setIns_zxsal_qty(String ins_zxsal_qty) {
		this.ins_zxsal_qty = ins_zxsal_qty;
	}

	public String getIns_zxsal_qty_l() {
		return ins_zxsal_qty_l;
	}

	public void setIns_zxsal_qty_l(String ins_zxsal_qty_l) {
		this.ins_zxsal_qty_l = ins_zxsal_qty_l;
	}

	public String getIns_zxsal_qty_y_a() {
		return ins_zxsal_qty_y_a;
	}

	public void setIns_zxsal_qty_y_a(String ins_zxsal_qty_y_a) {
		this.ins_zxsal_qty_y_a = ins_zxsal_qty_y_a;
	}

	public String getIns_zxsal_qty_y_a_l() {
		return ins_zxsal_qty_y_a_l;
	}

	public void setIns_zxsal_qty_y_a_l(String ins_zxsal_qty_y_a_l) {
		this.ins_zxsal_qty_y_a_l = ins_zxsal_qty_y_a_l;
	}

	public String getIns_zxsal_amt() {
		return ins_zxsal_amt;
	}

	public void setIns_zxsal_amt(String ins_zxsal_amt) {
		this.ins_zxsal_amt = ins_zxsal_amt;
	}

	public String getIns_zxsal_amt_l() {
		return ins_zxsal_amt_l;
	}

	public void setIns_zxsal_amt_l(String ins_zxsal_amt_l) {
		this.ins_zxsal_amt_l = ins_zxsal_amt_l;
	}

	public String getIns_zxsal_amt_y_a() {
		return ins_zxsal_amt_y_a;
	}

	public void setIns_zxsal_amt_y_a(String ins_zxsal_amt_y_a) {
		this.ins_zxsal_amt_y_a = ins_zxsal_amt_y_a;
	}

	public String getIns_zxsal_amt_y_a_l() {
		return ins_zxsal_amt_y_a_l;
	}

	public void setIns_zxsal_amt_y_a_l(String ins_zxsal_amt_y_a_l) {
		this.ins_zxsal_amt_y_a_l = ins_zxsal_amt_y_a_l;
	}

	public String getIns_hgsal_qty() {
		return ins_hgsal_qty;
	}

	public void setIns_hgsal_qty(String ins_hgsal_qty) {
		this.ins_hgsal_qty = ins_hgsal_qty;
	}

	public String getIns_hgsal_qty_l() {
		return ins_hgsal_qty_l;
	}

	public void setIns_hgsal_qty_l(String ins_hgsal_qty_l) {
		this.ins_hgsal_qty_l = ins_hgsal_qty_l;
	}

	public String getIns_hgsal_qty_y_a() {
		return ins_hgsal_qty_y_a;
	}

	public void setIns_hgsal_qty_y_a(String ins_hgsal_qty_y_a) {
		this.ins_hgsal_qty_y_a = ins_hgsal_qty_y_a;
	}

	public String getIns_hgsal_qty_y_a_l() {
		return ins_hgsal_qty_y_a_l;
	}

	public void setIns_hgsal_qty_y_a_l(String ins_hgsal_qty_y_a_l) {
		this.ins_hgsal_qty_y_a_l = ins_hgsal_qty_y_a_l;
	}

	public String getIns_hgsal_amt() {
		return ins_hgsal_amt;
	}

	public void setIns_hgsal_amt(String ins_hgsal_amt) {
		this.ins_hgsal_amt = ins_hgsal_amt;
	}

	public String getIns_hgsal_amt_l() {
		return ins_hgsal_amt_l;
	}

	public void setIns_hgsal_amt_l(String ins_hgsal_amt_l) {
		this.ins_hgsal_amt_l = ins_hgsal_amt_l;
	}

	public String getIns_hgsal_amt_y_a() {
		return ins_hgsal_amt_y_a;
	}

	public void setIns_hgsal_amt_y_a(String ins_hgsal_amt_y_a) {
		this.ins_hgsal_amt_y_a = ins_hgsal_amt_y_a;
	}

	public String getIns_hgsal_amt_y_a_l() {
		return ins_hgsal_amt_y_a_l;
	}

	public void setIns_hgsal_amt_y_a_l(String ins_hgsal_amt_y_a_l) {
		this.ins_hgsal_amt_y_a_l = ins_hgsal_amt_y_a_l;
	}

	/**
	 * Returns the raw text. A caller that needs a number must parse it and handle null or an empty
	 * value itself.
	 */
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

	public String getIns_prod_qty() {
		return ins_prod_qty;
	}

	public void setIns_prod_qty(String ins_prod_qty) {
		this.ins_prod_qty = ins_prod_qty;
	}

	public String getIns_prod_qty_l() {
		return ins_prod_qty_l;
	}

	public void setIns_prod_qty_l(String ins_prod_qty_l) {
		this.ins_prod_qty_l = ins_prod_qty_l;
	}

	public String getIns_prod_qty_y_a() {
		return ins_prod_qty_y_a;
	}

	public void setIns_prod_qty_y_a(String ins_prod_qty_y_a) {
		this.ins_prod_qty_y_a = ins_prod_qty_y_a;
	}

	public String getIns_prod_qty_y_a_l() {
		return ins_prod_qty_y_a_l;
	}

	public void setIns_prod_qty_y_a_l(String ins_prod_qty_y_a_l) {
		this.ins_prod_qty_y_a_l = ins_prod_qty_y_a_l;
	}

	public String getIns_sal_qty() {
		return ins_sal_qty;
	}

	public void setIns_sal_qty(String ins_sal_qty) {
		this.ins_sal_qty = ins_sal_qty;
	}

	public String getIns_sal_qty_l() {
		return ins_sal_qty_l;
	}

	public void setIns_sal_qty_l(String ins_sal_qty_l) {
		this.ins_sal_qty_l = ins_sal_qty_l;
	}

	public String getIns_sal_qty_y_a() {
		return ins_sal_qty_y_a;
	}

	public void setIns_sal_qty_y_a(String ins_sal_qty_y_a) {
		this.ins_sal_qty_y_a = ins_sal_qty_y_a;
	}

	public String getIns_sal_qty_y_a_l() {
		return ins_sal_qty_y_a_l;
	}

	public void setIns_sal_qty_y_a_l(String ins_sal_qty_y_a_l) {
		this.ins_sal_qty_y_a_l = ins_sal_qty_y_a_l;
	}

	public String getIns_sal_amt() {
		return ins_sal_amt;
	}

	public void setIns_sal_amt(String ins_sal_amt) {
		this.ins_sal_amt = ins_sal_amt;
	}

	public String getIns_sal_amt_l() {
		return ins_sal_amt_l;
	}

	public void setIns_sal_amt_l(String ins_sal_amt_l) {
		this.ins_sal_amt_l = ins_sal_amt_l;
	}

	public String getIns_sal_amt_y_a() {
		return ins_sal_amt_y_a;
	}

	public void setIns_sal_amt_y_a(String ins_sal_amt_y_a) {
		this.ins_sal_amt_y_a = ins_sal_amt_y_a;
	}

	public String getIns_sal_amt_y_a_l() {
		return ins_sal_amt_y_a_l;
	}

	public void setIns_sal_amt_y_a_l(String ins_sal_amt_y_a_l) {
		this.ins_sal_amt_y_a_l = ins_sal_amt_y_a_l;
	}

	public String getIns_unit_stru() {
		return ins_unit_stru;
	}

	public void setIns_unit_stru(String ins_unit_stru) {
		this.ins_unit_stru = ins_unit_stru;
	}

	public String getIns_unit_stru_l() {
		return ins_unit_stru_l;
	}

	public void setIns_unit_stru_l(String ins_unit_stru_l) {
		this.ins_unit_stru_l = ins_unit_stru_l;
	}

	public String getIns_unit_stru_y_a() {
		return ins_unit_stru_y_a;
	}

	public void setIns_unit_stru_y_a(String ins_unit_stru_y_a) {
		this.ins_unit_stru_y_a = ins_unit_stru_y_a;
	}

	public String getIns_unit_stru_y_a_l() {
		return ins_unit_stru_y_a_l;
	}

	public void setIns_unit_stru_y_a_l(String ins_unit_stru_y_a_l) {
		this.ins_unit_stru_y_a_l = ins_unit_stru_y_a_l;
	}

	public String getIns_stk_qty() {
		return ins_stk_qty;
	}

	public void setIns_stk_qty(String ins_stk_qty) {
		this.ins_stk_qty = ins_stk_qty;
	}

	/**
	 * Returns null if the setter was never called, as every getter in this bean does.
	 */
	public String getIns_stk_qty_l() {
		return ins_stk_qty_l;
	}

	public void setIns_stk_qty_l(String ins_stk_qty_l) {
		this.ins_stk_qty_l = ins_stk_qty_l;
	}

}
