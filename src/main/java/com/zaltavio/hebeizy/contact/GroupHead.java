/*
 * A serializable holder for one title string. headName is package-private, so classes in this
 * package can also read it directly.
 */
package com.zaltavio.hebeizy.contact;

import java.io.Serializable;

public class GroupHead implements Serializable{
	private static final long serialVersionUID = -552185020640768375L;
	/**
	 * head 的标题
	 */
	String headName;
	
	
	/**
	 * 构造方法
	 * @param headName 标题 
	 */
	public GroupHead(String headName){
		this.headName = headName;
	}
	
	public void setHeadName(String name){
		this.headName = name;
	}
	
	public String getHeadName(){
		return headName;
	}
}
