/*
 * Holds one production factory's sales year-on-year ratios for the outbound cooperation report. It
 * has the same shape as MDIFactInReportItem and fills the inherited report slots the same way.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 *  烟草市场报告-到货信息统计报表-转出合作厂家（箱）
 */
public class MDIFactOutReportItem extends ReportBean implements Serializable {
    
	private static final long serialVersionUID = 1556580552156524736L;

	/**
     *  卷烟生产工厂
     */
    private String	fact_pop_name;
    
    
    /**
     *  销售量同比（品规）
     */
    private String	ins_sal_qty_y_a;
    
    /**
     *  销售量同比（品牌）
     */
    private String	ins_sal_qty_y_a_gq;
    
    /**
     *  销售量同比(市场规模)
     */
    private String	ins_sal_qty_y_a_gr;

	public String getFact_pop_name() {
		return fact_pop_name;
	}

	public void setFact_pop_name(String factPopName) {
		this.fact_pop_name = factPopName;
	}

	/**
	 * No getDecimal step here: each getter hands back exactly what its setter stored.
	 */
	public String getIns_sal_qty_y_a() {
		return ins_sal_qty_y_a;
	}

	public void setIns_sal_qty_y_a(String insSalQtyYA) {
		this.ins_sal_qty_y_a = insSalQtyYA;
	}

	public String getIns_sal_qty_y_a_gq() {
		return ins_sal_qty_y_a_gq;
	}

	public void setIns_sal_qty_y_a_gq(String insSalQtyYAGQ) {
		this.ins_sal_qty_y_a_gq = insSalQtyYAGQ;
	}

	public String getIns_sal_qty_y_a_gr() {
		return ins_sal_qty_y_a_gr;
	}

	public void setIns_sal_qty_y_a_gr(String insSalQtyYAGR) {
		this.ins_sal_qty_y_a_gr = insSalQtyYAGR;
	}

	/**
	 * The slot order is factory name, plain ratio, _gq ratio, _gr ratio; the result is this
	 * instance, not a copy.
	 */
	@Override
	public ReportBean genViewItem() {
		setDataOne(getFact_pop_name());
		setDataTwo(getIns_sal_qty_y_a());
		setDataThree(getIns_sal_qty_y_a_gq());
		setDataFour(getIns_sal_qty_y_a_gr());
		return this;
	}

}
