package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * One cigarette row. genViewItem picks the second and third columns by unitId through
 * reflection.
 */
public class DStatHighCigItem extends BaseBean implements Serializable, VOGenerator {
	private static final long serialVersionUID = -5241790677810020694L;
	private String y;
	private String m;
	private String date;
	private String update_date;
	private String cig_name;
	private String com_sal_qty;
	public String com_sal_qty_y_a;
	private String com_sal_qty_y_a_gr;
	
	private String com_sal_amt;
	private String com_sal_amt_y_a;
	private String unit_stru;
	
	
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

	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO item = new ViewItemVO();
		String cMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));
		// The getter name built here is used for the third column.
		String tMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataTwo(unitId));
		item.setDataOne(this.getCig_name());
		// As in the other report beans, an "x" is prefixed when the getter name contains
		// "stk_qty". A null value from the getter shows as an empty value.
		item.setDataTwo(cMethodName.toString().contains("stk_qty")?("x" + java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "")):java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), ""));
		// The third column shows the getter value of the field configured for unitId.
		item.setDataThree(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, tMethodName), ""));
		return item;
	}

}
