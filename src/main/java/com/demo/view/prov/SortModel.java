/*
 * A plain holder for a list item's name, code and sort letter. The list views here set the letter
 * to a blank, and SortAdapter reads only the name.
 */
package com.demo.view.prov;

/**
 * 列表项: the name and code of a region (or cigarette) and the letter it sorts under.
 */
public class SortModel {
	private String name;
	private String code;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
