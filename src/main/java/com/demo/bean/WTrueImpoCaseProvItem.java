/*
 * Province-level weekly delivery row that becomes a ViewItemVO keyed by prov_code. genViewItem
 * asks ModuleCorrespondUtil which property the module shows, has ReflectionUtil build and call
 * that getter on this object, and puts the text in DataTwo, while DataThree always carries the raw
 * case_cig_qty_y_a field. Quantity getters route the stored strings through the inherited
 * getDecimal, so a reflectively chosen quantity arrives converted whereas DataThree does not.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class WTrueImpoCaseProvItem extends BaseBean implements
		Serializable, VOGenerator {

	private static final long serialVersionUID = -7145323626240038958L;

	private String y;// 年

	private String w;// 周

	private String update_date;// 更新时间

	private String prov_code;// 省份代码

	private String case_qty_y_a;// 卡门数

	private String case_value_y_a;// 条烟连接值

	/**
	 * Read directly by genViewItem for DataThree, so that value skips getDecimal.
	 */
	public String case_cig_qty_y_a;// 箱烟连接值

	private String case_qty_y_a_l;// 上市卷烟投放卡门数累计

	private String case_value_y_a_l;// 箱烟商业量（元）累计

	private String case_cig_qty_y_a_l;// 箱烟投放箱数累计

	private String case_cig_qty_y_a_gq;// 箱烟投放箱数_环比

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
	 * Each quantity getter converts on read and leaves the stored string as set; the reflective
	 * lookup in genViewItem sees these converted values.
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
	 * Returns a new ViewItemVO each time; for the same row only the module's mapped property
	 * changes the result.
	 */
	@Override
	public ViewItemVO genViewItem(String module_id) {

		ViewItemVO viewItem = new ViewItemVO();

		String vo_dataOne = ModuleCorrespondUtil.getDataOne(module_id);
		// If the mapped property has no matching getter, or returns null, the value shows as
		// empty.
		String cMethodName = ReflectionUtil.getGetMethodName(vo_dataOne);

		viewItem.setDataOne(this.getProv_code());
		// Only the prefix depends on the getter name: a name containing stk_qty puts a leading x
		// before the text, so "5" becomes "x5"; any other name leaves the text as returned.
		viewItem.setDataTwo(((cMethodName.toString().contains("stk_qty")) ? "x"
				+ java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")
				: java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")));
		// Raw field rather than getCase_cig_qty_y_a, so no getDecimal conversion is applied here.
		viewItem.setDataThree(this.case_cig_qty_y_a);

		return viewItem;
	}
}
