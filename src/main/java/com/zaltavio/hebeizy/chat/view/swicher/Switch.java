/*
 * Subclasses the platform switch with pass-through constructors only, so it behaves as
 * android.widget.Switch and can be named in layouts under this package.
 */
package com.zaltavio.hebeizy.chat.view.swicher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置页的开关：点按切换选中状态，通过 OnCheckedChangeListener 通知
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
