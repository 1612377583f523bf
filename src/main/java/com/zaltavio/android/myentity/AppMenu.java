/*
 * Mutable menu tree node with public fields: subMenu holds child AppMenu nodes, while menuLevel
 * and pMenuId are carried as plain values with no checks.
 */
package com.zaltavio.android.myentity;

import java.util.List;

public class AppMenu {
	public static final String MENU = "MENU";
	public static final String LOCALIZED = "LOCALIZED";
	public static final String KEY = "KEY";
	public static final String URL = "URL";
	
	public String appId;
	public String menuId;
	public String menuName;
	public String menuType;
	public String menuValue;
	public int menuLevel;
	public String pMenuId;
	public List<AppMenu> subMenu;
	
}
