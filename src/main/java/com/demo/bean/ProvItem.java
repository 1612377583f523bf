/*
 * Carries one province row as text, the num value included.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 省份（表 prov）: code, name, order and picture of a province.
 */
public class ProvItem implements Serializable {

	/**
	 * Fixed, so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String prov_code;
	private String prov_name;
	/**
	 * Kept as text, so sorting by it compares strings: "10" sorts before "9".
	 */
	private String num;
	private String prov_pic;

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public String getProv_name() {
		return prov_name;
	}

	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProv_pic() {
		return prov_pic;
	}

	public void setProv_pic(String prov_pic) {
		this.prov_pic = prov_pic;
	}

}
