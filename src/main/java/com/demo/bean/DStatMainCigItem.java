/*
 * Holds one row of per-variety sales, delivery and stock figures and turns it into a three-value
 * display item. Most figures are kept as strings and a few as floats. Setters store values
 * unchanged, while the numeric getters pass them through BaseBean's getDecimal, or getDecimalFloat
 * for the floats, so every read is formatted. genViewItem maps a unit id to field names through
 * ModuleCorrespondUtil and calls the matching getters by reflection, so the displayed values get
 * the same formatting as direct getter calls. No field is derived from another, so setters can be
 * called in any order.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * Three fields, com_sal_qty_y_a, com_sal_amt_y_a and unit_stru, are public. Reading them directly
 * gives the raw stored text, while their getters return it through getDecimal.
 */
public class DStatMainCigItem extends BaseBean implements Serializable,VOGenerator{
	/**
	 * Java checks this id when deserializing, so changing it makes instances serialized under the
	 * old id fail to load.
	 */
	private static final long serialVersionUID = -6208981585054746971L;
	/**
	 * 年
	 */
	private String y;
	/**
	 * 月
	 */
	private String m;
	/**
	 * 访问id(yyyyMMdd)
	 */
	private String date;
	/**
	 * 数据插入时间
	 */
	private String update_date;
	/**
	 * 品种名称
	 */
	private String cig_name;
	/**
	 * 品种销量(箱)
	 */
	private String com_sal_qty;
	/**
	 * 品种销量(箱)同期
	 */
	public String com_sal_qty_y_a;
	/**
	 * 品种销量同期增量（箱）
	 */
	private String com_sal_qty_y_a_gr;
	/**
	 * Stored as a float, unlike the neighbouring String figures, and read back through
	 * getDecimalFloat rather than getDecimal.
	 */
	private float com_sal_qty_y_a_l;
	/**
	 * 品种销售金额（元）
	 */
	private String com_sal_amt;
	/**
	 * 品种销售金额同期（元）
	 */
	public String com_sal_amt_y_a;
	/**
	 * 品种销售金额同期增量（元）
	 */
	private String com_sal_amt_y_a_gr;
	/**
	 * 单箱收购价格(元)
	 */
	public String unit_stru;
	/**
	 * 单箱收购价格同期增量(元)
	 */
	private String unit_stru_gr;
	/**
	 * 品种投放量（箱）
	 */
	private String ins_prod_qty_y_a;
	/**
	 * 品种投放量同期波动
	 */
	private float ins_prod_qty_y_a_l;
	/**
	 * A float like ins_prod_qty_y_a_l above it; its getter also goes through getDecimalFloat.
	 */
	private float ins_prod_qty_y_a_gr;
	/**
	 * 品种库存量（箱）
	 */
	private String ic_stk_qty;
	/**
	 * 品种库存量同期波动
	 */
	private float ic_stk_qty_l;
	/**
	 * 品种库存量同期增量（箱）
	 */
	private float ic_stk_qty_gr;
	/**
	 * Setters store the value as given; all formatting happens later, in the getters.
	 */
	public void setY(String y) {
		this.y = y;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setCig_name(String cig_name) {
		this.cig_name = cig_name;
	}
	public void setCom_sal_qty(String com_sal_qty) {
		this.com_sal_qty = com_sal_qty;
	}
	public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}
	public void setCom_sal_amt(String com_sal_amt) {
		this.com_sal_amt = com_sal_amt;
	}
	public void setCom_sal_amt_y_a(String com_sal_amt_y_a) {
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}
	public void setUnit_stru(String unit_stru) {
		this.unit_stru = unit_stru;
	}
	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr) {
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}
	public void setCom_sal_amt_y_a_gr(String com_sal_amt_y_a_gr) {
		this.com_sal_amt_y_a_gr = com_sal_amt_y_a_gr;
	}
	public void setUnit_stru_gr(String unit_stru_gr) {
		this.unit_stru_gr = unit_stru_gr;
	}
	public void setIns_prod_qty_y_a(String ins_prod_qty_y_a) {
		this.ins_prod_qty_y_a = ins_prod_qty_y_a;
	}
	public void setIns_prod_qty_y_a_l(float ins_prod_qty_y_a_l) {
		this.ins_prod_qty_y_a_l = ins_prod_qty_y_a_l;
	}
	public void setCom_sal_qty_y_a_l(float com_sal_qty_y_a_l) {
		this.com_sal_qty_y_a_l = com_sal_qty_y_a_l;
	}
	public void setIc_stk_qty(String ic_stk_qty) {
		this.ic_stk_qty = ic_stk_qty;
	}
	public void setIc_stk_qty_l(float ic_stk_qty_l) {
		this.ic_stk_qty_l = ic_stk_qty_l;
	}
	public void setIns_prod_qty_y_a_gr(float ins_prod_qty_y_a_gr) {
		this.ins_prod_qty_y_a_gr = ins_prod_qty_y_a_gr;
	}
	public void setIc_stk_qty_gr(float ic_stk_qty_gr) {
		this.ic_stk_qty_gr = ic_stk_qty_gr;
	}
	public String getY() {
		return y;
	}
	public String getM() {
		return m;
	}
	public String getDate() {
		return date;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public String getCig_name() {
		return cig_name;
	}
	/**
	 * The numeric String getters return getDecimal of the stored text rather than the text itself,
	 * so a value read back may differ in form from the one set.
	 */
	public String getCom_sal_qty() {
		return getDecimal(com_sal_qty);
	}
	public String getCom_sal_qty_y_a() {
		return getDecimal(com_sal_qty_y_a);
	}
	public String getCom_sal_amt() {
		return getDecimal(com_sal_amt);
	}
	public String getCom_sal_amt_y_a() {
		return getDecimal(com_sal_amt_y_a);
	}
	public String getUnit_stru() {
		return getDecimal(unit_stru);
	}
	public String getCom_sal_qty_y_a_gr() {
		return getDecimal(com_sal_qty_y_a_gr);
	}
	public String getCom_sal_amt_y_a_gr() {
		return getDecimal(com_sal_amt_y_a_gr);
	}
	public String getUnit_stru_gr() {
		return getDecimal(unit_stru_gr);
	}
	public String getIns_prod_qty_y_a() {
		return getDecimal(ins_prod_qty_y_a);
	}
	public float getIns_prod_qty_y_a_l() {
		// Each float getter passes 1 as getDecimalFloat's second argument, so all five float
		// figures are formatted alike.
		return getDecimalFloat(ins_prod_qty_y_a_l,1);
	}
	public float getCom_sal_qty_y_a_l() {
		return getDecimalFloat(com_sal_qty_y_a_l,1);
	}
	public String getIc_stk_qty() {
		return getDecimal(ic_stk_qty);
	}
	public float getIc_stk_qty_l() {
		return getDecimalFloat(ic_stk_qty_l,1);
	}
	public float getIns_prod_qty_y_a_gr() {
		return getDecimalFloat(ins_prod_qty_y_a_gr,1);
	}
	public float getIc_stk_qty_gr() {
		return getDecimalFloat(ic_stk_qty_gr,1);
	}
	
	/**
	 * Builds the display item for one unit id. dataOne is the variety name, and dataTwo and
	 * dataThree come from the two field names that ModuleCorrespondUtil maps the unit id to, each
	 * read through its getter. For example, if the first mapped getter's name contains stk_qty and
	 * it returns 12, dataTwo becomes x12; if it returns null, dataTwo is just x.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO vi = new ViewItemVO();
		// The name is resolved once and then used for both the stk_qty test and the reflective
		// call.
		String cMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));//字段对应的get方法
		// The name is used as stored; only the figures go through getDecimal.
		vi.setDataOne(getCig_name());
		// A getter whose name contains "stk_qty" gets an "x" prefix, so the stock columns display
		// differently from the others. A null returned by the getter shows as an empty value.
		vi.setDataTwo(cMethodName.toString().contains("stk_qty") ? "x"+java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "") : java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), ""));
		// Reads through the field's get method, so the third value is formatted like the second.
		// A null value is shown as an empty string.
		Object threeValue = ReflectionUtil.invokeGetMethod(this, ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataTwo(unitId)));
		vi.setDataThree(java.util.Objects.toString(threeValue, ""));
		// A new ViewItemVO is built on each call, and no field of this bean is changed.
		return vi;
	}
}
