/*
 * Wraps a list of permission items as one object.
 */
package com.zaltavio.hebeizy.chat.activity;

import java.util.List;

/*
 * 权限管理json对象
 * */
public class AppPermisionModels {
	public List<AppPermisionModel> infos;
}
