/*
 * Holds one cigarette's sales row, identified by y, m, update_date, a code and a name, with four
 * com_sal figures set as raw strings. The four com_sal getters return the stored value passed
 * through the inherited getDecimal. The code, name, y, m and update_date getters return exactly
 * what was set, so numeric and identifying columns come back in different forms.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatMainCigItem extends BaseBean implements Serializable
{
	private static final long serialVersionUID = 3683898077071518780L;

	private String y;

	private String m;

	private String update_date;

	private String cig_code;

	private String cig_name;

	/**
	 * Only com_sal_qty through com_sal_amt_l are read back through getDecimal in this class. A new
	 * numeric field needs its getter to do the same to match them.
	 */
	private String com_sal_qty;

	private String com_sal_amt;

	private String com_sal_qty_l;

	private String com_sal_amt_l;

	public void setY(String y)
	{
		this.y = y;
	}

	public void setM(String m)
	{
		this.m = m;
	}

	public void setUpdate_date(String update_date)
	{
		this.update_date = update_date;
	}

	public void setCig_name(String cig_name)
	{
		this.cig_name = cig_name;
	}

	public void setCom_sal_qty(String com_sal_qty)
	{
		this.com_sal_qty = com_sal_qty;
	}

	public void setCom_sal_amt(String com_sal_amt)
	{
		this.com_sal_amt = com_sal_amt;
	}

	public void setCom_sal_qty_l(String com_sal_qty_l)
	{
		this.com_sal_qty_l = com_sal_qty_l;
	}

	public void setCom_sal_amt_l(String com_sal_amt_l)
	{
		this.com_sal_amt_l = com_sal_amt_l;
	}
	
	public void setCig_code(String cig_code)
	{
		this.cig_code = cig_code;
	}

	public String getY()
	{
		return y;
	}

	public String getM()
	{
		return m;
	}

	public String getUpdate_date()
	{
		return update_date;
	}

	public String getCig_name()
	{
		return cig_name;
	}

	public String getCom_sal_qty()
	{
		return getDecimal(com_sal_qty);
	}

	public String getCom_sal_amt()
	{
		return getDecimal(com_sal_amt);
	}

	public String getCom_sal_qty_l()
	{
		return getDecimal(com_sal_qty_l);
	}

	public String getCom_sal_amt_l()
	{
		return getDecimal(com_sal_amt_l);
	}
	
	public String getCig_code()
	{
		return cig_code;
	}


}
