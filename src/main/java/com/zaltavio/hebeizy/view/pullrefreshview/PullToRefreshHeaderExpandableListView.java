/*
 * Pull-to-refresh wrapper whose child is a HeardExpandableListView; its pull checks come from
 * ListViews.atTop and atBottom, which count an empty or adapterless list as being at both edges.
 */
package com.zaltavio.hebeizy.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltavio.hebeizy.cms.HeardExpandableListView;

/**
 * A pull-to-refresh HeardExpandableListView (groups with a pinned header).
 */
public class PullToRefreshHeaderExpandableListView extends PullToRefreshBase<HeardExpandableListView> {

	public PullToRefreshHeaderExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeardExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attrs are not passed on, so XML attributes set on this wrapper reach only the
		// LinearLayout.
		return new HeardExpandableListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return ListViews.atTop(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return ListViews.atBottom(mRefreshableView);
	}
}
