/*
 * Holds one push message: its content, its business code and a source code that packs system, type
 * and id as fields separated by '|'.
 */
package com.zaltavio.hebeizy.mqtt;

import com.zaltavio.android.utils.StringUtils;

public class PushMsgEntity {
	private String content;

	private String businessCode;
	private String sourceCode;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public String[] getLUANQIBAZAO() {
		// The bar is escaped because split takes a regular expression. Empty or null source codes
		// give null. Trailing empty fields are dropped by split, so "IM|USER|" yields only two
		// parts.
		return StringUtils.hasText(sourceCode) ? sourceCode.split("\\|") : null;
	}

	public String getSourceType() {
		String[] strs = getLUANQIBAZAO();
		if (strs != null) {
			try {
				// For "IM|USER|u1" the parts are system IM, type USER and id u1; a missing part is
				// caught and returns null.
				return strs[1];
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	public String getSourceId() {
		String[] strs = getLUANQIBAZAO();
		if (strs != null) {
			try {
				return strs[2];
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	public String getSourceSys() {
		String[] strs = getLUANQIBAZAO();
		if (strs != null) {
			try {
				return strs[0];
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

}
