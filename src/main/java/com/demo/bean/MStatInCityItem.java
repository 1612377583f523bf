/*
 * Holds one row of per-city figures in String fields and turns that row into a ViewItemVO for
 * display. Every figure stays text, so nothing here parses, rounds or checks a value; the getters
 * and setters only store and return it. genViewItem is the one method with logic. For a given
 * unitId it asks ModuleCorrespondUtil which field names to show, turns each name into a getter
 * name with ReflectionUtil, and calls that getter on this object by name. Because of that lookup,
 * the getter names are part of what the mapping relies on, even where no code calls them directly.
 */
package com.demo.bean;

import android.text.TextUtils;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * 
 * 本品在各地市进销情况
 * 
 */
public class MStatInCityItem extends BaseBean implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes instances written under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 3866721623098882093L;

	/**
	 * Location fields come first; each one, like every field below, is null until its setter runs.
	 */
	private String prov_name;
	private String city_name;
	private String com_rat;
	private String com_rat_l;
	private String y;

	private String m;
	private String prov_code;
	private String city_code;
	/**
	 * Figures come in variants marked by the suffixes _l, _y_a and _y_a_l. Each variant is an
	 * independent String with its own accessor pair, and nothing here keeps the variants
	 * consistent with one another.
	 */
	private String com_sal_qty;
	private String com_sal_qty_l;
	private String com_sal_qty_y_a;
	private String com_sal_qty_y_a_l;
	private String com_sal_amt;
	private String com_sal_amt_l;
	private String com_sal_amt_y_a;
	private String com_sal_amt_y_a_l;
	private String unit_stru;
	private String unit_stru_l;
	private String unit_stru_y_a;
	private String unit_stru_y_a_l;
	/**
	 * This figure has only the plain and _l forms, so there is no getter for a _y_a form of it.
	 */
	private String com_stk_qty;
	private String com_stk_qty_l;

	/**
	 * Static accessor that returns the constant; it takes no part in serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getProv_name() {
		return prov_name;
	}

	/**
	 * Setters store the argument as given, null or empty string included, with no trimming or
	 * validation.
	 */
	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCom_rat() {
		return com_rat;
	}

	public void setCom_rat(String com_rat) {
		this.com_rat = com_rat;
	}

	public String getCom_rat_l() {
		return com_rat_l;
	}

	public void setCom_rat_l(String com_rat_l) {
		this.com_rat_l = com_rat_l;
	}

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

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCom_sal_qty() {
		return com_sal_qty;
	}

	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}

	public String getCom_sal_qty_l() {
		return com_sal_qty_l;
	}

	public void setCom_sal_qty_l(String com_sal_qty_l) {
		this.com_sal_qty_l = com_sal_qty_l;
	}

	public String getCom_sal_qty_y_a() {
		return com_sal_qty_y_a;
	}

	public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	public String getCom_sal_qty_y_a_l() {
		return com_sal_qty_y_a_l;
	}

	public void setCom_sal_qty_y_a_l(String com_sal_qty_y_a_l) {
		this.com_sal_qty_y_a_l = com_sal_qty_y_a_l;
	}

	public String getCom_sal_amt() {
		return com_sal_amt;
	}

	public void setCom_sal_amt(String com_sal_amt) {
		this.com_sal_amt = com_sal_amt;
	}

	public String getCom_sal_amt_l() {
		return com_sal_amt_l;
	}

	public void setCom_sal_amt_l(String com_sal_amt_l) {
		this.com_sal_amt_l = com_sal_amt_l;
	}

	public String getCom_sal_amt_y_a() {
		return com_sal_amt_y_a;
	}

	public void setCom_sal_amt_y_a(String com_sal_amt_y_a) {
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}

	public String getCom_sal_amt_y_a_l() {
		return com_sal_amt_y_a_l;
	}

	public void setCom_sal_amt_y_a_l(String com_sal_amt_y_a_l) {
		this.com_sal_amt_y_a_l = com_sal_amt_y_a_l;
	}

	public String getUnit_stru() {
		return unit_stru;
	}

	public void setUnit_stru(String unit_stru) {
		this.unit_stru = unit_stru;
	}

	public String getUnit_stru_l() {
		return unit_stru_l;
	}

	public void setUnit_stru_l(String unit_stru_l) {
		this.unit_stru_l = unit_stru_l;
	}

	public String getUnit_stru_y_a() {
		return unit_stru_y_a;
	}

	public void setUnit_stru_y_a(String unit_stru_y_a) {
		this.unit_stru_y_a = unit_stru_y_a;
	}

	public String getUnit_stru_y_a_l() {
		return unit_stru_y_a_l;
	}

	public void setUnit_stru_y_a_l(String unit_stru_y_a_l) {
		this.unit_stru_y_a_l = unit_stru_y_a_l;
	}

	public String getCom_stk_qty() {
		return com_stk_qty;
	}

	public void setCom_stk_qty(String com_stk_qty) {
		this.com_stk_qty = com_stk_qty;
	}

	public String getCom_stk_qty_l() {
		return com_stk_qty_l;
	}

	public void setCom_stk_qty_l(String com_stk_qty_l) {
		this.com_stk_qty_l = com_stk_qty_l;
	}

	/*
	 * 生成单个品
	 */
	public ViewItemVO genViewItem(String unitId) {
		// A fresh view object is built on each call. The first two values are filled on every
		// call; the third only when the mapping for unitId supplies a name.
		ViewItemVO vo = new ViewItemVO();
		// The mapping yields a field name, and getGetMethodName turns it into the name of the
		// matching accessor; invokeGetMethod then runs that accessor on this object.
		String methodOne = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil
				.getDataOne(unitId));
		// The getter's result is used through toString; an unset field leaves the value empty.
		vo.setDataOne(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, methodOne), ""));
		String methodTwo = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil
				.getDataTwo(unitId));
		// Read like the first value, so the same empty-value rule holds for the second mapped field.
		vo.setDataTwo(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, methodTwo), ""));

		// Unlike the first two names, this one is tested before conversion. For example, if
		// getDataThree returns null or "", TextUtils.isEmpty is true and dataThree keeps whatever
		// default ViewItemVO gives it.
		String methodThree = ModuleCorrespondUtil.getDataThree(unitId);
		if (!TextUtils.isEmpty(methodThree)) {
			methodThree = ReflectionUtil.getGetMethodName(methodThree);
			// Only reached when a third mapping exists, and then an unset field also leaves
			// the value empty.
			vo.setDataThree(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, methodThree), ""));
		}
		// The same object is returned whether or not the third value was set, so callers cannot
		// tell the two cases apart from the return alone.
		return vo;
	}
}
