/*
 * Holds one city's sales figures for a reporting period and turns them into a display row. Most
 * getters pass the stored numeric text through the inherited getDecimal, and the two
 * year-accumulated float fields go through getDecimalFloat with 2 as the second argument.
 * genViewItem reads the fields directly, not through these getters, and uses unitId to fill the
 * row's five columns with either the quantity set or the amount set.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;

import java.io.Serializable;

public class DStatCityItem extends BaseBean implements Serializable, VOGenerator {
	private static final long serialVersionUID = -7448506247625192542L;
	private String y;
	private String m;
	private String date;
	private String city_name;
	private String prov_code;
	/**
	 * The public numeric fields can be read or set directly, and code that reads them that way
	 * skips the getDecimal call made in their getters.
	 */
	public String com_sal_qty;
	/**
	 * Stored as a float, unlike its companion _gq and _gr fields, which are strings; its setter
	 * and getter also use float.
	 */
	public float com_sal_qty_y_a;
	public String com_sal_qty_y_a_gq;
	public String com_sal_qty_y_a_gr;
	public String com_sal_amt;
	public float com_sal_amt_y_a;
	public String com_sal_amt_y_a_gq;
	public String com_sal_amt_y_a_gr;
	private String unit_stru;
	public String unit_stru_gq;
	public String unit_stru_gr;
	public String com_stk_qty;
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
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getProv_code() {
		return prov_code;
	}
	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}
	
	public String getCom_sal_qty() {
		return getDecimal(com_sal_qty);
	}
	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}
	public float getCom_sal_qty_y_a()  {
		return getDecimalFloat(com_sal_qty_y_a, 2);
	}
	public void setCom_sal_qty_y_a(float com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	
	
	public String getCom_sal_amt() {
		return getDecimal(com_sal_amt);
	}
	public void setCom_sal_amt(String com_sal_amt) {
		this.com_sal_amt = com_sal_amt;
	}
	public float getCom_sal_amt_y_a()  {
		return getDecimalFloat(com_sal_amt_y_a, 2);
		
	}
	public void setCom_sal_amt_y_a(float com_sal_amt_y_a) {
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}
	/**
	 * Unlike the other numeric getters, this one returns the stored text without getDecimal,
	 * although genViewItem does pass unit_stru through getDecimal.
	 */
	public String getUnit_stru() {
		return unit_stru;
	}
	public void setUnit_stru(String unit_stru) {
		this.unit_stru = unit_stru;
	}
	public String getCom_stk_qty() {
		return getDecimal(com_stk_qty);
	}
	public void setCom_stk_qty(String com_stk_qty) {
		this.com_stk_qty = com_stk_qty;
	}
	public String getCom_sal_qty_y_a_gq() {
		return getDecimal(com_sal_qty_y_a_gq);
	}
	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq) {
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}
	public String getCom_sal_qty_y_a_gr() {
		return getDecimal(com_sal_qty_y_a_gr);
	}
	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr) {
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}
	public String getCom_sal_amt_y_a_gq() {
		return getDecimal(com_sal_amt_y_a_gq);
	}
	public void setCom_sal_amt_y_a_gq(String com_sal_amt_y_a_gq) {
		this.com_sal_amt_y_a_gq = com_sal_amt_y_a_gq;
	}
	public String getCom_sal_amt_y_a_gr() {
		return getDecimal(com_sal_amt_y_a_gr);
	}
	public void setCom_sal_amt_y_a_gr(String com_sal_amt_y_a_gr) {
		this.com_sal_amt_y_a_gr = com_sal_amt_y_a_gr;
	}
	public String getUnit_stru_gq() {
		return unit_stru_gq;
	}
	public void setUnit_stru_gq(String unit_stru_gq) {
		this.unit_stru_gq = unit_stru_gq;
	}
	public String getUnit_stru_gr() {
		return unit_stru_gr;
	}
	public void setUnit_stru_gr(String unit_stru_gr) {
		this.unit_stru_gr = unit_stru_gr;
	}
	/**
	 * Builds a new ViewItemVO whose first column is always the city name; each of the other
	 * columns comes from a raw field passed to getDecimal with "0.00" as its second argument.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO item = new ViewItemVO();
		// Only the exact string "0" selects the quantity columns; a null unitId or any other
		// value, for example "1", takes the amount branch.
		if("0".equals(unitId)){//数量
			item.setDataOne(this.getCity_name());
			// The float is first passed through getDecimalFloat and then made into text by string
			// concatenation, so a value of 12.5 becomes "12.5" before the outer getDecimal call.
			item.setDataTwo(getDecimal(""+this.getDecimalFloat(com_sal_qty_y_a,2), "0.00"));
			item.setDataThree(getDecimal(com_sal_qty_y_a_gq, "0.00"));
			item.setDataFour(getDecimal(com_sal_qty_y_a_gr, "0.00"));
			item.setDataFive(getDecimal(com_stk_qty, "0.00"));
			
		} else {
			item.setDataOne(this.getCity_name());
			item.setDataTwo(getDecimal(""+this.getDecimalFloat(com_sal_amt_y_a,2), "0.00"));
			item.setDataThree(getDecimal(com_sal_amt_y_a_gq, "0.00"));
			item.setDataFour(getDecimal(com_sal_amt_y_a_gr, "0.00"));
			// The amount branch puts unit_stru in the fifth column where the quantity branch puts
			// com_stk_qty; neither branch uses unit_stru_gq or unit_stru_gr.
			item.setDataFive(getDecimal(unit_stru, "0.00"));
		}
		return item;
	}

}
