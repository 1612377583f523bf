/*
 * Carries one cigarette's year-on-year figures for sales, amount and inspection, plus their brand
 * and market-size variants, for report views. It feeds two view paths. genViewItem(unitId) builds
 * a separate ViewItemVO, and its second column is chosen at run time by reflecting on a field name
 * mapped from the unit id. genViewItem() writes four fixed columns into this bean's own inherited
 * data slots and returns itself. Numeric getters pass values through the inherited getDecimal; the
 * name and date getters do not.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class DStatThinCigItem extends ReportBean implements Serializable, VOGenerator {

	/**
	 * Fixed serialization id for this class; changing it breaks reading of older serialized
	 * instances.
	 */
	private static final long serialVersionUID = 6067704610625396431L;
	
	/**
	 *  卷烟名称
	 */
	private String	cig_name;

	/**
	 *  销售量同比（品规）
	 */
	public String	com_sal_qty_y_a;

	/**
	 *  销售额同比（品规）
	 */
	private String	com_sal_amt_y_a;

	/**
	 *  销售额同比（市场规模）
	 */
	private String	com_sal_amt_y_a_gq;

	/**
	 *  销售额同比	（品牌）
	 */
	private String	com_sal_amt_y_a_gr;

	/**
	 *  商检量同比(品规)
	 */
	private String	ins_prod_qty_y_a;

	/**
	 *  商检量同比（市场规模）
	 */
	private String	ins_prod_qty_y_a_gq;

	/**
	 *  商检量同比
	 */
	private String	ins_prod_qty_y_a_gr;

	/**
	 *  销售量同比（品牌）
	 */
	private String	com_sal_qty_y_a_gr;

	/**
	 *  销售量同比（市场规模）
	 */
	private String	com_sal_qty_y_a_gq;

	/**
	 *  销售量
	 */
	private String	com_sal_qty;

	/**
	 *  销售额
	 */
	private String	com_sal_amt;

	/**
	 *  数据日期
	 */
	private String	date;
	
	/**
	 *  update_date
	 */
	private String	update_date;

	
	/**
	 * Numeric getters return getDecimal of the stored string, and this is also what the reflective
	 * lookup in genViewItem(unitId) receives when it names one of these fields.
	 */
	public String getCom_sal_qty_y_a_gq() {
		return getDecimal(com_sal_qty_y_a_gq);
	}

	public void setCom_sal_qty_y_a_gq(String comSalQtyYAGQ) {
		this.com_sal_qty_y_a_gq = comSalQtyYAGQ;
	}

	public String getCom_sal_amt_y_a_gq() {
		return getDecimal(com_sal_amt_y_a_gq);
	}

	public void setCom_sal_amt_y_a_gq(String comSalAmtYAGQ) {
		this.com_sal_amt_y_a_gq = comSalAmtYAGQ;
	}

	public String getCom_sal_amt_y_a_gr() {
		return getDecimal(com_sal_amt_y_a_gr);
	}

	public void setCom_sal_amt_y_a_gr(String comSalAmtYAGR) {
		this.com_sal_amt_y_a_gr = comSalAmtYAGR;
	}

	public String getIns_prod_qty_y_a() {
		return getDecimal(ins_prod_qty_y_a);
	}

	public void setIns_prod_qty_y_a(String insProdQtyYA) {
		this.ins_prod_qty_y_a = insProdQtyYA;
	}

	public String getIns_prod_qty_y_a_gq() {
		return getDecimal(ins_prod_qty_y_a_gq);
	}

	public void setIns_prod_qty_y_a_gq(String insProdQtyYAGQ) {
		this.ins_prod_qty_y_a_gq = insProdQtyYAGQ;
	}

	public String getIns_prod_qty_y_a_gr() {
		return getDecimal(ins_prod_qty_y_a_gr);
	}

	public void setIns_prod_qty_y_a_gr(String insProdQtyYAGR) {
		this.ins_prod_qty_y_a_gr = insProdQtyYAGR;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public void setCig_name(String cigName) {
		this.cig_name = cigName;
	}

	public void setCom_sal_qty(String comSalQty) {
		this.com_sal_qty = comSalQty;
	}

	public void setCom_sal_qty_y_a(String comSalQtyYA) {
		this.com_sal_qty_y_a = comSalQtyYA;
	}
	
	public void setCom_sal_amt(String comSalAmt) {
		this.com_sal_amt = comSalAmt;
	}

	public void setCom_sal_amt_y_a(String comSalAmtYA) {
		this.com_sal_amt_y_a = comSalAmtYA;
	}

	public void setCom_sal_qty_y_a_gr(String comSalQtyYAGR) {
		this.com_sal_qty_y_a_gr = comSalQtyYAGR;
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

	public String getCom_sal_qty_y_a_gr() {
		return getDecimal(com_sal_qty_y_a_gr);
	}

	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO item = new ViewItemVO();
		// The unit id maps to a field name, which is turned into a getter name for the reflective
		// call below.
		String fieldStageOne = ModuleCorrespondUtil.getDataOne(unitId);
		String fieldElementOneStageFour = ReflectionUtil.getGetMethodName(fieldStageOne);
		String fieldStageTwo = ModuleCorrespondUtil.getDataTwo(unitId);
		String fieldElementTwoStageFour = ReflectionUtil.getGetMethodName(fieldStageTwo);
		
		// Column one is always the cigarette name, whatever the unit id.
		String strElementOne = getCig_name();
		item.setDataOne(strElementOne);
		// If the reflected getter returns null, an empty string is used in its place.
		Object strElementTwo = ReflectionUtil.invokeGetMethod(this, fieldElementOneStageFour);
		if (strElementTwo == null) {
			strElementTwo = "";
		}
		// 库存类字段的值加前缀 "x"
		if (fieldElementOneStageFour.toString().contains("stk_qty")){
			// The test looks at the getter name, not the value. A getter whose name contains
			// stk_qty and returns 12.5 yields "x12.5", while any other getter's 12.5 stays "12.5".
			strElementTwo = "x" + strElementTwo.toString();
		} else {
			strElementTwo = strElementTwo.toString() ;
		}
		item.setDataTwo(strElementTwo.toString());
		// Column three reads the com_sal_qty_y_a field directly, so it carries the raw stored text
		// rather than the getDecimal result of getCom_sal_qty_y_a.
		item.setDataThree(com_sal_qty_y_a);
		return item;
	}

	/**
	 * Writes this instance's inherited data slots in a fixed order: name, inspection year-on-year,
	 * sales quantity year-on-year, sales amount year-on-year. The same object is returned, so
	 * repeated calls overwrite the previous slots.
	 */
	@Override
	public ReportBean genViewItem() {
		setDataOne(getCig_name());
		setDataTwo(getIns_prod_qty_y_a());
		setDataThree(getCom_sal_qty_y_a());
		setDataFour(getCom_sal_amt_y_a());
		return this;
	}

}
