/*
 * Plain holder pairing a plaintext string with its encoded form, both set and read through
 * accessors.
 */
package com.zaltavio.hebeizy.deamon;

public class Signature {
	private String encodeString;//明文
	public String getEncodeString() {
		return encodeString;
	}
	public void setEncodeString(String encodeString) {
		this.encodeString = encodeString;
	}
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	private String encode;
	
}
