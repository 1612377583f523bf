/*
 * Keeps one row's horizontal scroller in step with the header: each header scroll change
 * smooth-scrolls that row to the same offsets. ResultListAdapter creates one per inflated row.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;
import com.zalvalio.mobile.hbzylibrary.view.ScrollListener;

/**
 * 滚动同步
 * 
 */
class ScrollSyncListener implements ScrollListener {
	 MyHScrollView scrollView;
	final ResultListAdapter adapter;

	public ScrollSyncListener(ResultListAdapter adapter,
			MyHScrollView scrollView) {
		this.adapter = adapter;
		this.scrollView = scrollView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollView.smoothScrollTo(l, t);
	}
}
