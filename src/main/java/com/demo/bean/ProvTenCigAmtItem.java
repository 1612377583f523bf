/*
 * Bar item that gives the cigarette name as its label and com_sal_amt_y_a, after getDecimal, as
 * its value. All of its state lives in ProvTenCigBaseItem.
 */
package com.demo.bean;

import java.io.Serializable;

/***
 * 10省卷烟
 * 
 */
public class ProvTenCigAmtItem extends ProvTenCigBaseItem implements Serializable
{
	private static final long serialVersionUID = 7437511548864972911L;

	@Override
	public String getValue()
	{
		return getCom_sal_amt_y_a();
	}

	@Override
	public String getName()
	{
		return getCig_name();
	}

}
