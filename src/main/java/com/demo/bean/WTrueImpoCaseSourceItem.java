/*
 * Weekly delivery row per source province that builds a ViewItemVO keyed by prov_code. In
 * genViewItem the module id goes to ModuleCorrespondUtil for a property name, ReflectionUtil
 * derives and invokes the matching getter on this row, and the resulting text fills DataTwo;
 * DataThree takes the raw case_cig_qty_y_a field. Quantity getters pass their stored strings
 * through the inherited getDecimal, so only the reflective value in DataTwo goes through that
 * conversion.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class WTrueImpoCaseSourceItem extends BaseBean implements
		Serializable, VOGenerator {

	private static final long serialVersionUID = 7251504573494692802L;

	private String y;// 年
	private String w;// 周
	private String update_date;// 投放情况更新日期
	private String prov_code;// 源省代码
	private String case_qty_y_a;// 实际投放卡门数量
	private String case_value_y_a;// 实际投放商业价值量（元）
	/**
	 * genViewItem reads this field directly for DataThree, bypassing the converting getter.
	 */
	public String case_cig_qty_y_a;// 实际投放卷烟箱数
	private String case_qty_y_a_l;// 实际投放卡门数量_累计
	private String case_value_y_a_l;// 实际投放商业价值量（元）_累计
	private String case_cig_qty_y_a_l;// 实际投放卷烟箱数_累计
	private String case_cig_qty_y_a_gq;// 实际投放卷烟箱数_环比

	public void setY(String y) {
		this.y = y;
	}

	public void setW(String w) {
		this.w = w;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public void setCase_qty_y_a(String case_qty_y_a) {
		this.case_qty_y_a = case_qty_y_a;
	}

	public void setCase_value_y_a(String case_value_y_a) {
		this.case_value_y_a = case_value_y_a;
	}

	public void setCase_cig_qty_y_a(String case_cig_qty_y_a) {
		this.case_cig_qty_y_a = case_cig_qty_y_a;
	}

	public void setCase_qty_y_a_l(String case_qty_y_a_l) {
		this.case_qty_y_a_l = case_qty_y_a_l;
	}

	public void setCase_value_y_a_l(String case_value_y_a_l) {
		this.case_value_y_a_l = case_value_y_a_l;
	}

	public void setCase_cig_qty_y_a_l(String case_cig_qty_y_a_l) {
		this.case_cig_qty_y_a_l = case_cig_qty_y_a_l;
	}

	public void setCase_cig_qty_y_a_gq(String case_cig_qty_y_a_gq) {
		this.case_cig_qty_y_a_gq = case_cig_qty_y_a_gq;
	}

	public String getY() {
		return y;
	}

	public String getW() {
		return w;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public String getProv_code() {
		return prov_code;
	}

	/**
	 * Conversion happens on each read; setters keep the original string, so the stored value is
	 * never altered.
	 */
	public String getCase_qty_y_a() {
		return getDecimal(case_qty_y_a);
	}

	public String getCase_value_y_a() {
		return getDecimal(case_value_y_a);
	}

	public String getCase_cig_qty_y_a() {
		return getDecimal(case_cig_qty_y_a);
	}

	public String getCase_qty_y_a_l() {
		return getDecimal(case_qty_y_a_l);
	}

	public String getCase_value_y_a_l() {
		return getDecimal(case_value_y_a_l);
	}

	public String getCase_cig_qty_y_a_l() {
		return getDecimal(case_cig_qty_y_a_l);
	}

	public String getCase_cig_qty_y_a_gq() {
		return getDecimal(case_cig_qty_y_a_gq);
	}

	/**
	 * Each call returns a fresh ViewItemVO; the row's own fields decide DataOne and DataThree, and
	 * module_id only picks the getter behind DataTwo.
	 */
	@Override
	public ViewItemVO genViewItem(String module_id) {

		ViewItemVO viewItem = new ViewItemVO();

		String vo_dataOne = ModuleCorrespondUtil.getDataOne(module_id);
		// An unmapped module throws at run time; a missing getter or a null return shows as an
		// empty value.
		String cMethodName = ReflectionUtil.getGetMethodName(vo_dataOne);

		viewItem.setDataOne(this.getProv_code());
		// A getter name containing stk_qty adds an x in front of the text, turning "7" into "x7";
		// otherwise the text is used exactly as returned.
		viewItem.setDataTwo(((cMethodName.toString().contains("stk_qty")) ? "x"
				+ java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")
				: java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")));
		// Uses the stored string, not getCase_cig_qty_y_a, so DataThree is left unconverted.
		viewItem.setDataThree(this.case_cig_qty_y_a);

		return viewItem;
	}
}
