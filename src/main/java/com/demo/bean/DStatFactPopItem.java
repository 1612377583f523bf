/*
 * Holds one row of production, sales and stock figures keyed by fact_pop_name and offers two ways
 * to turn it into a display row. The unitId version asks ModuleCorrespondUtil for field names tied
 * to that unitId. It reads the second column through a getter found by ReflectionUtil and the
 * third column straight from a field. The names ModuleCorrespondUtil returns must therefore match
 * this class's getters and fields. The no-arg version writes four getter values into the data
 * columns inherited from ReportBean and returns the same instance. Most getters pass the stored
 * text through the inherited getDecimal.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class DStatFactPopItem extends ReportBean implements Serializable, VOGenerator {
	private static final long serialVersionUID = -6490229291597359852L;
	private String fact_pop_name;
	private String ins_prod_qty;
	public String ins_prod_qty_y_a;
	private String ins_prod_qty_y_a_gq;
	private String ins_prod_qty_y_a_gr;
	private String di_prod_qty;
	public String di_prod_qty_y_a;	
	private String di_prod_qty_y_a_gr;
	private String thin_prod_qty;
	public String thin_prod_qty_y_a;
	private String thin_prod_qty_y_a_gr;
	public String ins_stk_qty;
	private String ins_stk_qty_gq;
	private String date;
	private String update_date;
	
	
	/**
	 * This getter and the ones after it use sales fields declared further down the class, which
	 * Java allows inside a class body.
	 */
	public String getIns_sal_qty_y_a() {
		return getDecimal(ins_sal_qty_y_a);
		
	}

	public void setIns_sal_qty_y_a(String ins_sal_qty_y_a) {
		this.ins_sal_qty_y_a = ins_sal_qty_y_a;
	}

	public String getIns_sal_qty_y_a_gq() {
		return getDecimal(ins_sal_qty_y_a_gq);
	}

	public void setIns_sal_qty_y_a_gq(String ins_sal_qty_y_a_gq) {
		this.ins_sal_qty_y_a_gq = ins_sal_qty_y_a_gq;
	}

	public String getIns_sal_qty_y_a_gr() {
		return getDecimal(ins_sal_qty_y_a_gr);
	}

	public void setIns_sal_qty_y_a_gr(String ins_sal_qty_y_a_gr) {
		this.ins_sal_qty_y_a_gr = ins_sal_qty_y_a_gr;
	}

	public String getIns_sal_amt_y_a() {
		return getDecimal(ins_sal_amt_y_a);
	}

	public void setIns_sal_amt_y_a(String ins_sal_amt_y_a) {
		this.ins_sal_amt_y_a = ins_sal_amt_y_a;
	}

	public String getIns_sal_amt_y_a_gq() {
		return getDecimal(ins_sal_amt_y_a_gq);
	}

	public void setIns_sal_amt_y_a_gq(String ins_sal_amt_y_a_gq) {
		this.ins_sal_amt_y_a_gq = ins_sal_amt_y_a_gq;
	}

	public String getIns_sal_amt_y_a_gr() {
		return getDecimal(ins_sal_amt_y_a_gr);
	}

	public void setIns_sal_amt_y_a_gr(String ins_sal_amt_y_a_gr) {
		this.ins_sal_amt_y_a_gr = ins_sal_amt_y_a_gr;
	}

	/**
	 * Public, like ins_prod_qty_y_a, di_prod_qty_y_a, thin_prod_qty_y_a and ins_stk_qty, so it can
	 * be set without going through its setter.
	 */
	public String ins_sal_qty_y_a;
	private String ins_sal_qty_y_a_gq;
	private String ins_sal_qty_y_a_gr;
	
	private String ins_sal_amt_y_a;
	private String ins_sal_amt_y_a_gq;
	private String ins_sal_amt_y_a_gr;
	public void setDate(String date) {
		this.date = date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setFact_pop_name(String fact_pop_name) {
		this.fact_pop_name = fact_pop_name;
	}
	public void setIns_prod_qty(String ins_prod_qty) {
		this.ins_prod_qty = ins_prod_qty;
	}
	public void setIns_prod_qty_y_a(String ins_prod_qty_y_a) {
		this.ins_prod_qty_y_a = ins_prod_qty_y_a;
	}
	public void setDi_prod_qty(String di_prod_qty) {
		this.di_prod_qty = di_prod_qty;
	}
	public void setDi_prod_qty_y_a(String di_prod_qty_y_a) {
		this.di_prod_qty_y_a = di_prod_qty_y_a;
	}
	public void setThin_prod_qty(String thin_prod_qty) {
		this.thin_prod_qty = thin_prod_qty;
	}
	public void setThin_prod_qty_y_a(String thin_prod_qty_y_a) {
		this.thin_prod_qty_y_a = thin_prod_qty_y_a;
	}
	public void setIns_stk_qty(String ins_stk_qty) {
		this.ins_stk_qty = ins_stk_qty;
	}
	public void setIns_prod_qty_y_a_gq(String ins_prod_qty_y_a_gq) {
		this.ins_prod_qty_y_a_gq = ins_prod_qty_y_a_gq;
	}
	public void setIns_prod_qty_y_a_gr(String ins_prod_qty_y_a_gr) {
		this.ins_prod_qty_y_a_gr = ins_prod_qty_y_a_gr;
	}
	public void setIns_stk_qty_gq(String ins_stk_qty_gq) {
		this.ins_stk_qty_gq = ins_stk_qty_gq;
	}
	public void setDi_prod_qty_y_a_gr(String di_prod_qty_y_a_gr) {
		this.di_prod_qty_y_a_gr = di_prod_qty_y_a_gr;
	}
	public void setThin_prod_qty_y_a_gr(String thin_prod_qty_y_a_gr) {
		this.thin_prod_qty_y_a_gr = thin_prod_qty_y_a_gr;
	}
	/**
	 * getDate and getUpdate_date return the stored text unchanged, while the quantity getters pass
	 * it through getDecimal.
	 */
	public String getDate() {
		return date;
	}
	public String getUpdate_date() {
		return update_date;
	}

	public String getFact_pop_name() {
		return fact_pop_name;
	}

	public String getIns_prod_qty() {
		return getDecimal(ins_prod_qty);
	}

	public String getIns_prod_qty_y_a() {
		return getDecimal(ins_prod_qty_y_a);
	}

	public String getDi_prod_qty() {
		return getDecimal(di_prod_qty);
	}

	public String getDi_prod_qty_y_a() {
		return getDecimal(di_prod_qty_y_a);
	}

	public String getThin_prod_qty() {
		return getDecimal(thin_prod_qty);
	}

	public String getThin_prod_qty_y_a() {
		return getDecimal(thin_prod_qty_y_a);
	}

	public String getIns_stk_qty() {
		return getDecimal(ins_stk_qty);
	}

	public String getIns_prod_qty_y_a_gq() {
		return getDecimal(ins_prod_qty_y_a_gq);
	}

	public String getIns_prod_qty_y_a_gr() {
		return getDecimal(ins_prod_qty_y_a_gr);
	}

	public String getIns_stk_qty_gq() {
		return getDecimal(ins_stk_qty_gq);
	}

	public String getDi_prod_qty_y_a_gr() {
		return getDecimal(di_prod_qty_y_a_gr);
	}

	public String getThin_prod_qty_y_a_gr() {
		return getDecimal(thin_prod_qty_y_a_gr);
	}

	/**
	 * Each call builds a new ViewItemVO, and its first column is always fact_pop_name whatever
	 * unitId is.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO item = new ViewItemVO();
		//	用unitId去ModuleCorrespondUtil里拿到这个模块对应的对象字段名，转化为getter，借助反射，拿到值
		String cMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));
		item.setDataOne(this.getFact_pop_name());
		// 如果是库存改变显示方式
		Object cValue = ReflectionUtil.invokeGetMethod(this, cMethodName);
		String cText = java.util.Objects.toString(cValue, "");
		// When the getter name contains "stk_qty", as getIns_stk_qty does, the text gets an "x"
		// prefix, so a value of "120" shows as "x120".
		item.setDataTwo(cMethodName.toString().contains("stk_qty")?("x" + cText):cText);
		// 上面是用反射获得结果对象=Object
		// 再借助反射直接读取字段值显示
		Object fieldValue = ReflectionUtil.getFieldValue(this, ModuleCorrespondUtil.getDataTwo(unitId));
		item.setDataThree(java.util.Objects.toString(fieldValue, ""));
		return item;
	}
	/**
	 * Sets the inherited data columns on this object itself and returns this rather than a new
	 * bean; the columns take the name, production, sales quantity and sales amount, each read
	 * through its getter.
	 */
	@Override
	public ReportBean genViewItem() {
		setDataOne(getFact_pop_name());
		setDataTwo(getIns_prod_qty_y_a());
		setDataThree(getIns_sal_qty_y_a());
		setDataFour(getIns_sal_amt_y_a());
		return this;
	}

}
