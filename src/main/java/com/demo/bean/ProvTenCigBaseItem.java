/*
 * Holds the state shared by the province cigarette bar items: province and cigarette codes, a
 * name, and quantity and amount figures, each in y_a, gq and gr forms. It implements HBarBean but
 * leaves getValue and getName to subclasses, which use the name as the label and either the
 * quantity or the amount y_a figure as the value. The six numeric getters pass their stored
 * strings through the inherited getDecimal, while the codes and name come back as set. Subclasses
 * add no fields, so a bar that shows another figure needs only another subclass.
 */
package com.demo.bean;

/***
 * 10省卷烟
 * 
 */
public abstract class ProvTenCigBaseItem extends BaseBean implements HBarBean
{
	private String prov_code;

	private String cig_code;

	private String cig_name;

	/**
	 * Of the six numeric fields, only the two y_a ones feed a subclass's getValue. The gq and gr
	 * fields are read only through their own getters.
	 */
	private String com_sal_qty_y_a;

	private String com_sal_qty_y_a_gq;

	private String com_sal_qty_y_a_gr;

	private String com_sal_amt_y_a;

	private String com_sal_amt_y_a_gq;

	private String com_sal_amt_y_a_gr;

	public String getProv_code()
	{
		return prov_code;
	}

	public void setProv_code(String prov_code)
	{
		this.prov_code = prov_code;
	}

	public String getCig_code()
	{
		return cig_code;
	}

	public void setCig_code(String cig_code)
	{
		this.cig_code = cig_code;
	}

	public String getCig_name()
	{
		return cig_name;
	}

	public void setCig_name(String cig_name)
	{
		this.cig_name = cig_name;
	}

	public String getCom_sal_qty_y_a()
	{
		return getDecimal(com_sal_qty_y_a);
	}

	public void setCom_sal_qty_y_a(String com_sal_qty_y_a)
	{
		this.com_sal_qty_y_a = com_sal_qty_y_a;
	}

	public String getCom_sal_qty_y_a_gq()
	{
		return getDecimal(com_sal_qty_y_a_gq);
	}

	public void setCom_sal_qty_y_a_gq(String com_sal_qty_y_a_gq)
	{
		this.com_sal_qty_y_a_gq = com_sal_qty_y_a_gq;
	}

	public String getCom_sal_qty_y_a_gr()
	{
		return getDecimal(com_sal_qty_y_a_gr);
	}

	public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr)
	{
		this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
	}

	public String getCom_sal_amt_y_a()
	{
		return getDecimal(com_sal_amt_y_a);
	}

	public void setCom_sal_amt_y_a(String com_sal_amt_y_a)
	{
		this.com_sal_amt_y_a = com_sal_amt_y_a;
	}

	public String getCom_sal_amt_y_a_gq()
	{
		return getDecimal(com_sal_amt_y_a_gq);
	}

	public void setCom_sal_amt_y_a_gq(String com_sal_amt_y_a_gq)
	{
		this.com_sal_amt_y_a_gq = com_sal_amt_y_a_gq;
	}

	public String getCom_sal_amt_y_a_gr()
	{
		return getDecimal(com_sal_amt_y_a_gr);
	}

	public void setCom_sal_amt_y_a_gr(String com_sal_amt_y_a_gr)
	{
		this.com_sal_amt_y_a_gr = com_sal_amt_y_a_gr;
	}

}
