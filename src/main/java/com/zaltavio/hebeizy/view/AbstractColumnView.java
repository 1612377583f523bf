/*
 * Abstract LinearLayout base for column views: subclasses must say how to hide their line and how
 * to align right, and both constructors only pass through to LinearLayout.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractColumnView extends LinearLayout {
	
	public AbstractColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractColumnView(Context context) {
		super(context);
	}
	
	public abstract void setLineHide();
	
	public abstract void setAlignRight();
}
