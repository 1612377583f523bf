/*
 * A SwipeMenuListView that draws a pinned group header above its rows. It registers itself as its
 * own scroll listener and passes scroll events on to any listener set from outside. On every
 * scroll and layout, configureHeaderView asks the HeaderAdapter which state the header takes for
 * the top row, then fills and places it. The header is never added as a child: it is measured and
 * laid out here and drawn over the rows in dispatchDraw.
 */
package com.zaltavio.hebeizy.view.swipelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * A swipe-menu list with a pinned group header: the adapter (a HeaderAdapter) tells for the row at the
 * top whether the header shows, and fills it.
 */
public class HeaderSwipeListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** @param top the top of the row at position */
		int getHeaderState(int position, int top);

		void configureHeader(View header, int position, int alpha);
	}

	/**
	 * null when the adapter is not a HeaderAdapter, which keeps the header hidden.
	 */
	private HeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	/**
	 * Height given to setHeaderView; onMeasure forces the header to exactly this.
	 */
	private int mHeaderHeight;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	/**
	 * The listener a caller set; it gets scroll events after the header is updated.
	 */
	private OnScrollListener mOuterScrollListener;

	public HeaderSwipeListView(Context context) {
		super(context);
		// super is called because this class's own setOnScrollListener only stores an outer
		// listener.
		super.setOnScrollListener(this);
	}

	public HeaderSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public HeaderSwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/** @param height the header's height in pixels */
	public void setHeaderView(View view, int height) {
		mHeaderView = view;
		mHeaderHeight = height;
		if (mHeaderView != null) {
			// No fading edge, so the pinned header is not faded at the top.
			setFadingEdgeLength(0);
			// a header inflated without a parent has no layout params, which measureChild needs
			if (mHeaderView.getLayoutParams() == null) {
				mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		// The new layout pass measures and places the new header.
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The check runs on the adapter as given, before SwipeMenuListView wraps it, so a
		// HeaderAdapter is found even though the list holds a wrapper.
		mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOuterScrollListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Width follows the list's spec; height is forced to mHeaderHeight.
			measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// The header is placed again after every layout, since a layout may move the rows
			// under it.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Places and fills the pinned header for the row at the top of the list. */
	public void configureHeaderView(int position) {
		// No header, no HeaderAdapter or no rows: nothing to draw.
		if (mHeaderView == null || mAdapter == null || getCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		View first = getChildAt(0);
		// The top of the first on-screen child tells the adapter how far the top row is scrolled.
		int top = first == null ? 0 : first.getTop();
		switch (mAdapter.getHeaderState(position, top)) {
			case HeaderAdapter.PINNED_HEADER_GONE:
				mHeaderVisible = false;
				break;
			case HeaderAdapter.PINNED_HEADER_VISIBLE:
				// Alpha is always full (255) here.
				mAdapter.configureHeader(mHeaderView, position, 255);
				// Laid out again only when it has moved.
				if (mHeaderView.getTop() != 0) mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				mHeaderVisible = true;
				break;
			case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
				int bottom = first == null ? mHeaderViewHeight : first.getBottom();
				// E.g. with a 40px header, a row bottom at 25px gives y = -15, so the header
				// slides up as the next group pushes it; at 40px or more, y stays 0.
				int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
				mAdapter.configureHeader(mHeaderView, position, 255);
				if (mHeaderView.getTop() != y) mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				mHeaderVisible = true;
				break;
			default:
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so that it covers them.
		if (mHeaderVisible) drawChild(canvas, mHeaderView, getDrawingTime());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOuterScrollListener != null) mOuterScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The header is updated first, then the outer listener is told.
		configureHeaderView(firstVisibleItem);
		if (mOuterScrollListener != null)
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
