/*
 * Bar item that gives the cigarette name as its label and com_sal_qty_y_a, after getDecimal, as
 * its value. All of its state lives in ProvTenCigBaseItem.
 */
package com.demo.bean;

import java.io.Serializable;

/***
 * 10省卷烟
 * 
 */
public class ProvTenCigQtyItem extends ProvTenCigBaseItem implements Serializable
{
	private static final long serialVersionUID = -7017935056612780749L;

	@Override
	public String getValue()
	{
		return getCom_sal_qty_y_a();
	}

	@Override
	public String getName()
	{
		return getCig_name();
	}

}
