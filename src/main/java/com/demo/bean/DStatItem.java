/*
 * Holds one row of production, sales, unit-structure, stock and gross-profit statistics at
 * regional (ins_) and company (com_) level, with the period variants noted on each field, all kept
 * as strings that callers fill through setters. Most getters pass the stored text through the
 * inherited getDecimal before returning it. The y, m, date and d getters and the ins_sal_,
 * ins_unit_stru_ and com_unit_stru_ getters return the text as stored. genViewItem maps a unit id
 * to up to three field names with ModuleCorrespondUtil, builds getter names with ReflectionUtil
 * and invokes those getters, so each getter's name and formatting decide what the view item shows.
 */
package com.demo.bean;

import android.text.TextUtils;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * genViewItem is this class's VOGenerator implementation; the rest is plain storage. Serializable
 * lets whole rows be written and read with Java serialization, which works on the field names and
 * types declared here.
 */
public class DStatItem extends BaseBean implements Serializable , VOGenerator  {

	/**
	 * Java serialization checks this value when reading an object back, so changing it makes
	 * previously serialized rows unreadable as this class.
	 */
	private static final long serialVersionUID = -3772284981402625654L;
	/**
	 * y, m and date, like d further down, have getters that return the stored text directly with
	 * no getDecimal call.
	 */
	private String y; // 年
	private String m; //月
	private String date;
	private String ins_prod_qty; //区域合计产量
	private String ins_prod_qty_m_a; //区域合计产量，本月累计
	private String ins_prod_qty_y_a; //区域合计产量，本年累计
	private String ins_prod_qty_l; //区域合计产量，上月
	/**
	 * ins_prod_sche and ins_prod_qty_y_a_gr carry no field note, but their getters use getDecimal
	 * like the rest of the ins_prod_ group.
	 */
	private String ins_prod_sche;
	private String ins_prod_qty_y_a_gr;
	private String ins_prod_qty_gq; //区域合计产量，本月去年
	private String ins_prod_qty_m_a_gq; //区域合计产量，去年本月累计
	private String ins_prod_qty_y_a_gq; //区域合计产量，去年本年累计
	private String ins_plan_prod_qty; //区域计划产量

	/**
	 * Every field from here through ins_unit_stru_y_a_gr has a getter that returns the raw stored
	 * text, so these values reach a view item exactly as set.
	 */
	private String ins_sal_qty; //区域合计销量
	private String ins_sal_qty_m_a; //区域合计销量，本月累计
	private String ins_sal_qty_y_a; //区域合计销量，本年累计
	private String ins_sal_qty_l; //区域合计销量，上月同期
	private String ins_sal_qty_gq; //区域合计销量，去年
	private String ins_sal_qty_m_a_gq; //区域合计销量，去年本月累计
	private String ins_sal_qty_y_a_gq; //区域合计销量，去年本年累计
	private String ins_sal_qty_y_a_gr;
	private String ins_sal_amt; //区域合计销售金额
	private String ins_sal_amt_m_a; //区域合计销售金额，本月累计
	private String ins_sal_amt_y_a; //区域合计销售金额，本年累计
	private String ins_sal_amt_l; //区域合计销售金额，上月同期
	private String ins_sal_amt_gq; //区域合计销售金额，去年
	private String ins_sal_amt_m_a_gq; //区域合计销售金额，去年本月累计
	private String ins_sal_amt_y_a_gq; //区域合计销售金额，去年本年累计
	private String ins_sal_amt_y_a_gr;
	private String ins_unit_stru; //区域合计结构
	private String ins_unit_stru_m_a; //区域合计结构，本月累计
	private String ins_unit_stru_y_a; //区域合计结构，本年累计
	private String ins_unit_stru_l; //区域合计结构，上月同期
	private String ins_unit_stru_gq; //区域合计结构，去年
	private String ins_unit_stru_m_a_gq; //区域合计结构，去年本月累计
	private String ins_unit_stru_y_a_gq; //区域合计结构，去年本年累计
	private String ins_unit_stru_y_a_gr;

	/**
	 * The com_sal_qty_, com_sal_amt_, com_sal_sche and com_plan_sal_qty getters all go through
	 * getDecimal, unlike the regional ins_sal_ getters for the same measures.
	 */
	private String com_sal_qty; //公司合计销量
	private String com_sal_qty_m_a; //公司合计销量，本月累计
	private String com_sal_qty_y_a; //公司合计销量，本年累计
	private String com_sal_qty_l; //公司合计销量，上月同期
	private String com_sal_qty_gq; //公司合计销量，去年
	private String com_sal_qty_m_a_gq; //公司合计销量，去年本月累计
	private String com_sal_qty_y_a_gq; //公司合计销量，去年本年累计
	private String com_sal_qty_y_a_gr;
	private String com_sal_sche;
	private String com_plan_sal_qty; //计划销量
	private String com_sal_amt; //公司合计销售金额
	private String com_sal_amt_m_a; //公司合计销售金额，本月累计
	private String com_sal_amt_y_a; //公司合计销售金额，本年累计
	private String com_sal_amt_l; //公司合计销售金额，上月同期
	private String com_sal_amt_gq; //公司合计销售金额，去年
	private String com_sal_amt_m_a_gq; //公司合计销售金额，去年本月累计
	private String com_sal_amt_y_a_gq; //公司合计销售金额，去年本年累计
	private String com_sal_amt_y_a_gr;
	/**
	 * The com_unit_stru_ getters, like the ins_unit_stru_ ones, skip getDecimal, so structure
	 * values are returned as stored while the company sales values above them are formatted.
	 */
	private String com_unit_stru; //公司合计结构
	private String com_unit_stru_m_a; //公司合计结构，本月累计
	private String com_unit_stru_y_a; //公司合计结构，本年累计
	private String com_unit_stru_l; //公司合计结构，上月同期
	private String com_unit_stru_gq; //公司合计结构，去年
	private String com_unit_stru_m_a_gq; //公司合计结构，去年本月累计
	private String com_unit_stru_y_a_gq; //公司合计结构，去年本年累计
	private String com_unit_stru_y_a_gr;
	/**
	 * All eight stock and transit fields, including the ones without a note, are read through
	 * getDecimal.
	 */
	private String ic_stk_qty_gq;
	private String ic_stk_qty; //内河图厂库存
	private String ins_stk_qty; //内河各厂库存
	private String com_stk_qty; //公司库存
	private String transit_qty;
	private String ic_stk_qty_l;
	private String ins_stk_qty_gq;
	private String com_stk_qty_gq;
	/**
	 * d is read and written by the first pair of accessors below, both of which pass the value
	 * through unchanged.
	 */
	private String d;

	/**
	 * All eight gross-profit fields, including com_gros_prof_y_a_gr, which has no note, are read
	 * through getDecimal; their setters sit next to their getters further down.
	 */
	private String com_gros_prof;//毛利销售额
	private String com_gros_prof_l;//毛利上月同期
	private String com_gros_prof_y_a;//毛利本年累计
	private String com_gros_prof_y_a_gr;
	private String com_gros_prof_m_a;//毛利本月累计
	private String com_gros_prof_gq;//毛利上年同期
	private String com_gros_prof_m_a_gq;//毛利去年本月累计
	private String com_gros_prof_y_a_gq;//毛利去年本年累计


	/**
	 * getD returns d exactly as stored.
	 */
	public String getD() {
		return d;
	}

	/**
	 * Each setter here stores its argument unchanged, with no parsing or check. Null, empty or
	 * non-numeric text is kept as given, and any formatting happens only when a getter is called.
	 */
	public void setD(String d) {
		this.d = d;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * The ins_prod_ setters mirror the getters from getIns_prod_qty onward; a value set here is
	 * formatted only when it is read back.
	 */
	public void setIns_prod_qty(String ins_prod_qty) {
		this.ins_prod_qty = ins_prod_qty;
	}

	public void setIns_prod_qty_m_a(String ins_prod_qty_m_a) {
		this.ins_prod_qty_m_a = ins_prod_qty_m_a;
	}

	public void setIns_prod_qty_y_a(String ins_prod_qty_y_a) {
		this.ins_prod_qty_y_a = ins_prod_qty_y_a;
	}

	public void setIns_prod_qty_l(String ins_prod_qty_l) {
		this.ins_prod_qty_l = ins_prod_qty_l;
	}

	public void setIns_prod_sche(String ins_prod_sche) {
		this.ins_prod_sche = ins_prod_sche;
	}

	public void setIns_prod_qty_y_a_gr(String ins_prod_qty_y_a_gr) {
		this.ins_prod_qty_y_a_gr = ins_prod_qty_y_a_gr;
	}

	public void setIns_prod_qty_gq(String ins_prod_qty_gq) {
		this.ins_prod_qty_gq = ins_prod_qty_gq;
	}

	public void setIns_prod_qty_m_a_gq(String ins_prod_qty_m_a_gq) {
		this.ins_prod_qty_m_a_gq = ins_prod_qty_m_a_gq;
	}

	public void setIns_prod_qty_y_a_gq(String ins_prod_qty_y_a_gq) {
		this.ins_prod_qty_y_a_gq = ins_prod_qty_y_a_gq;
	}

	public void setIns_plan_prod_qty(String ins_plan_prod_qty) {
		this.ins_plan_prod_qty = ins_plan_prod_qty;
	}

	/**
	 * The company sales setters store raw text; the matching getters below return it through
	 * getDecimal.
	 */
	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}

	public void setCom_sal_qty_m_a(String com_sal_qty_m_a) {
		this.com_sal_qty_m_a = com_sal_qty_m_a;
	}

	public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	public void setCom_sal_qty_l(String com_sal_qty_l) {
		this.com_sal_qty_l = com_sal_qty_l;
	}

	public void setCom_sal_sche(String com_sal_sche) {
		this.com_sal_sche = com_sal_sche;
	}

	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr) {
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}

	public void setCom_sal_qty_gq(String com_sal_qty_gq) {
		this.com_sal_qty_gq = com_sal_qty_gq;
	}

	public void setCom_sal_qty_m_a_gq(String com_sal_qty_m_a_gq) {
		this.com_sal_qty_m_a_gq = com_sal_qty_m_a_gq;
	}

	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq) {
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}

	public void setCom_plan_sal_qty(String com_plan_sal_qty) {
		this.com_plan_sal_qty = com_plan_sal_qty;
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

	public void setCom_sal_amt_l(String com_sal_amt_l) {
		this.com_sal_amt_l = com_sal_amt_l;
	}

	public void setCom_sal_amt_y_a_gr(String com_sal_amt_y_a_gr) {
		this.com_sal_amt_y_a_gr = com_sal_amt_y_a_gr;
	}

	public void setCom_sal_amt_gq(String com_sal_amt_gq) {
		this.com_sal_amt_gq = com_sal_amt_gq;
	}

	public void setCom_sal_amt_m_a_gq(String com_sal_amt_m_a_gq) {
		this.com_sal_amt_m_a_gq = com_sal_amt_m_a_gq;
	}

	public void setCom_sal_amt_y_a_gq(String com_sal_amt_y_a_gq) {
		this.com_sal_amt_y_a_gq = com_sal_amt_y_a_gq;
	}

	/**
	 * The stock setters, including setIc_stk_qty_gq placed after setIc_stk_qty_l, follow the same
	 * store-as-given rule.
	 */
	public void setIc_stk_qty(String ic_stk_qty) {
		this.ic_stk_qty = ic_stk_qty;
	}

	public void setIns_stk_qty(String ins_stk_qty) {
		this.ins_stk_qty = ins_stk_qty;
	}

	public void setCom_stk_qty(String com_stk_qty) {
		this.com_stk_qty = com_stk_qty;
	}

	public void setTransit_qty(String transit_qty) {
		this.transit_qty = transit_qty;
	}

	public void setIc_stk_qty_l(String ic_stk_qty_l) {
		this.ic_stk_qty_l = ic_stk_qty_l;
	}

	public void setIc_stk_qty_gq(String ic_stk_qty_gq) {
		this.ic_stk_qty_gq = ic_stk_qty_gq;
	}

	public void setIns_stk_qty_gq(String ins_stk_qty_gq) {
		this.ins_stk_qty_gq = ins_stk_qty_gq;
	}

	public void setCom_stk_qty_gq(String com_stk_qty_gq) {
		this.com_stk_qty_gq = com_stk_qty_gq;
	}


	/**
	 * getY, getM and getDate return the stored text with no getDecimal call, so a caller gets
	 * exactly what was set.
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

	/**
	 * getDecimal runs on every read and never writes back, so the field keeps the text passed to
	 * the setter and each call formats it again.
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

	public String getIns_prod_qty_l() {
		return getDecimal(ins_prod_qty_l);
	}

	public String getIns_prod_sche() {
		return getDecimal(ins_prod_sche);
	}

	public String getIns_prod_qty_y_a_gr() {
		return getDecimal(ins_prod_qty_y_a_gr);
	}

	public String getIns_prod_qty_gq() {
		return getDecimal(ins_prod_qty_gq);
	}

	public String getIns_prod_qty_m_a_gq() {
		return getDecimal(ins_prod_qty_m_a_gq);
	}

	public String getIns_prod_qty_y_a_gq() {
		return getDecimal(ins_prod_qty_y_a_gq);
	}

	public String getIns_plan_prod_qty() {
		return getDecimal(ins_plan_prod_qty);
	}

	/**
	 * From here to getCom_stk_qty_gq each getter wraps its field in getDecimal. These are the
	 * formatted values a view item receives when a unit maps to one of these fields.
	 */
	public String getCom_sal_qty() {
		return getDecimal(com_sal_qty);
	}

	public String getCom_sal_qty_m_a() {
		return getDecimal(com_sal_qty_m_a);
	}

	public String getCom_sal_qty_y_a() {
		return getDecimal(com_sal_qty_y_a);
	}

	public String getCom_sal_qty_l() {
		return getDecimal(com_sal_qty_l);
	}

	public String getCom_sal_sche() {
		return getDecimal(com_sal_sche);
	}

	public String getCom_sal_qty_y_a_gr() {
		return getDecimal(com_sal_qty_y_a_gr);
	}

	public String getCom_sal_qty_gq() {
		return getDecimal(com_sal_qty_gq);
	}

	public String getCom_sal_qty_m_a_gq() {
		return getDecimal(com_sal_qty_m_a_gq);
	}

	public String getCom_sal_qty_y_a_gq() {
		return getDecimal(com_sal_qty_y_a_gq);
	}

	public String getCom_plan_sal_qty() {
		return getDecimal(com_plan_sal_qty);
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

	public String getCom_sal_amt_l() {
		return getDecimal(com_sal_amt_l);
	}

	public String getCom_sal_amt_y_a_gr() {
		return getDecimal(com_sal_amt_y_a_gr);
	}

	public String getCom_sal_amt_gq() {
		return getDecimal(com_sal_amt_gq);
	}

	public String getCom_sal_amt_m_a_gq() {
		return getDecimal(com_sal_amt_m_a_gq);
	}

	public String getCom_sal_amt_y_a_gq() {
		return getDecimal(com_sal_amt_y_a_gq);
	}

	/**
	 * The stock getters use getDecimal in the same way as the sales getters above.
	 */
	public String getIc_stk_qty() {
		return getDecimal(ic_stk_qty);
	}

	public String getIns_stk_qty() {
		return getDecimal(ins_stk_qty);
	}

	public String getCom_stk_qty() {
		return getDecimal(com_stk_qty);
	}

	public String getTransit_qty() {
		return getDecimal(transit_qty);
	}

	public String getIc_stk_qty_l() {
		return getDecimal(ic_stk_qty_l);
	}

	public String getIc_stk_qty_gq() {
		return getDecimal(ic_stk_qty_gq);
	}

	public String getIns_stk_qty_gq() {
		return getDecimal(ins_stk_qty_gq);
	}

	public String getCom_stk_qty_gq() {
		return getDecimal(com_stk_qty_gq);
	}

	/**
	 * Each gross-profit getter is placed next to its setter. The getter applies getDecimal, and
	 * the setter stores the text as given.
	 */
	public String getCom_gros_prof() {
		return getDecimal(com_gros_prof);
	}

	public void setCom_gros_prof(String com_gros_prof) {
		this.com_gros_prof = com_gros_prof;
	}

	public String getCom_gros_prof_l() {
		return getDecimal(com_gros_prof_l);
	}

	public void setCom_gros_prof_l(String com_gros_prof_l) {
		this.com_gros_prof_l = com_gros_prof_l;
	}

	public String getCom_gros_prof_y_a() {
		return getDecimal(com_gros_prof_y_a);
	}

	public void setCom_gros_prof_y_a(String com_gros_prof_y_a) {
		this.com_gros_prof_y_a = com_gros_prof_y_a;
	}

	public String getCom_gros_prof_y_a_gr() {
		return getDecimal(com_gros_prof_y_a_gr);
	}

	public void setCom_gros_prof_y_a_gr(String com_gros_prof_y_a_gr) {
		this.com_gros_prof_y_a_gr = com_gros_prof_y_a_gr;
	}

	public String getCom_gros_prof_m_a() {
		return getDecimal(com_gros_prof_m_a);
	}

	public void setCom_gros_prof_m_a(String com_gros_prof_m_a) {
		this.com_gros_prof_m_a = com_gros_prof_m_a;
	}

	public String getCom_gros_prof_gq() {
		return getDecimal(com_gros_prof_gq);
	}

	public void setCom_gros_prof_gq(String com_gros_prof_gq) {
		this.com_gros_prof_gq = com_gros_prof_gq;
	}

	public String getCom_gros_prof_m_a_gq() {
		return getDecimal(com_gros_prof_m_a_gq);
	}

	public void setCom_gros_prof_m_a_gq(String com_gros_prof_m_a_gq) {
		this.com_gros_prof_m_a_gq = com_gros_prof_m_a_gq;
	}

	public String getCom_gros_prof_y_a_gq() {
		return getDecimal(com_gros_prof_y_a_gq);
	}

	public void setCom_gros_prof_y_a_gq(String com_gros_prof_y_a_gq) {
		this.com_gros_prof_y_a_gq = com_gros_prof_y_a_gq;
	}

	/**
	 * Unlike the com_sal_ getters, the ins_sal_, ins_unit_stru_ and com_unit_stru_ getters return
	 * the stored string without getDecimal. When read through genViewItem they show the raw value,
	 * and a null field shows as an empty value.
	 */
	public String getIns_sal_qty() {
		return ins_sal_qty;
	}

	/**
	 * The ins_sal_ setters below pair one-to-one with the raw getters, so a value set here comes
	 * back unchanged.
	 */
	public void setIns_sal_qty(String ins_sal_qty) {
		this.ins_sal_qty = ins_sal_qty;
	}

	public String getIns_sal_qty_m_a() {
		return ins_sal_qty_m_a;
	}

	public void setIns_sal_qty_m_a(String ins_sal_qty_m_a) {
		this.ins_sal_qty_m_a = ins_sal_qty_m_a;
	}

	public String getIns_sal_qty_y_a() {
		return ins_sal_qty_y_a;
	}

	public void setIns_sal_qty_y_a(String ins_sal_qty_y_a) {
		this.ins_sal_qty_y_a = ins_sal_qty_y_a;
	}

	public String getIns_sal_qty_l() {
		return ins_sal_qty_l;
	}

	public void setIns_sal_qty_l(String ins_sal_qty_l) {
		this.ins_sal_qty_l = ins_sal_qty_l;
	}

	public String getIns_sal_qty_gq() {
		return ins_sal_qty_gq;
	}

	public void setIns_sal_qty_gq(String ins_sal_qty_gq) {
		this.ins_sal_qty_gq = ins_sal_qty_gq;
	}

	public String getIns_sal_qty_m_a_gq() {
		return ins_sal_qty_m_a_gq;
	}

	public void setIns_sal_qty_m_a_gq(String ins_sal_qty_m_a_gq) {
		this.ins_sal_qty_m_a_gq = ins_sal_qty_m_a_gq;
	}

	public String getIns_sal_qty_y_a_gq() {
		return ins_sal_qty_y_a_gq;
	}

	public void setIns_sal_qty_y_a_gq(String ins_sal_qty_y_a_gq) {
		this.ins_sal_qty_y_a_gq = ins_sal_qty_y_a_gq;
	}

	public String getIns_sal_qty_y_a_gr() {
		return ins_sal_qty_y_a_gr;
	}

	public void setIns_sal_qty_y_a_gr(String ins_sal_qty_y_a_gr) {
		this.ins_sal_qty_y_a_gr = ins_sal_qty_y_a_gr;
	}

	public String getIns_sal_amt() {
		return ins_sal_amt;
	}

	public void setIns_sal_amt(String ins_sal_amt) {
		this.ins_sal_amt = ins_sal_amt;
	}

	public String getIns_sal_amt_m_a() {
		return ins_sal_amt_m_a;
	}

	public void setIns_sal_amt_m_a(String ins_sal_amt_m_a) {
		this.ins_sal_amt_m_a = ins_sal_amt_m_a;
	}

	public String getIns_sal_amt_y_a() {
		return ins_sal_amt_y_a;
	}

	public void setIns_sal_amt_y_a(String ins_sal_amt_y_a) {
		this.ins_sal_amt_y_a = ins_sal_amt_y_a;
	}

	public String getIns_sal_amt_l() {
		return ins_sal_amt_l;
	}

	public void setIns_sal_amt_l(String ins_sal_amt_l) {
		this.ins_sal_amt_l = ins_sal_amt_l;
	}

	public String getIns_sal_amt_gq() {
		return ins_sal_amt_gq;
	}

	public void setIns_sal_amt_gq(String ins_sal_amt_gq) {
		this.ins_sal_amt_gq = ins_sal_amt_gq;
	}

	public String getIns_sal_amt_m_a_gq() {
		return ins_sal_amt_m_a_gq;
	}

	public void setIns_sal_amt_m_a_gq(String ins_sal_amt_m_a_gq) {
		this.ins_sal_amt_m_a_gq = ins_sal_amt_m_a_gq;
	}

	public String getIns_sal_amt_y_a_gq() {
		return ins_sal_amt_y_a_gq;
	}

	public void setIns_sal_amt_y_a_gq(String ins_sal_amt_y_a_gq) {
		this.ins_sal_amt_y_a_gq = ins_sal_amt_y_a_gq;
	}

	public String getIns_sal_amt_y_a_gr() {
		return ins_sal_amt_y_a_gr;
	}

	public void setIns_sal_amt_y_a_gr(String ins_sal_amt_y_a_gr) {
		this.ins_sal_amt_y_a_gr = ins_sal_amt_y_a_gr;
	}

	/**
	 * From here the accessors alternate getter and setter for each ins_unit_stru_ and then
	 * com_unit_stru_ field, and all of them are plain pass-throughs.
	 */
	public String getIns_unit_stru() {
		return ins_unit_stru;
	}

	public void setIns_unit_stru(String ins_unit_stru) {
		this.ins_unit_stru = ins_unit_stru;
	}

	public String getIns_unit_stru_m_a() {
		return ins_unit_stru_m_a;
	}

	public void setIns_unit_stru_m_a(String ins_unit_stru_m_a) {
		this.ins_unit_stru_m_a = ins_unit_stru_m_a;
	}

	public String getIns_unit_stru_y_a() {
		return ins_unit_stru_y_a;
	}

	public void setIns_unit_stru_y_a(String ins_unit_stru_y_a) {
		this.ins_unit_stru_y_a = ins_unit_stru_y_a;
	}

	public String getIns_unit_stru_l() {
		return ins_unit_stru_l;
	}

	public void setIns_unit_stru_l(String ins_unit_stru_l) {
		this.ins_unit_stru_l = ins_unit_stru_l;
	}

	public String getIns_unit_stru_gq() {
		return ins_unit_stru_gq;
	}

	public void setIns_unit_stru_gq(String ins_unit_stru_gq) {
		this.ins_unit_stru_gq = ins_unit_stru_gq;
	}

	public String getIns_unit_stru_m_a_gq() {
		return ins_unit_stru_m_a_gq;
	}

	public void setIns_unit_stru_m_a_gq(String ins_unit_stru_m_a_gq) {
		this.ins_unit_stru_m_a_gq = ins_unit_stru_m_a_gq;
	}

	public String getIns_unit_stru_y_a_gq() {
		return ins_unit_stru_y_a_gq;
	}

	public void setIns_unit_stru_y_a_gq(String ins_unit_stru_y_a_gq) {
		this.ins_unit_stru_y_a_gq = ins_unit_stru_y_a_gq;
	}

	public String getIns_unit_stru_y_a_gr() {
		return ins_unit_stru_y_a_gr;
	}

	public void setIns_unit_stru_y_a_gr(String ins_unit_stru_y_a_gr) {
		this.ins_unit_stru_y_a_gr = ins_unit_stru_y_a_gr;
	}

	public String getCom_unit_stru() {
		return com_unit_stru;
	}

	public void setCom_unit_stru(String com_unit_stru) {
		this.com_unit_stru = com_unit_stru;
	}

	public String getCom_unit_stru_m_a() {
		return com_unit_stru_m_a;
	}

	public void setCom_unit_stru_m_a(String com_unit_stru_m_a) {
		this.com_unit_stru_m_a = com_unit_stru_m_a;
	}

	public String getCom_unit_stru_y_a() {
		return com_unit_stru_y_a;
	}

	public void setCom_unit_stru_y_a(String com_unit_stru_y_a) {
		this.com_unit_stru_y_a = com_unit_stru_y_a;
	}

	public String getCom_unit_stru_l() {
		return com_unit_stru_l;
	}

	public void setCom_unit_stru_l(String com_unit_stru_l) {
		this.com_unit_stru_l = com_unit_stru_l;
	}

	public String getCom_unit_stru_gq() {
		return com_unit_stru_gq;
	}

	public void setCom_unit_stru_gq(String com_unit_stru_gq) {
		this.com_unit_stru_gq = com_unit_stru_gq;
	}

	public String getCom_unit_stru_m_a_gq() {
		return com_unit_stru_m_a_gq;
	}

	public void setCom_unit_stru_m_a_gq(String com_unit_stru_m_a_gq) {
		this.com_unit_stru_m_a_gq = com_unit_stru_m_a_gq;
	}

	public String getCom_unit_stru_y_a_gq() {
		return com_unit_stru_y_a_gq;
	}

	public void setCom_unit_stru_y_a_gq(String com_unit_stru_y_a_gq) {
		this.com_unit_stru_y_a_gq = com_unit_stru_y_a_gq;
	}

	public String getCom_unit_stru_y_a_gr() {
		return com_unit_stru_y_a_gr;
	}

	public void setCom_unit_stru_y_a_gr(String com_unit_stru_y_a_gr) {
		this.com_unit_stru_y_a_gr = com_unit_stru_y_a_gr;
	}

	// Fills the view item by calling the getters of the fields mapped to this unit
	@Override
	public ViewItemVO genViewItem(String unitId) {
		// Each call builds a new ViewItemVO and does not reuse or cache one, so changing a field
		// through a setter is reflected the next time genViewItem runs.
		ViewItemVO item = new ViewItemVO();
		// The unit id selects the field shown in the first slot, and ReflectionUtil turns that
		// field name into a getter name. The lookup works by name, so renaming a getter affects
		// every unit whose mapping resolves to it.
		String dataOne = ModuleCorrespondUtil.getDataOne(unitId);
		String methodGetDataOne = ReflectionUtil.getGetMethodName(dataOne);
		// The result is turned into a string; a null result is shown as an empty value.
		Object invokeDataOne = ReflectionUtil.invokeGetMethod(this, methodGetDataOne);
		item.setDataOne(java.util.Objects.toString(invokeDataOne, ""));
		// The second slot goes through the same name-to-getter steps as the first, with no
		// emptiness check on the mapped field name, so both of the first two slots are always set.
		String dataTwo = ModuleCorrespondUtil.getDataTwo(unitId);
		String methodGetDataTwo = ReflectionUtil.getGetMethodName(dataTwo);
		Object invokeDataTwo = ReflectionUtil.invokeGetMethod(this, methodGetDataTwo);
		// Every getter here returns String, so Objects.toString only changes the result when it is
		// null. A null result becomes empty text instead of the word null.
		item.setDataTwo(java.util.Objects.toString(invokeDataTwo, ""));

		// The third slot is optional. TextUtils.isEmpty is true for both null and "", and in
		// either case no getter is called and setDataThree is skipped, leaving the third value as
		// ViewItemVO holds it.
		String dataThree = ModuleCorrespondUtil.getDataThree(unitId);
		if(!TextUtils.isEmpty(dataThree)){
			String methodGetDataThree = ReflectionUtil.getGetMethodName(dataThree);
			// If the mapped getter is getIns_unit_stru, for example, the third slot gets the raw
			// stored text. If it is getCom_sal_amt, the slot gets the text produced by getDecimal.
			Object invokeDataThree = ReflectionUtil.invokeGetMethod(this, methodGetDataThree);
			item.setDataThree(java.util.Objects.toString(invokeDataThree, ""));
		}

		// The item holds two or three values, depending on whether the unit maps a third field.
		return item;
	}
}
