/*
 * Floats a badge that can't take focus or touches over an anchor view. setCount stores the number
 * and its label, and show then reads that stored count, the focus flag and whether the anchor is
 * attached to decide whether to place, move or dismiss the popup.
 */
package com.zaltavio.hebeizy.main;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small red count shown over the top right corner of a tab; hidden while the count is 0.
 */
public class UnreadCountPopWindow extends PopupWindow {
	private TextView mCountView;
	private int mCount;

	/**
	 * @param layoutId a layout whose root is the TextView that shows the count
	 */
	public UnreadCountPopWindow(LayoutInflater inflater, int layoutId) {
		super(inflater.inflate(layoutId, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mCountView = (TextView) getContentView();
		setFocusable(false);
		setTouchable(false);
	}

	public void setCount(int count) {
		mCount = count;
		// Counts above 99 show as "99+"; for example, 150 becomes "99+", while mCount keeps 150.
		mCountView.setText(count > 99 ? "99+" : String.valueOf(count));
	}

	/**
	 * Shows the count at the anchor's top right corner when the window has focus and the count is
	 * above 0; otherwise dismisses it.
	 */
	public void show(boolean hasFocus, View anchor) {
		if (!hasFocus || mCount <= 0 || anchor == null || anchor.getWindowToken() == null) {
			if (isShowing()) {
				dismiss();
			}
			return;
		}
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// The badge starts two thirds of the way across the anchor: an anchor at x 30 that is 90
		// wide gives 30 + 60 = 90.
		int x = location[0] + anchor.getWidth() * 2 / 3;
		int y = location[1];
		if (isShowing()) {
			update(x, y, -1, -1);
		} else {
			showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
		}
	}
}
