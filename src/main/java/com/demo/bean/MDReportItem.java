/*
 * Holds one month of total-demand figures, inspection and sales quantity, each with a cumulative
 * value, and turns it into a three-column ViewItemVO. The unit id decides which pair fills columns
 * two and three. Numeric values pass through the inherited getDecimal; the date does not.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;

import java.io.Serializable;

/**
 * 总需求量信息 -市场月度报表
 */
public class MDReportItem extends BaseBean implements Serializable,VOGenerator {
    
	private static final long serialVersionUID = -7288195260772584150L;
	
	 /**
     *  年份
     */
    private String	y;
    
    /**
     *  月份
     */
    private String	m;
    
    /**
     *  日期
     */
    private String	date;
    
    
    /**
     *  商检量
     */
    private String	ins_prod_qty;
    
    /**
     *  商检量（累计）
     */
    private String	ins_prod_qty_l;
    
    /**
     *  销售量
     */
    private String	com_sal_qty;
    
    /**
     *  销售量（累计）
     */
    private String	com_sal_qty_l;

	public void setY(String y) {
		this.y = y;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIns_prod_qty(String insProdQty) {
		this.ins_prod_qty = insProdQty;
	}

	public void setIns_prod_qty_l(String insProdQtyL) {
		this.ins_prod_qty_l = insProdQtyL;
	}

	public void setCom_sal_qty(String comSalQty) {
		this.com_sal_qty = comSalQty;
	}

	public void setCom_sal_qty_l(String comSalQtyL) {
		this.com_sal_qty_l = comSalQtyL;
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

	/**
	 * Numeric getters convert through getDecimal, while y, m and date come back as stored.
	 */
	public String getIns_prod_qty() {
		return getDecimal(ins_prod_qty);
	}

	public String getIns_prod_qty_l() {
		return getDecimal(ins_prod_qty_l);
	}

	public String getCom_sal_qty() {
		return getDecimal(com_sal_qty);
	}

	public String getCom_sal_qty_l() {
		return getDecimal(com_sal_qty_l);
	}

	/**
	 * Column one is always the date. The inspection current and cumulative values are used only
	 * when the unit id maps to exactly "ins_prod_qty". Any other mapping, including null or a case
	 * variant, falls through to the sales pair. For example, a unit mapped to "ins_prod_qty"
	 * yields date, ins_prod_qty, ins_prod_qty_l, while one mapped to "com_sal_qty" yields date,
	 * com_sal_qty, com_sal_qty_l.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId) {
		ViewItemVO item = new ViewItemVO();
		String strElementOne = getDate();
		item.setDataOne(strElementOne);
		String strElementTwo;
		if ("ins_prod_qty".equals(ModuleCorrespondUtil.getDataOne(unitId))){// 到货量信息
			strElementTwo = getIns_prod_qty();
			item.setDataTwo(strElementTwo);
			String strElementThree = getIns_prod_qty_l();
			item.setDataThree(strElementThree);
		}else {// 零售量信息
			strElementTwo = getCom_sal_qty();
			item.setDataTwo(strElementTwo);
			String strElementThree = getCom_sal_qty_l();
			item.setDataThree(strElementThree);
		}

		return item;
	}

}
