/*
 * Holds one province company's figures as strings: sales, sales amount, thin-cigarette sales, unit
 * price, stock, purchases and gross profit. Through ReportBean it also serves as a four-value
 * report item. Setters store text unchanged, and getters other than those for date, update time
 * and name pass values through the inherited getDecimal. The genViewItem taking a unit id builds a
 * new ViewItemVO from fields chosen through ModuleCorrespondUtil. The genViewItem without
 * arguments fills this object's own data slots from fixed getters and returns itself.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * Six fields, com_sal_qty_y_a, com_sal_amt_y_a, thin_com_sal_qty_y_a, unit_stru, com_stk_qty and
 * com_gros_prof_y_a, are public. A direct read gives their raw text, while their getters format
 * it.
 */
public class DStatProvOrgItem extends ReportBean implements Serializable,VOGenerator{

	/**
	 * Checked on deserialization; changing it makes instances serialized under the old id fail to
	 * load.
	 */
	private static final long serialVersionUID = -1701124624854908470L;
	/**
	*访问id
	*/
	private String date;
	/**
	*数据插入时间
	*/
	private String update_date;
	/**
	*省公司名称
	*/
	private String prov_org_name;

	/**
	*本期销量
	*/
	private String com_sal_qty;

	/**
	*本期销量同期
	*/
	public String com_sal_qty_y_a;
	/**
	*本期销量同期增量
	*/
	private String com_sal_qty_y_a_gr;

	/**
	*本期销量同期增量占比
	*/
	private String com_sal_qty_y_a_gq;
	/**
	*本期销额
	*/
	private String com_sal_amt;
	/**
	*本期销额同期
	*/
	public String com_sal_amt_y_a;
	/**
	*本期销额同期增量
	*/
	private String com_sal_amt_y_a_gr;

	/**
	*本期销额同期增量占比
	*/
	private String com_sal_amt_y_a_gq;

	/**
	*细支烟销量
	*/
	private String thin_com_sal_qty;

	/**
	*细支烟销量同期
	*/
	public String thin_com_sal_qty_y_a;
	/**
	*细支烟销量同期増量
	*/
	private String thin_com_sal_qty_y_a_gr;

	/**
	*综合包销单价
	*/
	public String unit_stru;
	/**
	*综合包销单价同期増量
	*/
	private String unit_stru_gr;
	/**
	*期末库存量
	*/
	public String com_stk_qty;
	/**
	*期末库存量同期増量
	*/
	private String com_stk_qty_gq;
	
	/**
	*同期购货量
	*/
	private String com_buy_qty_y_a;
	/**
	*同期购货量同期増量
	*/
	private String com_buy_qty_y_a_gq;
	/**
	*同期购货量同期増量占比
	*/
	private String com_buy_qty_y_a_gr;
	/**
	* 本期毛利额同期增量占比
	*/
	private String com_gros_prof_y_a_gr;
	/**
	*本期毛利额同期
	*/
	public String com_gros_prof_y_a;
	
	
	/**
	 * Each figure getter returns getDecimal of the stored text, so what is read back may differ in
	 * form from what was set.
	 */
	public String getCom_sal_amt_y_a_gq() {
		return getDecimal(com_sal_amt_y_a_gq);
	}

	public void setCom_sal_amt_y_a_gq(String com_sal_amt_y_a_gq) {
		this.com_sal_amt_y_a_gq = com_sal_amt_y_a_gq;
	}

	public String getCom_sal_amt_y_a_gr() {
		return getDecimal(com_sal_amt_y_a_gr);
	}

	public void setCom_sal_amt_y_a_gr(String com_sal_amt_y_a_gr) {
		this.com_sal_amt_y_a_gr = com_sal_amt_y_a_gr;
	}

	public String getCom_buy_qty_y_a() {
		return getDecimal(com_buy_qty_y_a);
	}

	public void setCom_buy_qty_y_a(String com_buy_qty_y_a) {
		this.com_buy_qty_y_a = com_buy_qty_y_a;
	}

	public String getCom_buy_qty_y_a_gq() {
		return getDecimal(com_buy_qty_y_a_gq);
	}

	public void setCom_buy_qty_y_a_gq(String com_buy_qty_y_a_gq) {
		this.com_buy_qty_y_a_gq = com_buy_qty_y_a_gq;
	}

	public String getCom_buy_qty_y_a_gr() {
		return getDecimal(com_buy_qty_y_a_gr);
	}

	public void setCom_buy_qty_y_a_gr(String com_buy_qty_y_a_gr) {
		this.com_buy_qty_y_a_gr = com_buy_qty_y_a_gr;
	}

	/**
	 * Setters store the text as given, and no field is derived from another, so they can be called
	 * in any order.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public void setProv_org_name(String prov_org_name) {
		this.prov_org_name = prov_org_name;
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

	public void setThin_com_sal_qty(String thin_com_sal_qty) {
		this.thin_com_sal_qty = thin_com_sal_qty;
	}

	public void setThin_com_sal_qty_y_a(String thin_com_sal_qty_y_a) {
		this.thin_com_sal_qty_y_a = thin_com_sal_qty_y_a;
	}

	public void setUnit_stru(String unit_stru) {
		this.unit_stru = unit_stru;
	}

	public void setCom_stk_qty(String com_stk_qty) {
		this.com_stk_qty = com_stk_qty;
	}

	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq) {
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}

	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr) {
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}

	public void setCom_stk_qty_gq(String com_stk_qty_gq) {
		this.com_stk_qty_gq = com_stk_qty_gq;
	}

	public void setUnit_stru_gr(String unit_stru_gr) {
		this.unit_stru_gr = unit_stru_gr;
	}

	public void setThin_com_sal_qty_y_a_gr(String thin_com_sal_qty_y_a_gr) {
		this.thin_com_sal_qty_y_a_gr = thin_com_sal_qty_y_a_gr;
	}

	/**
	 * Date, update time and province name come back unchanged, without getDecimal.
	 */
	public String getDate() {
		return date;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public String getProv_org_name() {
		return prov_org_name;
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

	public String getThin_com_sal_qty() {
		return getDecimal(thin_com_sal_qty);
	}

	public String getThin_com_sal_qty_y_a() {
		return getDecimal(thin_com_sal_qty_y_a);
	}

	public String getUnit_stru() {
		return getDecimal(unit_stru);
	}

	public String getCom_stk_qty() {
		return getDecimal(com_stk_qty);
	}

	public String getCom_sal_qty_y_a_gq() {
		return getDecimal(com_sal_qty_y_a_gq);
	}

	public String getCom_sal_qty_y_a_gr() {
		return getDecimal(com_sal_qty_y_a_gr);
	}

	public String getCom_stk_qty_gq() {
		return getDecimal(com_stk_qty_gq);
	}

	public String getUnit_stru_gr() {
		return getDecimal(unit_stru_gr);
	}

	public String getThin_com_sal_qty_y_a_gr() {
		return getDecimal(thin_com_sal_qty_y_a_gr);
	}

	public String getCom_gros_prof_y_a_gr() {
		return getDecimal(com_gros_prof_y_a_gr);
	}

	public void setCom_gros_prof_y_a_gr(String com_gros_prof_y_a_gr) {
		this.com_gros_prof_y_a_gr = com_gros_prof_y_a_gr;
	}

	public String getCom_gros_prof_y_a() {
		return getDecimal(com_gros_prof_y_a);
	}

	public void setCom_gros_prof_y_a(String com_gros_prof_y_a) {
		this.com_gros_prof_y_a = com_gros_prof_y_a;
	}

	/**
	 * Builds a new display item for one unit id. dataOne is the province name, dataTwo comes from
	 * the getter of the first field that ModuleCorrespondUtil maps the unit id to, and dataThree
	 * comes from the second mapped field. For example, a first getter whose name contains stk_qty
	 * and returns 30 gives dataTwo as x30.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO vi = new ViewItemVO();
		// The name is resolved once, then used for both the stk_qty test and the reflective call.
		String cMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));//获取字段对应的get方法
		vi.setDataOne(this.getProv_org_name());//数据
		// An "x" prefix is added only for getters whose name contains "stk_qty", here the stock
		// fields. A null getter result shows as an empty value.
		vi.setDataTwo(cMethodName.toString().contains("stk_qty") ? "x"+java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "") : java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), ""));	//数据2
		// Reads the field itself through getFieldValue rather than its getter. dataThree therefore
		// gets the stored text without getDecimal, unlike dataTwo here and unlike dataThree in
		// DStatMainCigItem. A null field shows as an empty string.
		vi.setDataThree(java.util.Objects.toString(ReflectionUtil.getFieldValue(this, ModuleCorrespondUtil.getDataTwo(unitId)), ""));
		return vi;
	}

	/**
	 * Fills this object's own four data slots, inherited from ReportBean, and returns this same
	 * instance rather than a new one. A later call sets the slots again. The unit-id mapping plays
	 * no part here.
	 */
	@Override
	public ReportBean genViewItem() {
		this.setDataOne(getProv_org_name());
		// Purchases, sales volume and sales amount are all same-period figures read through their
		// getters, so each is formatted by getDecimal before it is stored in a slot.
		this.setDataTwo(getCom_buy_qty_y_a());
		this.setDataThree(getCom_sal_qty_y_a());
		this.setDataFour(getCom_sal_amt_y_a());
		return this;
	}
	
	

}
