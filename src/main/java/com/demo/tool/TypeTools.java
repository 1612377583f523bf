/*
 * Groups the enums used as type keys across the app; most use ordinal-style names, while
 * HomePageType and PopType name metrics and tables.
 */
package com.demo.tool;

public class TypeTools {
	public enum OrderType {
		One, Two, Three, Four, Five, Six
	}
	public enum BrandType {
		One, Two, Three, Four, Five, Six
	}
	public enum ReportFormType {
		One, Two, Three, Four, Five, Six, Seven, Eight, Nine
	}
	public enum CommercialType {
		One, Two, Three, Four, Five, Six, Seven, Eight, Nine, Ten
	}
	public enum HomePageType{
		InsProd, //工业产量
		ComSal, //商业销量：
		ICSty , //工商存销比 
		ComSalAmt ,//商业销售额
		ICTaxProf, //工商利润
		ICTax ,//工商上缴税金  
		ComGros//商业毛利
	}
	
	public enum QtyType{
		UpRed,
		DownRed,
		UpGreen,
		DownGreen
	}
	
	public enum IndustryType {
		One, Two, Three, Four, Five, Six,Seven,Eight,Nine
	}
	
	/**
	 * Several constants, such as DStatHighCig, match the table keys that LoadDataTools resolves
	 * into com.demo.dao.<key>Dao class names.
	 */
	public enum PopType {
		DStatHighCig, DStatMainCig, DStatThinCig,
		DStatProvOrg, MFinaProvOrgCig , DStatFactPop , MFinaFactPop ,
		WOrderFactPop,WOrderMainCig,WOrderProvOrg,
		WTrueImpoCaseProv,WTrueImpoCaseSource, WTrueImpoCaseCig
	}
}
