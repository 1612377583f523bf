/*
 * Keeps one row's horizontal scroller in step with the header: each header scroll change is
 * replayed on the row with smoothScrollTo at the same offsets.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;
import com.zalvalio.mobile.hbzylibrary.view.ScrollListener;

/**
 * 市场分析查询结果的滚动条监听
 *
 */

class MarketScrollListener2 implements ScrollListener{
	final MarketAdapter2 adapter;
	MyHScrollView scrollView;
	
	public MarketScrollListener2(MarketAdapter2 adapter,
			MyHScrollView scrollView) {
		this.adapter = adapter;
		this.scrollView = scrollView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl,
			int oldt) {
		this.scrollView.smoothScrollTo(l, t);
	}

}
