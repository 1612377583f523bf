/*
 * Callbacks a clickable span makes on a tap and a long press.
 */
package com.zaltavio.hebeizy.chat.view;

/**
 * 可点击使用的回调函数
 * 
 * 
 */
public interface ClickableSpanOnClickListener {
	public void OnClick();

	public void OnLongClick();
}
