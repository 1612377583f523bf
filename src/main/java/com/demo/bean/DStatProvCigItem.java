/*
 * Holds one province company's same-period sales figures for main-sale and high-end brands, with
 * their shares, all as strings. The province code is returned as stored, and every other getter
 * formats its field through BaseBean's getDecimal.
 */
package com.demo.bean;

import java.io.Serializable;

public class DStatProvCigItem extends BaseBean implements Serializable{

	/**
	 * Checked on deserialization; changing it breaks loading of instances serialized under the old
	 * id.
	 */
	private static final long serialVersionUID = 5446348026401575920L;
	/**
	* 省公司编码
	*/
	private String prov_code;
	
    /**
	* 卷烟主销品牌同期销量
	*/
    private String com_sal_qty_y_a_main;
    /**
	* 卷烟主销品牌同期销量占比
	*/
    private String com_sal_qty_y_a_main_l;
    /**
	* 卷烟高档品牌同期销量
	*/
    private String com_sal_qty_y_a_high;
    /**
	* 卷烟高档品牌同期销量占比
	*/
    private String com_sal_qty_y_a_high_l;
    /**
	* 卷烟高档品牌同期销量占比同期值
	*/
    private String com_sal_qty_y_a_high_pc;
    /**
	* 卷烟高档品牌同期销量占比同期值占比
	*/
    private String com_sal_qty_y_a_high_pc_l;
	/**
	 * Returned as set, without getDecimal, unlike all the figures below.
	 */
	public String getProv_code() {
		return prov_code;
	}
	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}
	/**
	 * Each field has a getter and setter pair: the setter stores the text unchanged and the getter
	 * returns it through getDecimal.
	 */
	public String getCom_sal_qty_y_a_main() {
		return getDecimal(com_sal_qty_y_a_main);
	}
	public void setCom_sal_qty_y_a_main(String com_sal_qty_y_a_main) {
		this.com_sal_qty_y_a_main = com_sal_qty_y_a_main;
	}
	public String getCom_sal_qty_y_a_main_l() {
		return getDecimal(com_sal_qty_y_a_main_l);
	}
	public void setCom_sal_qty_y_a_main_l(String com_sal_qty_y_a_main_l) {
		this.com_sal_qty_y_a_main_l = com_sal_qty_y_a_main_l;
	}
	public String getCom_sal_qty_y_a_high() {
		return getDecimal(com_sal_qty_y_a_high);
	}
	public void setCom_sal_qty_y_a_high(String com_sal_qty_y_a_high) {
		this.com_sal_qty_y_a_high = com_sal_qty_y_a_high;
	}
	public String getCom_sal_qty_y_a_high_l() {
		return getDecimal(com_sal_qty_y_a_high_l);
	}
	public void setCom_sal_qty_y_a_high_l(String com_sal_qty_y_a_high_l) {
		this.com_sal_qty_y_a_high_l = com_sal_qty_y_a_high_l;
	}
	public String getCom_sal_qty_y_a_high_pc() {
		return getDecimal(com_sal_qty_y_a_high_pc);
	}
	public void setCom_sal_qty_y_a_high_pc(String com_sal_qty_y_a_high_pc) {
		this.com_sal_qty_y_a_high_pc = com_sal_qty_y_a_high_pc;
	}
	public String getCom_sal_qty_y_a_high_pc_l() {
		return getDecimal(com_sal_qty_y_a_high_pc_l);
	}
	public void setCom_sal_qty_y_a_high_pc_l(String com_sal_qty_y_a_high_pc_l) {
		this.com_sal_qty_y_a_high_pc_l = com_sal_qty_y_a_high_pc_l;
	}
	
	
}
