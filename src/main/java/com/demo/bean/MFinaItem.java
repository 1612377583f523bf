/*
 * Holds one row of string figures keyed by y, m and update_date. The figures come in groups for
 * the ic, ins and com prefixes, plus suffixed variants such as _y_a, _gq, _gr, _l and _target.
 * Every value is set and read as a String. The three key getters return exactly what was stored,
 * and every other getter hands its stored value to the inherited getDecimal before returning it.
 * No method reads any field but its own, so setters can run in any order and the last call for a
 * field wins.
 */
package com.demo.bean;

import java.io.Serializable;

public class MFinaItem extends BaseBean implements Serializable{
	/**
	 * A fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 5361488691667403211L;
	/**
	 * y, m and update_date are the only fields here whose getters skip getDecimal, so callers get
	 * back the exact text they stored.
	 */
	private String y;
	private String m;
	private String update_date;
	/**
	 * The ic, ins and com groups each repeat the same three names, tax_prof, tax and prof. A new
	 * field is only readable once it has both a setter and a getDecimal getter below.
	 */
	private String ic_tax_prof;
	private String ic_tax;
	private String ic_prof;
	private String ins_tax_prof;
	private String ins_tax;
	private String ins_prof;
	private String com_tax_prof;
	private String com_tax;
	private String com_prof;
	/**
	 * The _y_a fields mirror the nine base fields one for one and are stored and returned the same
	 * way.
	 */
	private String ic_tax_prof_y_a;
	private String ic_tax_y_a;
	private String ic_prof_y_a;
	private String ins_tax_prof_y_a;
	private String ins_tax_y_a;
	private String ins_prof_y_a;
	private String com_tax_prof_y_a;
	private String com_tax_y_a;
	private String com_prof_y_a;
	/**
	 * The suffixed fields are not complete across groups. _gq exists for tax_prof and tax in all
	 * three groups, but for prof only under ins and com. _y_a_gr on tax, both _target fields and
	 * ic_stk_qty exist only under ic. So a lookup for a combination such as ic_prof_y_a_gq finds
	 * no getter.
	 */
	private String ic_tax_prof_y_a_gq;
	private String ins_tax_prof_y_a_gq;
	private String com_tax_prof_y_a_gq;
	private String ic_tax_prof_l;
	private String ic_tax_prof_y_a_gr;
	private String ic_tax_prof_y_a_target;
	private String ic_tax_y_a_gq;
	private String ins_tax_y_a_gq;
	private String com_tax_y_a_gq;
	private String ic_tax_y_a_gr;
	private String ic_tax_y_a_target;
	private String ic_stk_qty;
	private String ins_tax_prof_l;
	private String ins_tax_prof_y_a_gr;
	private String ins_prof_y_a_gq;
	private String com_tax_prof_l;
	private String com_tax_prof_y_a_gr;
	private String com_prof_y_a_gq;
	
	/**
	 * Setters store the argument as given, null or empty included, without parsing or trimming;
	 * any conversion happens only on the way out.
	 */
	public void setY(String y) {
		this.y = y;
	}
	
	public void setM(String m) {
		this.m = m;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	
	public void setIc_tax_prof(String ic_tax_prof) {
		this.ic_tax_prof = ic_tax_prof;
	}
	
	public void setIc_tax(String ic_tax) {
		this.ic_tax = ic_tax;
	}
	
	public void setIc_prof(String ic_prof) {
		this.ic_prof = ic_prof;
	}

	public void setIns_tax_prof(String ins_tax_prof) {
		this.ins_tax_prof = ins_tax_prof;
	}
	
	public void setIns_tax(String ins_tax) {
		this.ins_tax = ins_tax;
	}
		
	public void setIns_prof(String ins_prof) {
		this.ins_prof = ins_prof;
	}
	
	public void setCom_tax_prof(String com_tax_prof) {
		this.com_tax_prof = com_tax_prof;
	}
	
	public void setCom_tax(String com_tax) {
		this.com_tax = com_tax;
	}
	
	public void setCom_prof(String com_prof) {
		this.com_prof = com_prof;
	}	
	
	public void setIc_tax_prof_y_a(String ic_tax_prof_y_a) {
		this.ic_tax_prof_y_a = ic_tax_prof_y_a;
	}
	
	public void setIc_tax_y_a(String ic_tax_y_a) {
		this.ic_tax_y_a = ic_tax_y_a;
	}

	public void setIc_prof_y_a(String ic_prof_y_a) {
		this.ic_prof_y_a = ic_prof_y_a;
	}
		 
	public void setIns_tax_prof_y_a(String ins_tax_prof_y_a) {
		this.ins_tax_prof_y_a = ins_tax_prof_y_a;
	}
	
	public void setIns_tax_y_a(String ins_tax_y_a) {
		this.ins_tax_y_a = ins_tax_y_a;
	}
		
	public void setIns_prof_y_a(String ins_prof_y_a) {
		this.ins_prof_y_a = ins_prof_y_a;
	}
	
	public void setCom_tax_prof_y_a(String com_tax_prof_y_a) {
		this.com_tax_prof_y_a = com_tax_prof_y_a;
	}
	
	public void setCom_tax_y_a(String com_tax_y_a) {
		this.com_tax_y_a = com_tax_y_a;
	}
	
	public void setCom_prof_y_a(String com_prof_y_a) {
		this.com_prof_y_a = com_prof_y_a;
	}	
		
	public void setIc_tax_prof_y_a_gq(String ic_tax_prof_y_a_gq) {
		this.ic_tax_prof_y_a_gq = ic_tax_prof_y_a_gq;
	}
	
	public void setIns_tax_prof_y_a_gq(String ins_tax_prof_y_a_gq) {
		this.ins_tax_prof_y_a_gq = ins_tax_prof_y_a_gq;
	}
	
	public void setCom_tax_prof_y_a_gq(String com_tax_prof_y_a_gq) {
		this.com_tax_prof_y_a_gq = com_tax_prof_y_a_gq;
	}
		 
	public void setIc_tax_prof_l(String ic_tax_prof_l) {
		this.ic_tax_prof_l = ic_tax_prof_l;
	}
	
	public void setIc_tax_prof_y_a_gr(String ic_tax_prof_y_a_gr) {
		this.ic_tax_prof_y_a_gr = ic_tax_prof_y_a_gr;
	}
	
	public void setIc_tax_prof_y_a_target(String ic_tax_prof_y_a_target) {
		this.ic_tax_prof_y_a_target = ic_tax_prof_y_a_target;
	}	
	
	public void setIc_tax_y_a_gq(String ic_tax_y_a_gq) {
		this.ic_tax_y_a_gq = ic_tax_y_a_gq;
	}
	
	public void setIns_tax_y_a_gq(String ins_tax_y_a_gq) {
		this.ins_tax_y_a_gq = ins_tax_y_a_gq;
	}
		 
	public void setCom_tax_y_a_gq(String com_tax_y_a_gq) {
		this.com_tax_y_a_gq = com_tax_y_a_gq;
	}
	
	public void setIc_tax_y_a_gr(String ic_tax_y_a_gr) {
		this.ic_tax_y_a_gr = ic_tax_y_a_gr;
	}
	
	public void setIc_tax_y_a_target(String ic_tax_y_a_target) {
		this.ic_tax_y_a_target = ic_tax_y_a_target;
	}	
	
	public void setIc_stk_qty(String ic_stk_qty) {
		this.ic_stk_qty = ic_stk_qty;
	}
	
	public void setIns_tax_prof_l(String ins_tax_prof_l) {
		this.ins_tax_prof_l = ins_tax_prof_l;
	}
		 
	public void setIns_tax_prof_y_a_gr(String ins_tax_prof_y_a_gr) {
		this.ins_tax_prof_y_a_gr = ins_tax_prof_y_a_gr;
	}
	
	public void setIns_prof_y_a_gq(String ins_prof_y_a_gq) {
		this.ins_prof_y_a_gq = ins_prof_y_a_gq;
	}
	
	public void setCom_tax_prof_l(String com_tax_prof_l) {
		this.com_tax_prof_l = com_tax_prof_l;
	}
		 
	public void setCom_tax_prof_y_a_gr(String com_tax_prof_y_a_gr) {
		this.com_tax_prof_y_a_gr = com_tax_prof_y_a_gr;
	}
	
	public void setCom_prof_y_a_gq(String com_prof_y_a_gq) {
		this.com_prof_y_a_gq = com_prof_y_a_gq;
	}
	
	/**
	 * Returned raw, with no getDecimal step, unlike the figure getters that follow.
	 */
	public String getY() {
		return y;
	}

	public String getM() {
		return m;
	}
	
	public String getUpdate_date() {
		return update_date;
	}

	/**
	 * From here each getter calls getDecimal on its field every time it is read. The stored text
	 * is never replaced, so repeated reads always start from the original string. What comes back
	 * for null, empty or non-numeric text is decided inside getDecimal, not here.
	 */
	public String getIc_tax_prof() {
		return getDecimal(ic_tax_prof);
	}
	
	public String getIc_tax() {
		return getDecimal(ic_tax);
	}
	
	public String getIc_prof() {
		return getDecimal(ic_prof);
	}
	
	public String getIns_tax_prof() {
		return getDecimal(ins_tax_prof);
	}
	
	public String getIns_tax() {
		return getDecimal(ins_tax);
	}
		
	public String getIns_prof() {
		return getDecimal(ins_prof);
	}

	public String getCom_tax_prof() {
		return getDecimal(com_tax_prof);
	}
	
	public String getCom_tax() {
		return getDecimal(com_tax);
	}
	
	public String getCom_prof() {
		return getDecimal(com_prof);
	}	
	
	/**
	 * The _y_a getters follow the same path as the base getters above, one getDecimal call per
	 * read.
	 */
	public String getIc_tax_prof_y_a() {
		return getDecimal(ic_tax_prof_y_a);
	}
	
	public String getIc_tax_y_a() {
		return getDecimal(ic_tax_y_a);
	}

	public String getIc_prof_y_a() {
		return getDecimal(ic_prof_y_a);
	}
		 
	public String getIns_tax_prof_y_a() {
		return getDecimal(ins_tax_prof_y_a);
	}
	
	public String getIns_tax_y_a() {
		return getDecimal(ins_tax_y_a);
	}
		
	public String getIns_prof_y_a() {
		return getDecimal(ins_prof_y_a);
	}
	
	public String getCom_tax_prof_y_a() {
		return getDecimal(com_tax_prof_y_a);
	}
	
	public String getCom_tax_y_a() {
		return getDecimal(com_tax_y_a);
	}
	
	public String getCom_prof_y_a() {
		return getDecimal(com_prof_y_a);
	}	
	
	public String getIc_tax_prof_y_a_gq() {
		return getDecimal(ic_tax_prof_y_a_gq);
	}
	
	public String getIns_tax_prof_y_a_gq() {
		return getDecimal(ins_tax_prof_y_a_gq);
	}
	
	public String getCom_tax_prof_y_a_gq() {
		return getDecimal(com_tax_prof_y_a_gq);
	}
	
	/**
	 * The _l, _gr and _target getters use the same getDecimal route as every other figure, so
	 * their output is handled no differently from the base values.
	 */
	public String getIc_tax_prof_l() {
		return getDecimal(ic_tax_prof_l);
	}
	
	public String getIc_tax_prof_y_a_gr() {
		return getDecimal(ic_tax_prof_y_a_gr);
	}
	
	public String getIc_tax_prof_y_a_target() {
		return getDecimal(ic_tax_prof_y_a_target);
	}	
	
	public String getIc_tax_y_a_gq() {
		return getDecimal(ic_tax_y_a_gq);
	}
	
	public String getIns_tax_y_a_gq() {
		return getDecimal(ins_tax_y_a_gq);
	}
		 
	public String getCom_tax_y_a_gq() {
		return getDecimal(com_tax_y_a_gq);
	}
	
	public String getIc_tax_y_a_gr() {
		return getDecimal(ic_tax_y_a_gr);
	}
	
	public String getIc_tax_y_a_target() {
		return getDecimal(ic_tax_y_a_target);
	}	
	
	/**
	 * ic_stk_qty is passed through getDecimal just like the tax and prof figures, even though it
	 * is the only _qty field in the class.
	 */
	public String getIc_stk_qty() {
		return getDecimal(ic_stk_qty);
	}
	
	public String getIns_tax_prof_l() {
		return getDecimal(ins_tax_prof_l);
	}
		 
	public String getIns_tax_prof_y_a_gr() {
		return getDecimal(ins_tax_prof_y_a_gr);
	}
	
	public String getIns_prof_y_a_gq() {
		return getDecimal(ins_prof_y_a_gq);
	}
	
	public String getCom_tax_prof_l() {
		return getDecimal(com_tax_prof_l);
	}
		 
	public String getCom_tax_prof_y_a_gr() {
		return getDecimal(com_tax_prof_y_a_gr);
	}
	
	public String getCom_prof_y_a_gq() {
		return getDecimal(com_prof_y_a_gq);
	}
}
