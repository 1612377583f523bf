/*
 * Shows or hides the two shade images from the current scroll offset, on every scroll change and
 * once when setParam is given the views.
 */
package com.demo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目横向滚动条: the tab strip of the main screen; shows the left and right shades while there are
 * tabs hidden on that side.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftShade;
	private ImageView rightShade;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The strip's content and shades; the more-columns button and its row are kept as given. */
	public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView leftShade,
			ImageView rightShade, LinearLayout moreColumns, RelativeLayout column) {
		// Stores the views and sets the shades at once for the current offset.
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// l is the new horizontal offset.
		updateShades(l);
	}

	private void updateShades(int scrollX) {
		// Does nothing until setParam has given all three views.
		if (content == null || leftShade == null || rightShade == null) return;
		// hidden is the furthest the strip can scroll: content 1500 px on a 1080 px screen gives
		// 420, so at 0 only the right shade shows and at 420 only the left. Content no wider than
		// the screen never shows the right shade.
		int hidden = content.getMeasuredWidth() - screenWidth;
		leftShade.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightShade.setVisibility(hidden > 0 && scrollX < hidden ? View.VISIBLE : View.GONE);
	}
}
