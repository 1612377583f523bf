/*
 * Immutable holder for one sales-analysis row, with every value kept as the string passed in. Many
 * getters are aliases: the four month figures, four year figures, two summaries, store, cxb and
 * price can each be read under several names, and every such name returns the same field.
 */
package com.zalvalio.mobile.hbzylibrary.domain;

/**
 * 销售分析记录: one row of the saleAnaylseInfo table (month and year figures, stock, cxb, price, level).
 */
public class SaleItem {
	private String code, name;
	private String saleqtyM1, saleqtyM2, saleqtyM3, saleqtyM4;
	private String saleqtyY1, saleqtyY2, saleqtyY3, saleqtyY4;
	/**
	 * No field is parsed or validated, so any figure may be any text, empty or null.
	 */
	private String saleqtyMs, saleqtyYs, store, cxb, price, type;

	public SaleItem(String code, String name, String saleqtyM1, String saleqtyM2, String saleqtyM3, String saleqtyM4,
			String saleqtyY1, String saleqtyY2, String saleqtyY3, String saleqtyY4, String saleqtyMs, String saleqtyYs,
			String store, String cxb, String price) {
		// Delegates with type null, so rows built this way return null from getType and getLevel.
		this(code, name, saleqtyM1, saleqtyM2, saleqtyM3, saleqtyM4, saleqtyY1, saleqtyY2, saleqtyY3, saleqtyY4,
				saleqtyMs, saleqtyYs, store, cxb, price, null);
	}

	public SaleItem(String code, String name, String saleqtyM1, String saleqtyM2, String saleqtyM3, String saleqtyM4,
			String saleqtyY1, String saleqtyY2, String saleqtyY3, String saleqtyY4, String saleqtyMs, String saleqtyYs,
			String store, String cxb, String price, String type) {
		this.code = code;
		this.name = name;
		this.saleqtyM1 = saleqtyM1;
		this.saleqtyM2 = saleqtyM2;
		this.saleqtyM3 = saleqtyM3;
		this.saleqtyM4 = saleqtyM4;
		this.saleqtyY1 = saleqtyY1;
		this.saleqtyY2 = saleqtyY2;
		this.saleqtyY3 = saleqtyY3;
		this.saleqtyY4 = saleqtyY4;
		this.saleqtyMs = saleqtyMs;
		this.saleqtyYs = saleqtyYs;
		this.store = store;
		this.cxb = cxb;
		this.price = price;
		this.type = type;
	}

	public String getCode() { return code; }
	public String getName() { return name; }
	/** The level of the row (its type column). */
	public String getType() { return type; }
	public String getLevel() { return type; }

	public String getMonth1() { return saleqtyM1; }
	public String getMonth2() { return saleqtyM2; }
	public String getMonth3() { return saleqtyM3; }
	public String getMonth4() { return saleqtyM4; }
	public String getYear1() { return saleqtyY1; }
	public String getYear2() { return saleqtyY2; }
	public String getYear3() { return saleqtyY3; }
	public String getYear4() { return saleqtyY4; }
	/**
	 * The Col getters are shifted by one: getMonthCol2 to getMonthCol5 return month figures 1 to
	 * 4, and getYearCol2 to getYearCol5 return year figures 1 to 4.
	 */
	public String getMonthCol2() { return saleqtyM1; }
	public String getMonthCol3() { return saleqtyM2; }
	public String getMonthCol4() { return saleqtyM3; }
	public String getMonthCol5() { return saleqtyM4; }
	public String getYearCol2() { return saleqtyY1; }
	public String getYearCol3() { return saleqtyY2; }
	public String getYearCol4() { return saleqtyY3; }
	public String getYearCol5() { return saleqtyY4; }
	/**
	 * getMonthValueN and getYearValueN return exactly what getMonthN and getYearN return.
	 */
	public String getMonthValue1() { return saleqtyM1; }
	public String getMonthValue2() { return saleqtyM2; }
	public String getMonthValue3() { return saleqtyM3; }
	public String getMonthValue4() { return saleqtyM4; }
	public String getYearValue1() { return saleqtyY1; }
	public String getYearValue2() { return saleqtyY2; }
	public String getYearValue3() { return saleqtyY3; }
	public String getYearValue4() { return saleqtyY4; }
	/**
	 * getValue1 to getValue4 return the month figures and getValue5 to getValue8 the year figures
	 * 1 to 4; for example, getValue6 returns saleqtyY2.
	 */
	public String getValue1() { return saleqtyM1; }
	public String getValue2() { return saleqtyM2; }
	public String getValue3() { return saleqtyM3; }
	public String getValue4() { return saleqtyM4; }
	public String getValue5() { return saleqtyY1; }
	public String getValue6() { return saleqtyY2; }
	public String getValue7() { return saleqtyY3; }
	public String getValue8() { return saleqtyY4; }

	/** Stock (存量). */
	public String getCol6() { return store; }
	/**
	 * getRate, getExtraD, getCustomerCount and getStore all return store, the same value as
	 * getCol6.
	 */
	public String getRate() { return store; }
	public String getExtraD() { return store; }
	public String getCustomerCount() { return store; }
	public String getStore() { return store; }
	public String getCxb() { return cxb; }
	/**
	 * getExtraA and getTargetCustomerCount return cxb as well.
	 */
	public String getExtraA() { return cxb; }
	public String getTargetCustomerCount() { return cxb; }
	/** Month and year summary figures. */
	public String getCol7Month() { return saleqtyMs; }
	/**
	 * getSummaryMonth, getMonthRate, getExtraB and getMonthTotal all return saleqtyMs; the year
	 * group below returns saleqtyYs in the same way.
	 */
	public String getSummaryMonth() { return saleqtyMs; }
	public String getMonthRate() { return saleqtyMs; }
	public String getExtraB() { return saleqtyMs; }
	public String getMonthTotal() { return saleqtyMs; }
	public String getCol7Year() { return saleqtyYs; }
	public String getSummaryYear() { return saleqtyYs; }
	public String getYearRate() { return saleqtyYs; }
	public String getExtraC() { return saleqtyYs; }
	public String getYearTotal() { return saleqtyYs; }
	/** Price (remark column). */
	public String getCol8() { return price; }
	/**
	 * getRemark, getSalesSegment and getDetail all return price.
	 */
	public String getRemark() { return price; }
	public String getSalesSegment() { return price; }
	public String getDetail() { return price; }
}
