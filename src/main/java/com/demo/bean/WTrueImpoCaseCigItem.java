/*
 * Per-cigarette weekly delivery row whose genViewItem builds a ViewItemVO labelled by cig_code,
 * with one value picked by module. ModuleCorrespondUtil maps the module id to a property name, and
 * ReflectionUtil turns that into a getter name and invokes it on this object, so the quantity
 * shown in DataTwo depends on the module mapping. Quantity getters pass the stored strings through
 * the inherited getDecimal, so a reflectively chosen quantity arrives converted, while DataThree
 * carries the raw field.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class WTrueImpoCaseCigItem extends BaseBean implements Serializable, VOGenerator {

	private static final long serialVersionUID = 6467881988305758674L;

	private String y;// 年
	private String w;// 周
	private String update_date;// 投放情况更新日期
	private String cig_code;// 卷烟代码
	private String case_qty_y_a;// 实际投放卡门数量
	private String case_value_y_a;// 实际投放商业价值量(元)
	/**
	 * genViewItem reads this field directly rather than through getCase_cig_qty_y_a, so DataThree
	 * gets the stored text without getDecimal.
	 */
	public String case_cig_qty_y_a;// 实际投放卷烟箱数
	private String case_qty_y_a_l;// 实际投放卡门数量_累计
	private String case_value_y_a_l;// 实际投放商业价值量(元)_累计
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

	public void setCig_code(String cig_code) {
		this.cig_code = cig_code;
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

	public String getCig_code() {
		return cig_code;
	}

	/**
	 * Each quantity getter converts on read and leaves the stored string as set; the reflective
	 * call in genViewItem goes through these getters.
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
	 * Creates a new ViewItemVO per call; moduleId only decides which property fills DataTwo.
	 */
	@Override
	public ViewItemVO genViewItem(String moduleId) {
		
		ViewItemVO viewItem = new ViewItemVO();

		String vo_dataOne = ModuleCorrespondUtil.getDataOne(moduleId);
		// If the module maps to no property, the calls below fail at run time; a property with
		// no getter here, or a null value, shows as an empty value.
		String cMethodName = ReflectionUtil.getGetMethodName(vo_dataOne);

		viewItem.setDataOne(this.getCig_code());
		// The two branches differ only in the prefix: when the getter name contains stk_qty the
		// text gets a leading x, so a returned "12" reads "x12"; otherwise the text is used as is.
		viewItem.setDataTwo(((cMethodName.toString().contains("stk_qty")) ? "x"
				+ java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")
				: java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")));
		// Raw field value, so its format can differ from DataTwo even when both come from
		// case_cig_qty_y_a.
		viewItem.setDataThree(this.case_cig_qty_y_a);

		return viewItem;
	}
}
