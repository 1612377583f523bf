/*
 * Serializable record of one user operation, linking user_id and devi_id, the two geog_posi
 * coordinates, module_id and unit_id to an operation type, content, date and time. Every field is
 * a String with a plain getter and setter and no checks, so unset fields read back as null and
 * values are kept exactly as given.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * Behavior of a user.
 *
 */
public class UserBehaviorItem implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5264788312689096534L;
	private String user_id;
	private String devi_id;
	/**
	 * Coordinates are held as strings, so no parsing or range check happens when they are set.
	 */
	private String geog_posi_x;
	private String geog_posi_y;
	private String module_id;
	private String unit_id;
	private String operation_type;
	private String operation_content;
	/**
	 * Date and time live in two separate strings, and no format is enforced on either here.
	 */
	private String operation_date;
	private String operation_time;

	public void setDevi_id(String devi_id) {
		this.devi_id = devi_id;
	}

	public void setGeog_posi_x(String geog_posi_x) {
		this.geog_posi_x = geog_posi_x;
	}

	public void setGeog_posi_y(String geog_posi_y) {
		this.geog_posi_y = geog_posi_y;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public void setOperation_type(String operation_type) {
		this.operation_type = operation_type;
	}

	public void setOperation_content(String operation_content) {
		this.operation_content = operation_content;
	}

	public void setOperation_date(String operation_date) {
		this.operation_date = operation_date;
	}

	public void setOperation_time(String operation_time) {
		this.operation_time = operation_time;
	}

	public String getDevi_id() {
		return devi_id;
	}

	public String getGeog_posi_x() {
		return geog_posi_x;
	}

	public String getGeog_posi_y() {
		return geog_posi_y;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getUnit_id() {
		return unit_id;
	}

	public String getOperation_type() {
		return operation_type;
	}

	public String getOperation_content() {
		return operation_content;
	}

	public String getOperation_date() {
		return operation_date;
	}

	public String getOperation_time() {
		return operation_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
