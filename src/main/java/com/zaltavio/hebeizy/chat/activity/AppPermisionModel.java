/*
 * Plain data for one permission item: code, name, state, sub-permissions, enable flag, creation
 * time.
 */
package com.zaltavio.hebeizy.chat.activity;

import java.util.List;

public class AppPermisionModel {
	
	//权限项编码
	public String systemCode;
	
	//权限项名称
	public String systemName;
	
	//权限项状态
	public int state;
	
	//权限项子权限
	public List<FuncsInfo> funcs;

	public int enable;
	
	// 创建时间
	public String createTime;
}
