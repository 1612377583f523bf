/*
 * Holds a cigarette name and three com_sal_qty_y_a figures, and copies them into the four generic
 * display slots of ReportBean. Setters keep raw strings, and the three numeric getters pass them
 * through the inherited getDecimal. genViewItem reads through those getters, so the slots receive
 * the getDecimal form.
 */
package com.demo.bean;

import java.io.Serializable;

/***
 * 细烟报表累积部门销量列表Item数据
 * 
 */
public class MThinCigQtyReportItem extends ReportBean implements Serializable
{
	private static final long serialVersionUID = -2656963466530381690L;

	private String cig_name;

	private String com_sal_qty_y_a;

	private String com_sal_qty_y_a_gq;

	private String com_sal_qty_y_a_gr;

	public void setCig_name(String cig_name)
	{
		this.cig_name = cig_name;
	}

	public void setCom_sal_qty_y_a(String com_sal_qty_y_a)
	{
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq)
	{
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}

	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr)
	{
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}

	public String getCig_name()
	{
		return cig_name;
	}

	public String getCom_sal_qty_y_a()
	{
		return getDecimal(com_sal_qty_y_a);
	}

	public String getCom_sal_qty_y_a_gq()
	{
		return getDecimal(com_sal_qty_y_a_gq);
	}

	public String getCom_sal_qty_y_a_gr()
	{
		return getDecimal(com_sal_qty_y_a_gr);
	}

	/**
	 * Fills slots one to four in the order name, y_a, y_a_gq, y_a_gr, and returns this same object
	 * rather than a copy. Later setter calls do not change the slots until this method runs again.
	 */
	@Override
	public ReportBean genViewItem()
	{
		// dataOne，dataTwo等等是父类变量
		setDataOne(getCig_name());
		setDataTwo(getCom_sal_qty_y_a());
		setDataThree(getCom_sal_qty_y_a_gq());
		setDataFour(getCom_sal_qty_y_a_gr());
		return this;
	}

}
