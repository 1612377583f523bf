/*
 * Bottom bar with search and refresh buttons. It handles their clicks itself and forwards each one
 * to the CMSBottomBarListener set through setlistener.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;

public class CMSBottomBar extends LinearLayout implements View.OnClickListener{
	private Button mRefreshBtn;
	private Button mSearchBtn;
	private CMSBottomBarListener listener;
	
	public CMSBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CMSBottomBar(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Callbacks for the bar's actions; an implementation must provide all three methods.
	 */
	public interface  CMSBottomBarListener{
		public void doClickHomePage();
		public void doClickSearch();
		public void doClickRefresh();
	}
	public void setlistener(CMSBottomBarListener listener){
		this.listener = listener;
	}
	private void init(Context context) {
		View view = inflate(context, R.layout.cms_bottom_bar, null);
		mSearchBtn = (Button) view.findViewById(R.id.cms_search);
		mRefreshBtn = (Button) view.findViewById(R.id.cms_refresh);
		mSearchBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
		
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	@Override
	public void onClick(View v) {
		// Clicks made before a listener is set are silently dropped.
		if(listener != null){
			switch (v.getId()) {
			case R.id.cms_search:
				listener.doClickSearch();
				break;
			case R.id.cms_refresh:
				listener.doClickRefresh();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Disabling keeps the refresh button in place but ignores taps; setRefreshButtonVisibility
	 * instead removes it from the layout with GONE.
	 */
	public void setRefreshButtonClickable(boolean clickable){
		mRefreshBtn.setEnabled(clickable);
	}
	public void setRefreshButtonVisibility(boolean visibility){
		if(visibility)
			mRefreshBtn.setVisibility(View.VISIBLE);
		else
			mRefreshBtn.setVisibility(View.GONE);
	}
}
