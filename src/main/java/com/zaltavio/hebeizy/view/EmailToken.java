/*
 * A RadioButton that each constructor styles through init: centered text, the mailtoken selector
 * background, and a single line cut with an ellipsis at the end when too long; setText(String)
 * only delegates to the superclass.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.zaltavio.hebeizy.R;

public class EmailToken extends RadioButton {

	public EmailToken(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EmailToken(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmailToken(Context context) {
		super(context);
		init();
	}
	
	public void setText(String text) {
	    super.setText(text);
	}

	private void init() {
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.mailtoken_bg_selector);
		this.setSingleLine(true);
		this.setEllipsize(TextUtils.TruncateAt.END);
	}
}
