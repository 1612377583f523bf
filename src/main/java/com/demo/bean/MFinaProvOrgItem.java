/*
 * Holds one row of string figures for a single prov_org_name, keyed by y, m and update_date. It
 * carries only the com group: tax_prof, tax and prof, their _y_a counterparts, and _gq and _gr for
 * tax_prof. Setters store text unchanged. The four identifying getters return it raw, while the
 * eight com getters route it through the inherited getDecimal.
 */
package com.demo.bean;

import java.io.Serializable;

public class MFinaProvOrgItem extends BaseBean implements Serializable{
	/**
	 * Changing this fixed serial version breaks deserialization of instances serialized with the
	 * old value.
	 */
	private static final long serialVersionUID = 1899812746603658923L;
	private String y;
	private String m;
	private String update_date;
	/**
	 * prov_org_name sits with the key fields: its getter returns the stored text without
	 * getDecimal.
	 */
	private String prov_org_name;
	private String com_tax_prof;
	private String com_tax;
	private String com_prof;
	private String com_tax_prof_y_a;
	private String com_tax_y_a;
	private String com_prof_y_a;	
	private String com_tax_prof_y_a_gq;
	private String com_tax_prof_y_a_gr;
	
	public void setY(String y) {
		this.y = y;
	}
	
	public void setM(String m) {
		this.m = m;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	
	public void setProv_org_name(String prov_org_name) {
		this.prov_org_name = prov_org_name;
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
	
	public void setCom_tax_prof_y_a(String com_tax_prof_y_a) {
		this.com_tax_prof_y_a = com_tax_prof_y_a;
	}
	
	public void setCom_tax_y_a(String com_tax_y_a) {
		this.com_tax_y_a = com_tax_y_a;
	}

	public void setCom_prof_y_a(String com_prof_y_a) {
		this.com_prof_y_a = com_prof_y_a;
	}
		 
	public void setCom_tax_prof_y_a_gq(String com_tax_prof_y_a_gq) {
		this.com_tax_prof_y_a_gq = com_tax_prof_y_a_gq;
	}
	
	public void setCom_tax_prof_y_a_gr(String com_tax_prof_y_a_gr) {
		this.com_tax_prof_y_a_gr = com_tax_prof_y_a_gr;
	}

	public String getY() {
		return y;
	}

	public String getM() {
		return m;
	}
	
	public String getUpdate_date() {
		return update_date;
	}

	public String getProv_org_name() {
		return prov_org_name;
	}
	
	/**
	 * Each com getter re-runs getDecimal on the stored string at every call; the field itself is
	 * never overwritten by the formatted result.
	 */
	public String getCom_tax_prof() {
		return getDecimal(com_tax_prof);
	}
	
	public String getCom_tax() {
		return getDecimal(com_tax);
	}
	
	public String getCom_prof() {
		return getDecimal(com_prof);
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
		 
	public String getCom_tax_prof_y_a_gq() {
		return getDecimal(com_tax_prof_y_a_gq);
	}
	
	public String getCom_tax_prof_y_a_gr() {
		return getDecimal(com_tax_prof_y_a_gr);
	}	
}
