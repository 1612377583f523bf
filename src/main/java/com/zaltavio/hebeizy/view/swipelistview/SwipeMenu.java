/*
 * Holds the buttons of one row's swipe menu in the order they are added, along with the row's
 * position and view type. MenuAdapter makes a new one each time it binds a row, sets the type and
 * position, then lets the SwipeMenuCreator add the items. SwipeMenuLayout turns each item into a
 * button.
 */
package com.zaltavio.hebeizy.view.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped left; made by the list's SwipeMenuCreator for the row's position
 * and view type.
 */
public class SwipeMenu {
	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private int mViewType;
	private int mPosition;

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(SwipeMenuItem item) {
		mItems.remove(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		// Returns the live list, so changes made through it change the menu.
		return mItems;
	}

	public SwipeMenuItem getMenuItem(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..size-1.
		return mItems.get(index);
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		mViewType = viewType;
	}

	/** The list position of the row the menu belongs to. */
	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}
}
