/*
 * Holds one province's totals: a code, a quantity figure and an amount figure, and a _prop figure
 * for each. It does not extend ProvTenCigBaseItem or implement HBarBean, so it supplies no bar
 * label or value. The four numeric getters return getDecimal of the stored string, while prov_code
 * comes back as set.
 */
package com.demo.bean;

import java.io.Serializable;

/***
 * 10省卷烟
 * 
 */
public class ProvTenCigSumItem extends BaseBean implements Serializable
{
	private static final long serialVersionUID = -4673293697459381006L;

	private String prov_code;
	private String com_sal_qty_y_a;

	/**
	 * Each _prop field sits beside its y_a total and goes through the same getDecimal call when
	 * read.
	 */
	private String com_sal_qty_y_a_prop;

	private String com_sal_amt_y_a;

	private String com_sal_amt_y_a_prop;

	public String getProv_code()
	{
		return prov_code;
	}

	public void setProv_code(String prov_code)
	{
		this.prov_code = prov_code;
	}


	public String getCom_sal_qty_y_a()
	{
		return getDecimal(com_sal_qty_y_a);
	}

	public void setCom_sal_qty_y_a(String com_sal_qty_y_a)
	{
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	public String getCom_sal_qty_y_a_prop()
	{
		return getDecimal(com_sal_qty_y_a_prop);
	}

	public void setCom_sal_qty_y_a_prop(String com_sal_qty_y_a_prop)
	{
		this.com_sal_qty_y_a_prop = com_sal_qty_y_a_prop;
	}

	public String getCom_sal_amt_y_a()
	{
		return getDecimal(com_sal_amt_y_a);
	}

	public void setCom_sal_amt_y_a(String com_sal_amt_y_a)
	{
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}

	public String getCom_sal_amt_y_a_prop()
	{
		return getDecimal(com_sal_amt_y_a_prop);
	}

	public void setCom_sal_amt_y_a_prop(String com_sal_amt_y_a_prop)
	{
		this.com_sal_amt_y_a_prop = com_sal_amt_y_a_prop;
	}
}
