/*
 * Holds a cigarette's stock-quantity year-on-year ratios at three levels, and copies the name and
 * the getDecimal-converted ratios into the inherited report slots.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 *  烟草市场报告-卷烟库存信息统计报表-卷烟库存量（箱）
 */
public class MDICigStkReportItem extends ReportBean implements Serializable {

	/**
	 * This id number equals MDICigQtyReportItem's. Java serialization also records the class name,
	 * so the two classes still cannot read each other's data.
	 */
	private static final long serialVersionUID = 4255358627175774083L;
	
	/**
	 *  卷烟名称
	 */
	private String	cig_name;

	/**
	 *  库存量同比（品规）
	 */
	private String	ins_stk_qty_y_a;

	/**
	 *  库存量同比（品牌）
	 */
	private String	ins_stk_qty_y_a_gq;

	/**
	 *  库存量同比(市场规模)
	 */
	private String	ins_stk_qty_y_a_gr;
	
	public void setCig_name(String cigName) {
		this.cig_name = cigName;
	}

	public void setIns_stk_qty_y_a(String insStkQtyYA) {
		this.ins_stk_qty_y_a = insStkQtyYA;
	}

	public void setIns_stk_qty_y_a_gq(String insStkQtyYAGQ) {
		this.ins_stk_qty_y_a_gq = insStkQtyYAGQ;
	}

	public void setIns_stk_qty_y_a_gr(String insStkQtyYAGR) {
		this.ins_stk_qty_y_a_gr = insStkQtyYAGR;
	}

	public String getCig_name() {
		return cig_name;
	}

	public String getIns_stk_qty_y_a() {
		return getDecimal(ins_stk_qty_y_a);
	}

	public String getIns_stk_qty_y_a_gq() {
		return getDecimal(ins_stk_qty_y_a_gq);
	}

	public String getIns_stk_qty_y_a_gr() {
		return getDecimal(ins_stk_qty_y_a_gr);
	}

	/**
	 * Slots two to four take the plain, _gq and _gr ratios in that order, and the bean itself is
	 * returned.
	 */
	@Override
	public ReportBean genViewItem() {
		setDataOne(getCig_name());
		setDataTwo(getIns_stk_qty_y_a());
		setDataThree(getIns_stk_qty_y_a_gq());
		setDataFour(getIns_stk_qty_y_a_gr());
		return this;
	}

}
