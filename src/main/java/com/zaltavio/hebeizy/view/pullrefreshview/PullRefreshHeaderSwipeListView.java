/*
 * Plugs a HeaderSwipeListView into PullToRefreshBase and lets a pull start only at the list's
 * ends.
 */
package com.zaltavio.hebeizy.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;

/**
 * A pull-to-refresh HeaderSwipeListView (pinned group header and swipe menus).
 */
public class PullRefreshHeaderSwipeListView extends PullToRefreshBase<HeaderSwipeListView> {

	public PullRefreshHeaderSwipeListView(Context context) {
		super(context);
	}

	public PullRefreshHeaderSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeaderSwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		// The inner list is built from the context alone; attrs does not reach it.
		return new HeaderSwipeListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// A pull down starts only when ListViews.atTop reports the list at its top.
		return ListViews.atTop(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		// Likewise, a pull up starts only when ListViews.atBottom reports the list at its bottom.
		return ListViews.atBottom(mRefreshableView);
	}
}
