/*
 * Immutable value for one business name, holding code, input code, name and type set once by the
 * constructor; getLevel exposes type, and there is no getType.
 */
package com.zalvalio.mobile.hbzylibrary.domain;

/**
 * 业态全称: one row of the businessNameListInfo table.
 */
public class BusinessName {
	private String code, inputCode, name, type;

	public BusinessName(String code, String inputCode, String name, String type) {
		this.code = code;
		this.inputCode = inputCode;
		this.name = name;
		this.type = type;
	}

	public String getCode() { return code; }
	public String getInputCode() { return inputCode; }
	public String getName() { return name; }
	/** The level of the name (its type column). */
	public String getLevel() { return type; }
}
