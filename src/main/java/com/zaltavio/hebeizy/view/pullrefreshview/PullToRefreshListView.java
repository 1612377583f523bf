/*
 * Pull-to-refresh wrapper around a plain ListView, plus ListViews, the edge tests shared with the
 * expandable variant. The list's scroll listener calls onViewScrolled on every scroll, so the
 * footer appears once the last row is fully shown. isEmptyView keeps the footer hidden when there
 * are no rows.
 */
package com.zaltavio.hebeizy.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The footer's updates rely on this listener, so a listener set later on the list itself
		// would replace it.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				onViewScrolled();
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return ListViews.atTop(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return ListViews.atBottom(mRefreshableView);
	}

	@Override
	protected boolean isEmptyView() {
		// No adapter counts as empty.
		return mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty();
	}
}

/** Where an AbsListView is scrolled to. */
final class ListViews {
	private ListViews() {
	}

	static boolean atTop(AbsListView list) {
		// An empty list counts as at the top, so a pull down still works with no rows.
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) return true;
		// A first visible position past 0 means rows are hidden above.
		if (list.getFirstVisiblePosition() > 0) return false;
		View first = list.getChildAt(0);
		// The first row must start at or below the top padding; e.g. a top of -5 with padding 0
		// means it is partly scrolled off.
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	static boolean atBottom(AbsListView list) {
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) return true;
		// Index of the last row, e.g. 9 for 10 rows.
		int last = list.getAdapter().getCount() - 1;
		if (list.getLastVisiblePosition() < last) return false;
		// The child index is the position minus the first visible position, since the children
		// hold only the on-screen rows.
		View child = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
		// The last row's bottom must lie within the list's height minus its bottom padding.
		return child == null || child.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
