/*
 * Holds one row of order figures for a fact_pop_name, keyed by y, w and update_date, and turns it
 * into a three-column ViewItemVO. Setters store text unchanged, and the quantity getters pass it
 * through the inherited getDecimal. The second column is chosen at run time: ModuleCorrespondUtil
 * maps the unit id to a name, ReflectionUtil turns that into a getter name, and the getter is
 * invoked reflectively on this object.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class MOrderFactPopItem extends BaseBean implements Serializable, VOGenerator{
	private static final long serialVersionUID = -1058991147825965893L;
	private String y;
	private String w;
	private String update_date;
	private String fact_pop_name;
	private String demand_qty;
	public String demand_qty_y_a;
	private String order_qty;
	private String order_qty_y_a;
	private String demand_qty_y_a_gr;
	
	public void setY(String y) {
		this.y = y;
	}
	
	public void setW(String w) {
		this.w = w;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	
	public void setFact_pop_name(String fact_pop_name) {
		this.fact_pop_name = fact_pop_name;
	}
	
	public void setDemand_qty(String demand_qty) {
		this.demand_qty = demand_qty;
	}
	
	public void setDemand_qty_y_a(String demand_qty_y_a) {
		this.demand_qty_y_a = demand_qty_y_a;
	}
	
	public void setOrder_qty(String order_qty) {
		this.order_qty = order_qty;
	}
	
	public void setOrder_qty_y_a(String order_qty_y_a) {
		this.order_qty_y_a = order_qty_y_a;
	}	
	
	public void setDemand_qty_y_a_gr(String demand_qty_y_a_gr) {
		this.demand_qty_y_a_gr = demand_qty_y_a_gr;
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

	public String getFact_pop_name() {
		return fact_pop_name;
	}
	
	public String getDemand_qty() {
		return getDecimal(demand_qty);
	}
	
	public String getDemand_qty_y_a() {
		return getDecimal(demand_qty_y_a);
	}
	
	public String getOrder_qty() {
		return getDecimal(order_qty);
	}
	
	public String getOrder_qty_y_a() {
		return getDecimal(order_qty_y_a);
	}
	
	public String getDemand_qty_y_a_gr() {
		return getDecimal(demand_qty_y_a_gr);
	}
	
	/**
	 * Builds a fresh ViewItemVO on every call and leaves this object's fields untouched.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO viewItemVO = new ViewItemVO();
		StringBuilder stringBuilder = new StringBuilder();
		// The getter name is built once and reused for both the stk_qty test and the reflective
		// call, so the test looks at the getter name. Objects.toString turns a null result into
		// "". For example, a result of "12" becomes "x12" when the name contains stk_qty, and
		// stays "12" otherwise.
		stringBuilder.append(ReflectionUtil.getGetMethodName(
							ModuleCorrespondUtil.getDataOne(unitId)));
		// The name column is copied as stored, with no getDecimal step.
		viewItemVO.setDataOne(this.getFact_pop_name());
		// stock quantities are shown with an "x" prefix
		viewItemVO.setDataTwo(stringBuilder.toString().contains("stk_qty")?
				"x" + java.util.Objects.toString(ReflectionUtil.invokeGetMethod(
								this, stringBuilder.toString()), "")
								: 
								java.util.Objects.toString(ReflectionUtil.invokeGetMethod(
								this, stringBuilder.toString()), ""));
		// This reads the field directly rather than calling getDemand_qty_y_a, so dataThree
		// receives the stored text without getDecimal, and a null field stays null instead of
		// becoming "".
		viewItemVO.setDataThree(this.demand_qty_y_a);
		return viewItemVO;
	}

}
