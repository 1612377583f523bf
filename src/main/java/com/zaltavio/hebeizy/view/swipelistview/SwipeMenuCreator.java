/*
 * Callback that adds buttons to each row's new SwipeMenu.
 */
package com.zaltavio.hebeizy.view.swipelistview;

/**
 * Fills a row's swipe menu.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
