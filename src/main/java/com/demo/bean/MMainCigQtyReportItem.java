/*
 * Turns one row made of cig_name and three com_sal_qty values into a four-column report row.
 * Setters keep the raw strings, and genViewItem fills the inherited dataOne to dataFour slots with
 * the name as stored and the quantities after getDecimal.
 */
package com.demo.bean;

import java.io.Serializable;

public class MMainCigQtyReportItem extends ReportBean implements Serializable{
	private static final long serialVersionUID = -6396013182458822615L;
	private String cig_name;
	private String com_sal_qty_y_a;
	private String com_sal_qty_y_a_gq;
	private String com_sal_qty_y_a_gr;
	
	public void setCig_name(String cig_name) {
		this.cig_name = cig_name;
	}
	
	public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq) {
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}

	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr) {
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}

	public String getCig_name() {
		return cig_name;
	}
	
	public String getCom_sal_qty_y_a() {
		return getDecimal(com_sal_qty_y_a);
	}
		
	public String getCom_sal_qty_y_a_gq() {
		return getDecimal(com_sal_qty_y_a_gq);
	}
	
	public String getCom_sal_qty_y_a_gr() {
		return getDecimal(com_sal_qty_y_a_gr);
	}

	/**
	 * No copy is made: the slots on this object are set and this object is returned. A second call
	 * after changing a field replaces the previous values, in the column order name, _y_a, _gq,
	 * _gr.
	 */
	@Override
	public ReportBean genViewItem() {
		
		this.setDataOne(this.getCig_name());
		this.setDataTwo(this.getCom_sal_qty_y_a());
		this.setDataThree(this.getCom_sal_qty_y_a_gq());
		this.setDataFour(this.getCom_sal_qty_y_a_gr());
		
		return this;
	}
}
