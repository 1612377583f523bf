package com.zaltavio.hebeizy.view;

import android.support.v4.view.ViewPager;

/**
 * Page indicator that follows a ViewPager and forwards page change events to an optional listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view);
	/**
	 * Bind the indicator to a ViewPager, starting at the given position.
	 */
	public void setViewPager(ViewPager view, int initialPosition);
	/**
	 * Selects a page by index in the bound ViewPager.
	 */
	public void setCurrentItem(int item);
	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public void notifyDataSetChanged();
	
}
