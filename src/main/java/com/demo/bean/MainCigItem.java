/*
 * Plain carrier for a cigarette's name, code, picture string and an int num. It does not extend
 * BaseBean, so no getter applies getDecimal, and num is 0 until setNum is called.
 */
package com.demo.bean;

import java.io.Serializable;

public class MainCigItem implements Serializable
{
	private static final long serialVersionUID = 7478880226343814066L;

	private String cig_name;

	private String cig_code;

	private String cig_pic;

	private int num;

	public void setCig_name(String cig_name)
	{
		this.cig_name = cig_name;
	}

	public void setCig_code(String cig_code)
	{
		this.cig_code = cig_code;
	}

	public void setCig_pic(String cig_pic)
	{
		this.cig_pic = cig_pic;
	}
	
	public void setNum(int num)
	{
		this.num = num;
	}

	public String getCig_name()
	{
		return cig_name;
	}

	public String getCig_code()
	{
		return cig_code;
	}

	public String getCig_pic()
	{
		return cig_pic;
	}
	
	public int getNum()
	{
		return num;
	}

}
