/*
 * Holds one factory's monthly profit and tax figures: totals for tax-plus-profit, tax and profit,
 * their year-on-year ratios, a consumption-tax ratio, and brand and market-size variants of the
 * tax-plus-profit ratio. It is a plain data holder and defines no view method of its own. Setters
 * store strings untouched, and numeric getters return them through the inherited getDecimal.
 */
package com.demo.bean;

import java.io.Serializable;

/***********************************************************************
 * <p>
 * 烟厂财务报表/卷烟全局化利润贡献报表
 * </p>
 ***********************************************************************/
public class MFinaFactPopItem extends BaseBean implements Serializable {
	/**
	 * Fixed serialization id; keep it stable so that previously serialized objects still load.
	 */
	private static final long serialVersionUID = 6504300246479290056L;
	/**
	 *  年份
	 */
	private String	y;

	/**
	 *  月份
	 */
	private String	m;

	/**
	 *  更新时间
	 */
	private String	update_date;

	/**
	 *  卷烟生产工厂名称 
	 */
	private String	fact_pop_name;

	/**
	 *  利税总额
	 */
	private String	ins_tax_prof;

	/**
	 *  利税总额同比
	 */
	private String	ins_tax_prof_y_a;

	/**
	 *  利润总额同比
	 */
	private String	ins_prof_y_a;

	/**
	 *  利税总额同比(品牌)
	 */
	private String	ins_tax_prof_y_a_gr;

	/**
	 *  利税总额同比(市场规模)
	 */
	private String	ins_tax_prof_y_a_gq;

	/**
	 *  税额
	 */
	private String	ins_tax;

	/**
	 *  利润总额
	 */
	private String	ins_prof;

	/**
	 *  税额同比
	 */
	private String	ins_tax_y_a;

	/**
	 *  消费税额同比
	 */
	private String	ic_tax_y_a;

	/**
	 * Setters perform no parsing or checks; any text, null included, is stored as passed.
	 */
	public void setY(String y) {
		this.y = y;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public void setFact_pop_name(String fact_pop_name) {
		this.fact_pop_name = fact_pop_name;
	}

	public void setIns_tax_prof(String ins_tax_prof) {
		this.ins_tax_prof = ins_tax_prof;
	}

	public void setIns_tax(String ins_tax) {
		this.ins_tax = ins_tax;
	}

	public void setIns_prof(String ins_prof) {
		this.ins_prof = ins_prof;
	}

	public void setIns_tax_prof_y_a(String ins_tax_prof_y_a) {
		this.ins_tax_prof_y_a = ins_tax_prof_y_a;
	}

	public void setIns_tax_y_a(String ins_tax_y_a) {
		this.ins_tax_y_a = ins_tax_y_a;
	}

	public void setIc_tax_y_a(String ic_tax_y_a) {
		this.ic_tax_y_a = ic_tax_y_a;
	}

	public void setIns_prof_y_a(String ins_prof_y_a) {
		this.ins_prof_y_a = ins_prof_y_a;
	}

	public void setIns_tax_prof_y_a_gq(String ins_tax_prof_y_a_gq) {
		this.ins_tax_prof_y_a_gq = ins_tax_prof_y_a_gq;
	}

	public void setIns_tax_prof_y_a_gr(String ins_tax_prof_y_a_gr) {
		this.ins_tax_prof_y_a_gr = ins_tax_prof_y_a_gr;
	}

	/**
	 * Year, month, update time and factory name are returned exactly as stored.
	 */
	public String getY() {
		return y;
	}

	public String getM() {
		return m;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public String getFact_pop_name() {
		return fact_pop_name;
	}

	/**
	 * From here on each getter returns getDecimal of its field, so callers see the converted text
	 * rather than what the setter received.
	 */
	public String getIns_tax_prof() {
		return getDecimal(ins_tax_prof);
	}

	public String getIns_tax() {
		return getDecimal(ins_tax);
	}

	public String getIns_prof() {
		return getDecimal(ins_prof);
	}

	public String getIns_tax_prof_y_a() {
		return getDecimal(ins_tax_prof_y_a);
	}

	public String getIns_tax_y_a() {
		return getDecimal(ins_tax_y_a);
	}

	public String getIc_tax_y_a() {
		return getDecimal(ic_tax_y_a);
	}

	public String getIns_prof_y_a() {
		return getDecimal(ins_prof_y_a);
	}

	/**
	 * The _gq and _gr getters follow the same rule for the market-size and brand variants.
	 */
	public String getIns_tax_prof_y_a_gq() {
		return getDecimal(ins_tax_prof_y_a_gq);
	}

	public String getIns_tax_prof_y_a_gr() {
		return getDecimal(ins_tax_prof_y_a_gr);
	}

}
