/*
 * A list row that stacks the adapter's content view over a right-aligned horizontal strip of menu
 * buttons. setMenu builds one TextView per SwipeMenuItem and reports taps by index through
 * OnItemClick. slide, open and close move the content with translationX so that the strip behind
 * it shows, and hide the strip while the content covers it. SwipeMenuListView drives these calls
 * from its touch handling and tracks which row is open.
 */
package com.zaltavio.hebeizy.view.swipelistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row: the adapter's view over the row's swipe menu, which shows when the row is slid left.
 */
class SwipeMenuLayout extends FrameLayout {
	interface OnItemClick {
		void onItemClick(SwipeMenuLayout layout, int index);
	}

	private final LinearLayout mMenuView;
	private View mContentView;
	private SwipeMenu mMenu;
	private int mPosition;
	private boolean mOpen;

	SwipeMenuLayout(Context context) {
		super(context);
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		// Added first so that the content added later sits on top of it.
		addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		mMenuView.setVisibility(INVISIBLE);
	}

	View getContentView() {
		return mContentView;
	}

	void setContentView(View content) {
		// The same view again (a recycled row) needs no re-adding.
		if (mContentView == content) return;
		if (mContentView != null) removeView(mContentView);
		mContentView = content;
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// A positive fixed height in the content's own params is kept; anything else, such as
		// MATCH_PARENT, becomes WRAP_CONTENT.
		int h = lp != null && lp.height > 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	int getPosition() {
		return mPosition;
	}

	void setMenu(SwipeMenu menu, int position, final OnItemClick listener) {
		// Closed first so that a recycled row never shows open for its new position.
		close();
		mMenu = menu;
		mPosition = position;
		// The old buttons are dropped before the new ones are built.
		mMenuView.removeAllViews();
		if (menu == null) return;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItem(i);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setTextColor(item.getTitleColor());
			if (item.getBackground() != null) button.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			// Copied to a final so that each click listener keeps its own index.
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onItemClick(SwipeMenuLayout.this, index);
				}
			});
			// A width of 0 or less makes the button wrap its content.
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	boolean hasMenu() {
		return mMenu != null && !mMenu.getMenuItems().isEmpty();
	}

	boolean isOpen() {
		return mOpen;
	}

	/** Slides the content left by dx (0..menu width) while the finger moves. */
	void slide(float dx) {
		if (!hasMenu() || mContentView == null) return;
		// Clamps to -menuWidth..0; e.g. with a 200px menu, a dx of -250 gives -200 and a dx of 30
		// gives 0.
		float x = Math.max(-menuWidth(), Math.min(0, dx));
		mMenuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		mContentView.setTranslationX(x);
	}

	void open() {
		if (!hasMenu() || mContentView == null) return;
		mMenuView.setVisibility(VISIBLE);
		mContentView.setTranslationX(-menuWidth());
		mOpen = true;
	}

	void close() {
		if (mContentView != null) mContentView.setTranslationX(0);
		mMenuView.setVisibility(INVISIBLE);
		mOpen = false;
	}

	private int menuWidth() {
		int w = mMenuView.getWidth();
		// Before the strip is laid out its width is 0, so the item widths are summed instead;
		// items that wrap add 0.
		if (w == 0) {
			for (SwipeMenuItem item : mMenu.getMenuItems()) w += item.getWidth();
		}
		return w;
	}
}
