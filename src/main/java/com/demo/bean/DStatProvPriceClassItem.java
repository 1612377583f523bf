/*
 * Holds one row of a per-province price-class sales report as strings: year, month, date, class
 * code, province code, plus sales quantity and amount figures with their month-on-month and
 * year-on-year ratios, both current and prior-year. Setters store values as given. Each numeric
 * getter passes its field through the inherited getDecimal, while the identifying fields come back
 * raw.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 
 * @Title: 各省卷烟销售价类占比报表
 * 
 */
public class DStatProvPriceClassItem extends BaseBean implements Serializable {
 
	/**
	 * Fixed serialization id; leave it unchanged so that serialized instances of this class stay
	 * readable after edits.
	 */
	private static final long serialVersionUID = -6816946425747500717L;
	private String y;
	private String m;
	private String date;
	private String pr_class;
	private String prov_code;
	private String com_sal_qty;
	
	/**
	 * The year, month, date, class and province getters return the stored string untouched, so
	 * null comes back as null.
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPr_class() {
		return pr_class;
	}

	public void setPr_class(String prClass) {
		this.pr_class = prClass;
	}

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String provCode) {
		this.prov_code = provCode;
	}

	/**
	 * Every sales getter from here on routes its field through getDecimal from BaseBean, so the
	 * returned text may differ from the stored text; setters never convert.
	 */
	public String getCom_sal_qty() {
		return getDecimal(this.com_sal_qty);
	}

	public void setCom_sal_qty(String comSalQty) {
		this.com_sal_qty = comSalQty;
	}

	public String getCom_sal_qty_m_a() {
		return getDecimal(this.com_sal_qty_m_a);
	}

	public void setCom_sal_qty_m_a(String comSalQtyMA) {
		this.com_sal_qty_m_a = comSalQtyMA;
	}

	/**
	 * com_sal_qty_y_a and com_sal_amt_y_a are public fields, so code that reads them directly gets
	 * the raw string and skips this getDecimal step.
	 */
	public String getCom_sal_qty_y_a() {
		return getDecimal(this.com_sal_qty_y_a);
	}

	public void setCom_sal_qty_y_a(String comSalQtyYA) {
		this.com_sal_qty_y_a = comSalQtyYA;
	}
	/**
	 * The _l getters mirror the three above for the prior-year figures, with the same getDecimal
	 * step.
	 */
	public String getCom_sal_qty_l() {
		return getDecimal(this.com_sal_qty_l);
	}

	public void setCom_sal_qty_l(String comSalQtyL) {
		this.com_sal_qty_l = comSalQtyL;
	}

	public String getCom_sal_qty_m_a_l() {
		return getDecimal(this.com_sal_qty_m_a_l);
	}

	public void setCom_sal_qty_m_a_l(String comSalQtyMAL) {
		this.com_sal_qty_m_a_l = comSalQtyMAL;
	}

	public String getCom_sal_qty_y_a_l() {
		return getDecimal(this.com_sal_qty_y_a_l);
	}

	public void setCom_sal_qty_y_a_l(String comSalQtyYAL) {
		this.com_sal_qty_y_a_l = comSalQtyYAL;
	}

	public String getCom_sal_amt() {
		return getDecimal(this.com_sal_amt);
	}

	public void setCom_sal_amt(String comSalAmt) {
		this.com_sal_amt = comSalAmt;
	}

	public String getCom_sal_amt_m_a() {
		return getDecimal(this.com_sal_amt_m_a);
	}

	public void setCom_sal_amt_m_a(String comSalAmtMA) {
		this.com_sal_amt_m_a = comSalAmtMA;
	}
	
	public String getCom_sal_amt_y_a() {
		return getDecimal(this.com_sal_amt_y_a);
	}

	public void setCom_sal_amt_y_a(String comSalAmtYA) {
		this.com_sal_amt_y_a = comSalAmtYA;
	}

	public String getCom_sal_amt_l() {
		return getDecimal(this.com_sal_amt_l);
	}

	public void setCom_sal_amt_l(String comSalAmtL) {
		this.com_sal_amt_l = comSalAmtL;
	}

	public String getCom_sal_amt_m_a_l() {
		return getDecimal(this.com_sal_amt_m_a_l);
	}

	public void setCom_sal_amt_m_a_l(String comSalAmtMAL) {
		this.com_sal_amt_m_a_l = comSalAmtMAL;
	}

	public String getCom_sal_amt_y_a_l() {
		return getDecimal(this.com_sal_amt_y_a_l);
	}

	public void setCom_sal_amt_y_a_l(String comSalAmtYAL) {
		this.com_sal_amt_y_a_l = comSalAmtYAL;
	}

	// 销售额
	private String com_sal_amt;
	// 销售量环比
	private String com_sal_qty_m_a;
	// 销售量同比
	public String com_sal_qty_y_a;
	// 销售额环比
	private String com_sal_amt_m_a;
	// 销售额同比
	public String com_sal_amt_y_a;
	// 销售量（上年）
	private String com_sal_qty_l;
	// 销售量环比（上年）
	private String com_sal_qty_m_a_l;
	// 销售量同比（上年）
	private String com_sal_qty_y_a_l;
	// 销售额（上年）
	private String com_sal_amt_l;
	// 销售额环比（上年）
	private String com_sal_amt_m_a_l;
	// 销售额同比（上年）
	private String com_sal_amt_y_a_l;
	
}
