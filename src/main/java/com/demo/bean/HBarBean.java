/*
 * Exposes a name and a value, both as strings, for implementing beans.
 */
package com.demo.bean;

public interface HBarBean {
	
	public String getName();

	public String getValue();
}
