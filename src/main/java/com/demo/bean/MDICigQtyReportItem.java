/*
 * Holds a cigarette's inspection-quantity year-on-year ratios at product, market-size and brand
 * level, and maps them into the four inherited report slots.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 *  烟草品牌市场报告-到货信息统计报表-卷烟到货量（箱）
 */
public class MDICigQtyReportItem extends ReportBean implements Serializable {

	private static final long serialVersionUID = 4255358627175774083L;
	
	/**
	 *  卷烟名称
	 */
	private String	cig_name;

	/**
	 *  商检量同比（品规）
	 */
	private String	ins_prod_qty_y_a;

	/**
	 *  商检量同比(市场规模)
	 */
	private String	ins_prod_qty_y_a_gq;

	/**
	 *  商检量同比（品牌）
	 */
	private String	ins_prod_qty_y_a_gr;

	public void setCig_name(String cigName) {
		this.cig_name = cigName;
	}

	public void setIns_prod_qty_y_a(String insProdQtyYA) {
		this.ins_prod_qty_y_a = insProdQtyYA;
	}

	public void setIns_prod_qty_y_a_gq(String insProdQtyYAGQ) {
		this.ins_prod_qty_y_a_gq = insProdQtyYAGQ;
	}

	public void setIns_prod_qty_y_a_gr(String insProdQtyYAGR) {
		this.ins_prod_qty_y_a_gr = insProdQtyYAGR;
	}

	public String getCig_name() {
		return cig_name;
	}

	/**
	 * Ratio getters pass the stored text through the inherited getDecimal, so genViewItem fills
	 * the slots with that converted text rather than the raw value.
	 */
	public String getIns_prod_qty_y_a() {
		return getDecimal(ins_prod_qty_y_a);
	}

	public String getIns_prod_qty_y_a_gq() {
		return getDecimal(ins_prod_qty_y_a_gq);
	}

	public String getIns_prod_qty_y_a_gr() {
		return getDecimal(ins_prod_qty_y_a_gr);
	}

	/**
	 * The slot order is name, product ratio, market-size ratio, brand ratio; the method writes
	 * into this bean and returns it.
	 */
	@Override
	public ReportBean genViewItem() {
		setDataOne(getCig_name());
		setDataTwo(getIns_prod_qty_y_a());
		setDataThree(getIns_prod_qty_y_a_gq());
		setDataFour(getIns_prod_qty_y_a_gr());
		return this;
	}

}
