/*
 * Carries one city row as text: its code, name, num and the prov_code of its province.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 城市（表 city）: a city of a province.
 */
public class CityItem implements Serializable {

	/**
	 * Fixed, so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String city_code;
	private String city_name;
	private String num;
	private String prov_code;

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

}
