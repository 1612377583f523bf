/*
 * A LinearLayout base that holds a title TextView and a WebView chart and exposes them through
 * getters and setters. Its constructors inflate nothing, so both fields stay null until a subclass
 * or caller assigns them.
 */
package com.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbstractChartLayout extends LinearLayout {
	
	protected TextView mTitleView;
	protected WebView mChartView;

	public AbstractChartLayout(Context context) {
		this(context, null);
	}

	public AbstractChartLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractChartLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns the same field as getmChartView, and either may be null if nothing has been
	 * assigned.
	 */
	public WebView getChartView(){
		return mChartView;
	}
	
	public WebView getmChartView() {
		return mChartView;
	}

	public void setmChartView(WebView mChartView) {
		this.mChartView = mChartView;
	}

	public TextView getmTitleView() {
		return mTitleView;
	}

	public void setmTitleView(TextView mTitleView) {
		this.mTitleView = mTitleView;
	}

}
