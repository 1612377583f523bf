/*
 * Weekly sales row that copies its week name and four sales quantities into a ViewItemVO for
 * display. The quantity fields store raw strings and pass them through the inherited getDecimal
 * both in their getters and in genViewItem, so the view gets the same text the getters return,
 * while y, w, y_w and week_name pass through untouched.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;

import java.io.Serializable;

public class WStatReportItem extends BaseBean implements Serializable, VOGenerator {

	private static final long serialVersionUID = 4754252146283154653L;

	private String y;// 年

	private String w;// 周

	private String y_w;// 年周

	private String week_name;// 周名称

	private String com_sal_qty;// 销售数量

	private String com_sal_qty_l;// 销售数量_累计

	private String com_sal_qty_gq;// 城网销售数量_环比

	private String com_sal_qty_gr;// 城网销售数量_累计环比
	

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getY_w() {
		return y_w;
	}

	public void setY_w(String y_w) {
		this.y_w = y_w;
	}

	public String getWeek_name() {
		return week_name;
	}

	public void setWeek_name(String week_name) {
		this.week_name = week_name;
	}

	/**
	 * The raw string stays as set; conversion happens on every read through getDecimal.
	 */
	public String getCom_sal_qty() {
		return getDecimal(com_sal_qty);
	}

	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}

	public String getCom_sal_qty_l() {
		return getDecimal(com_sal_qty_l);
	}

	public void setCom_sal_qty_l(String com_sal_qty_l) {
		this.com_sal_qty_l = com_sal_qty_l;
	}

	public String getCom_sal_qty_gq() {
		return getDecimal(com_sal_qty_gq);
	}

	public void setCom_sal_qty_gq(String com_sal_qty_gq) {
		this.com_sal_qty_gq = com_sal_qty_gq;
	}

	public String getCom_sal_qty_gr() {
		return getDecimal(com_sal_qty_gr);
	}

	public void setCom_sal_qty_gr(String com_sal_qty_gr) {
		this.com_sal_qty_gr = com_sal_qty_gr;
	}

	/**
	 * Builds a fresh ViewItemVO each call: DataOne gets week_name unchanged, and DataTwo to
	 * DataFive get the four quantity fields through getDecimal in declaration order.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {

		ViewItemVO viewItem = new ViewItemVO();

		viewItem.setDataOne(this.week_name);
		viewItem.setDataTwo(getDecimal(this.com_sal_qty));
		viewItem.setDataThree(getDecimal(this.com_sal_qty_l));

		viewItem.setDataFour(getDecimal(this.com_sal_qty_gq));
		viewItem.setDataFive(getDecimal(this.com_sal_qty_gr));

		return viewItem;
	}

}
