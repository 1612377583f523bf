/*
 * Abstract base for report rows: four text data slots, a row index with a flag for showing it, and
 * the y, m and num text fields, all plain getters and setters. Subclasses must supply genViewItem,
 * which builds the display item from the row.
 */
package com.demo.bean;

public abstract class ReportBean extends BaseBean {

	private String dataOne;
	private String dataTwo;
	private String dataThree;
	private String dataFour;
	/**
	 * Defaults to 0 until setIndex is called, and showIndex defaults to false; neither is checked
	 * against the other.
	 */
	private int index;
	private boolean showIndex;

	private String y;
	private String m;
	private String num;

	public String getDataOne() {
		return dataOne;
	}

	/**
	 * Some setter parameter names differ from their fields, but each setter stores its argument
	 * unchanged.
	 */
	public void setDataOne(String name) {
		this.dataOne = name;
	}

	public String getDataTwo() {
		return dataTwo;
	}

	public void setDataTwo(String data) {
		this.dataTwo = data;
	}

	public String getDataThree() {
		return dataThree;
	}

	public void setDataThree(String sumData) {
		this.dataThree = sumData;
	}

	public String getDataFour() {
		return dataFour;
	}

	public void setDataFour(String dataFour) {
		this.dataFour = dataFour;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isShowIndex() {
		return showIndex;
	}

	public void setShowIndex(boolean showIndex) {
		this.showIndex = showIndex;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Unlike VOGenerator.genViewItem, this takes no module id and returns a ReportBean.
	 */
	public abstract ReportBean genViewItem();

}
