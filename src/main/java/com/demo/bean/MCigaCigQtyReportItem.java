/*
 * Holds a cigarette brand's sales-quantity year-on-year figures in plain, market-size and _gr
 * forms, and copies them into the four inherited report slots on request.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 *  烟草品牌市场报告-卷烟信息统计报表-卷烟销售量（箱）
 */
public class MCigaCigQtyReportItem extends ReportBean implements Serializable {

	private static final long serialVersionUID = 1805073318441798976L;
	
	/**
	 *  卷烟名称(品牌)
	 */
	private String	cig_name;

	/**
	 *  销售量同比（品牌）
	 */
	private String	com_sal_qty_y_a;

	/**
	 *  售量同比（市场规模）
	 */
	private String	com_sal_qty_y_a_gq;

	/**
	 *  销售量同比
	 */
	private String	com_sal_qty_y_a_gr;

	public void setCig_name(String cigName) {
		this.cig_name = cigName;
	}

	public void setCom_sal_qty_y_a(String comSalQtyYA) {
		this.com_sal_qty_y_a = comSalQtyYA;
	}

	public void setCom_sal_qty_y_a_gq(String comSalQtyYAGQ) {
		this.com_sal_qty_y_a_gq = comSalQtyYAGQ;
	}

	public void setCom_sal_qty_y_a_gr(String comSalQtyYAGR) {
		this.com_sal_qty_y_a_gr = comSalQtyYAGR;
	}

	public String getCig_name() {
		return cig_name;
	}

	/**
	 * These getters skip getDecimal, so the view slots receive values exactly as set, null
	 * included.
	 */
	public String getCom_sal_qty_y_a(){
		return com_sal_qty_y_a;
	}

	public String getCom_sal_qty_y_a_gq(){
		return com_sal_qty_y_a_gq;
	}

	public String getCom_sal_qty_y_a_gr(){
		return com_sal_qty_y_a_gr;
	}

	/**
	 * Fills slots one to four with the name and then the three ratios, and returns this same
	 * object.
	 */
	@Override
	public ReportBean genViewItem() {
		setDataOne(getCig_name());
		setDataTwo(getCom_sal_qty_y_a());
		setDataThree(getCom_sal_qty_y_a_gq());
		setDataFour(getCom_sal_qty_y_a_gr());
		return this;
	}

}
