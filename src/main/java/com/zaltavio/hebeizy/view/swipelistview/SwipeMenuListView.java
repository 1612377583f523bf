/*
 * A ListView whose rows slide left to show per-row button menus. setAdapter wraps the given
 * adapter in MenuAdapter, which puts each row's view into a SwipeMenuLayout and builds its menu
 * through the SwipeMenuCreator. Touch handling records the down point and row, and claims a move
 * once it is mostly horizontal, past the slop, on a row with a menu. It slides that row with the
 * finger and, on release, opens or closes it. mOpenRow holds the one open row, and a touch on
 * another row closes it first.
 */
package com.zaltavio.hebeizy.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows slide left to show a menu of buttons made by the SwipeMenuCreator; a tap on a
 * button tells the OnMenuItemClickListener the row's position and the button's index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private boolean mMenuChangeable;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * Row under the last ACTION_DOWN, or null; only this row slides.
	 */
	private SwipeMenuLayout mTouchRow;
	/**
	 * The row whose menu is open; at most one at a time.
	 */
	private SwipeMenuLayout mOpenRow;
	/**
	 * Set once the current gesture is a row swipe, and kept until release.
	 */
	private boolean mSwiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		// Passes the platform list style so that the list looks like a default ListView.
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/** Whether a row's menu may differ from row to row (menus are made for each row as it is shown). */
	public void setMenuChangeable(boolean changeable) {
		mMenuChangeable = changeable;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// null is passed through unwrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** The adapter given to setAdapter. */
	public ListAdapter getOriginalAdapter() {
		ListAdapter a = getAdapter();
		// Unwraps the MenuAdapter so that callers get their own adapter back.
		return a instanceof MenuAdapter ? ((MenuAdapter) a).inner : a;
	}

	/** Shows the menu of the row at position, if it is on screen. */
	public void smoothOpenMenu(int position) {
		// The child index is the position minus the first visible position; an off-screen position
		// yields no SwipeMenuLayout, and then nothing happens.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof SwipeMenuLayout) {
			closeMenu();
			((SwipeMenuLayout) child).open();
			mOpenRow = (SwipeMenuLayout) child;
		}
	}

	public void closeMenu() {
		if (mOpenRow != null) mOpenRow.close();
		mOpenRow = null;
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		// The touch is outside any row.
		if (position == INVALID_POSITION) return null;
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mTouchRow = rowAt(ev.getX(), ev.getY());
			// A touch on any row but the open one only closes the menu; returning true takes the
			// gesture, so the touched row gets no tap.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				closeMenu();
				return true;
			}
		}
		// Horizontal swipes are taken from the child rows.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) return true;
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// E.g. with a 16px slop, dx 30 and dy 10 is a swipe, while dx 30 and dy 40 stays a
		// vertical scroll.
		return mTouchRow != null && mTouchRow.hasMenu() && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = false;
				mTouchRow = rowAt(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Once swiping, every move slides the row, even if the move turns vertical.
				if (mSwiping || isHorizontalSwipe(ev)) {
					mSwiping = true;
					// For an open row, dx is shifted left by the row's full width and slide then
					// clamps the result. E.g. with a 720px row and a 200px menu, a drag of +100
					// gives -620, clamped to -200, so the row stays fully open.
					float base = mTouchRow.isOpen() ? -mTouchRow.getWidth() : 0;
					mTouchRow.slide(ev.getX() - mDownX + (mTouchRow.isOpen() ? base : 0));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// Release opens the menu only after a left drag of more than twice the slop,
					// e.g. over 32px with a 16px slop; anything else closes the row, even one that
					// was open.
					if (mDownX - ev.getX() > mTouchSlop * 2) {
						closeMenu();
						mTouchRow.open();
						mOpenRow = mTouchRow;
					} else {
						mTouchRow.close();
						if (mOpenRow == mTouchRow) mOpenRow = null;
					}
					// The list is sent a cancelling copy of this event to end its own press or
					// scroll handling; the copy is recycled afterwards.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** Wraps each row of the given adapter in a SwipeMenuLayout with its menu. */
	private class MenuAdapter implements WrapperListAdapter {
		final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and their content view is handed to the inner adapter as
			// its convertView.
			SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View content = inner.getView(position, row == null ? null : row.getContentView(), parent);
			if (row == null) row = new SwipeMenuLayout(getContext());
			row.setContentView(content);
			// Without a creator the row gets no menu and cannot be swiped.
			SwipeMenu menu = null;
			if (mMenuCreator != null) {
				// A new menu for every bind, so a menu can depend on the position and view type.
				menu = new SwipeMenu(getContext());
				menu.setViewType(inner.getItemViewType(position));
				menu.setPosition(position);
				mMenuCreator.create(menu);
			}
			// The click reads the position and menu from the layout at tap time, so a recycled row
			// reports its current position.
			row.setMenu(menu, position, new SwipeMenuLayout.OnItemClick() {
				@Override
				public void onItemClick(SwipeMenuLayout layout, int index) {
					if (mOnMenuItemClickListener != null)
						mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
					layout.close();
					if (mOpenRow == layout) mOpenRow = null;
				}
			});
			// setMenu has just closed this recycled row, so it is no longer the open row.
			if (mOpenRow == row) mOpenRow = null;
			return row;
		}

		@Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
		@Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
		@Override public void registerDataSetObserver(DataSetObserver observer) { inner.registerDataSetObserver(observer); }
		@Override public void unregisterDataSetObserver(DataSetObserver observer) { inner.unregisterDataSetObserver(observer); }
		@Override public int getCount() { return inner.getCount(); }
		@Override public Object getItem(int position) { return inner.getItem(position); }
		@Override public long getItemId(int position) { return inner.getItemId(position); }
		@Override public boolean hasStableIds() { return inner.hasStableIds(); }
		/**
		 * Same types as the inner adapter, so recycling hands back a SwipeMenuLayout whose content
		 * view matches.
		 */
		@Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
		@Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
		@Override public boolean isEmpty() { return inner.isEmpty(); }
	}
}
