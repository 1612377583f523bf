/*
 * Plain holder of public fields for a public account record, with no accessors, logic or
 * validation.
 */
package com.zaltavio.android.myentity;

public class PublicNumber {

	public String appId; 
	public String appName; 
	public String description;
	public String enabled; 
	public String key;
	public String receiveUrl; 
	public int accessMode;
	public String logo;
	public String belong;
	public String belongDept;
}
