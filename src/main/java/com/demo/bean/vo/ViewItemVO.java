/*
 * Carries up to five display strings for one indicator, read and written by name through plain
 * getters and setters.
 */
package com.demo.bean.vo;

import java.io.Serializable;

/**
 * 界面数据项: the figures one view shows for an indicator (data one to five).
 */
public class ViewItemVO implements Serializable {

	/**
	 * Fixed, so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every slot may stay null; nothing here fills a default.
	 */
	private String dataOne;
	private String dataTwo;
	private String dataThree;
	private String dataFour;
	private String dataFive;

	public String getDataOne() {
		return dataOne;
	}

	public void setDataOne(String dataOne) {
		this.dataOne = dataOne;
	}

	public String getDataTwo() {
		return dataTwo;
	}

	public void setDataTwo(String dataTwo) {
		this.dataTwo = dataTwo;
	}

	public String getDataThree() {
		return dataThree;
	}

	public void setDataThree(String dataThree) {
		this.dataThree = dataThree;
	}

	public String getDataFour() {
		return dataFour;
	}

	public void setDataFour(String dataFour) {
		this.dataFour = dataFour;
	}

	public String getDataFive() {
		return dataFive;
	}

	public void setDataFive(String dataFive) {
		this.dataFive = dataFive;
	}

}
