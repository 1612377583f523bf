/*
 * Carries one m_stat_prov row, all as text: y, m, the province code and name, and com_sal_amt,
 * com_sal_qty with their _l counterparts.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 月统计-省份（表 m_stat_prov）: the commercial sales of a province for a month.
 */
public class MStatProvItem implements Serializable {

	/**
	 * Fixed, so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String y;
	private String m;
	private String prov_code;
	private String prov_name;
	/**
	 * Amounts and quantities are strings, so any sum or ratio must parse them first; the getter
	 * names match ReflectionUtil.getGetMethodName, e.g. "com_sal_amt" gives getCom_sal_amt.
	 */
	private String com_sal_amt;
	private String com_sal_amt_l;
	private String com_sal_qty;
	private String com_sal_qty_l;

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

	public String getProv_name() {
		return prov_name;
	}

	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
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

}
