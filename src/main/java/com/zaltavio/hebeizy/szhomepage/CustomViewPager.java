/*
 * Pages register their views with setObjectForPosition into mObjs. onMeasure then measures the
 * current page with no height limit and fixes the pager to that height, and resetHeight asks for a
 * new layout after a page change.
 */
package com.zaltavio.hebeizy.szhomepage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager as tall as its current page: each page registers its view by position
 * (setObjectForPosition) and the pager measures the one shown.
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Keyed by page position; a later registration for the same position replaces the view.
	 */
	private final Map<Integer, View> mObjs = new HashMap<Integer, View>();

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(View view, int position) {
		mObjs.put(position, view);
	}

	/** Measures again for the page now shown. */
	public void resetHeight(int position) {
		// Positions with no registered view change nothing.
		if (mObjs.get(position) != null) {
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View page = mObjs.get(getCurrentItem());
		// An exact height from the parent is kept as it is.
		if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// An unspecified height lets the page report its full content height.
			page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
