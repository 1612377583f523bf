/*
 * Holds one row of per-price-class figures as strings: delivery, sales volume and sales amount,
 * together with their month-on-month and same-period values and increments. Setters store the text
 * unchanged. Every getter except those for year, month, date, update time and price class returns
 * its value through BaseBean's getDecimal, so reads are formatted while the stored text stays raw.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * Implements Serializable but not VOGenerator, so it has no genViewItem and cannot be passed where
 * a VOGenerator is required.
 */
public class DStatPriceClassItem extends BaseBean implements Serializable{
	/**
	 * Checked on deserialization; changing it makes instances serialized under the old id fail to
	 * load.
	 */
	private static final long serialVersionUID = -1660078442719227815L;
	/**
	 * 年
	 */
	private String y;
	/**
	 * 月
	 */
	private String  m;
	/**
	 * 访问id(yyyyMMdd)
	 */
	private String date;
	/**
	 * 数据插入时间
	 */
	private String update_date;
	/**
	 * 价类
	 */
	private String pr_class;
	/**
	 * 投放量（箱）
	 */
	private String ins_prod_qty;
	/**
	 * 投放量环比
	 */
	private String ins_prod_qty_m_a;
	/**
	 * 投放量同期
	 */
	private String ins_prod_qty_y_a;
	/**
	 * 价类销量（箱）
	 */
	private String com_sal_qty;
	/**
	 * 销量环比
	 */
	private String com_sal_qty_m_a;
	/**
	 * 销量同期
	 */
	private String com_sal_qty_y_a;
	/**
	 * 价类销售金额（元）
	 */
	private String com_sal_amt;
	/**
	 * 销售额环比
	 */
	private String com_sal_amt_m_a;
	/**
	 * 销售额同期
	 */
	private String com_sal_amt_y_a;
	/**
	 * 投放量同期增量（箱）
	 */
	private String ins_prod_qty_y_a_gq;
	/**
	 * Kept as text and read back through getDecimal like the other figures here.
	 */
	private String ins_prod_qty_y_a_l;
	/**
	 * 投放量同期增量占比
	 */
	private String ins_prod_qty_y_a_prop;
	/**
	 * 销量同期增量
	 */
	private String com_sal_qty_y_a_gq;
	/**
	 * Follows the same pattern as ins_prod_qty_y_a_l, applied to the sales-volume figures.
	 */
	private String com_sal_qty_y_a_l;
	/**
	 * 销量同期增量占比
	 */
	private String com_sal_qty_y_a_prop;
	/**
	 * Setters keep the raw text. No field is derived from another, so the setters can be called in
	 * any order.
	 */
	public void setY(String y) {
		this.y = y;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setPr_class(String pr_class) {
		this.pr_class = pr_class;
	}
	public void setIns_prod_qty(String ins_prod_qty) {
		this.ins_prod_qty = ins_prod_qty;
	}
	public void setIns_prod_qty_m_a(String ins_prod_qty_m_a) {
		this.ins_prod_qty_m_a = ins_prod_qty_m_a;
	}
	public void setIns_prod_qty_y_a(String ins_prod_qty_y_a) {
		this.ins_prod_qty_y_a = ins_prod_qty_y_a;
	}
	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}
	public void setCom_sal_qty_m_a(String com_sal_qty_m_a) {
		this.com_sal_qty_m_a = com_sal_qty_m_a;
	}
	public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}
	public void setCom_sal_amt(String com_sal_amt) {
		this.com_sal_amt = com_sal_amt;
	}
	public void setCom_sal_amt_m_a(String com_sal_amt_m_a) {
		this.com_sal_amt_m_a = com_sal_amt_m_a;
	}
	public void setCom_sal_amt_y_a(String com_sal_amt_y_a) {
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}
	public void setIns_prod_qty_y_a_gq(String ins_prod_qty_y_a_gq) {
		this.ins_prod_qty_y_a_gq = ins_prod_qty_y_a_gq;
	}
	public void setIns_prod_qty_y_a_l(String ins_prod_qty_y_a_l) {
		this.ins_prod_qty_y_a_l = ins_prod_qty_y_a_l;
	}
	public void setIns_prod_qty_y_a_prop(String ins_prod_qty_y_a_prop) {
		this.ins_prod_qty_y_a_prop = ins_prod_qty_y_a_prop;
	}
	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq) {
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}
	public void setCom_sal_qty_y_a_l(String com_sal_qty_y_a_l) {
		this.com_sal_qty_y_a_l = com_sal_qty_y_a_l;
	}
	public void setCom_sal_qty_y_a_prop(String com_sal_qty_y_a_prop) {
		this.com_sal_qty_y_a_prop = com_sal_qty_y_a_prop;
	}
	/**
	 * The year, month, date, update time and price class getters return the stored text unchanged.
	 */
	public String getY() {
		return y;
	}
	public String getM() {
		return m;
	}
	public String getDate() {
		return date;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public String getPr_class() {
		return pr_class;
	}
	/**
	 * From here on, every getter returns getDecimal of its field, so a value set as text may read
	 * back in a different form.
	 */
	public String getIns_prod_qty() {
		return getDecimal(ins_prod_qty);
	}
	public String getIns_prod_qty_m_a() {
		return getDecimal(ins_prod_qty_m_a);
	}
	public String getIns_prod_qty_y_a() {
		return getDecimal(ins_prod_qty_y_a);
	}
	public String getCom_sal_qty() {
		return getDecimal(com_sal_qty);
	}
	public String getCom_sal_qty_m_a() {
		return getDecimal(com_sal_qty_m_a);
	}
	public String getCom_sal_qty_y_a() {
		return getDecimal(com_sal_qty_y_a);
	}
	public String getCom_sal_amt() {
		return getDecimal(com_sal_amt);
	}
	public String getCom_sal_amt_m_a() {
		return getDecimal(com_sal_amt_m_a);
	}
	public String getCom_sal_amt_y_a() {
		return getDecimal(com_sal_amt_y_a);
	}
	public String getIns_prod_qty_y_a_gq() {
		return getDecimal(ins_prod_qty_y_a_gq);
	}
	/**
	 * Goes through getDecimal like the other figures here, unlike the float field of the same name
	 * in DStatMainCigItem.
	 */
	public String getIns_prod_qty_y_a_l() {
		return getDecimal(ins_prod_qty_y_a_l);
	}
	public String getIns_prod_qty_y_a_prop() {
		return getDecimal(ins_prod_qty_y_a_prop);
	}
	public String getCom_sal_qty_y_a_gq() {
		return getDecimal(com_sal_qty_y_a_gq);
	}
	public String getCom_sal_qty_y_a_l() {
		return getDecimal(com_sal_qty_y_a_l);
	}
	public String getCom_sal_qty_y_a_prop() {
		return getDecimal(com_sal_qty_y_a_prop);
	}
	
	
}
