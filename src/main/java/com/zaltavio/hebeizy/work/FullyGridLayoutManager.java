/*
 * Makes a fixed-height grid: auto-measure lets the RecyclerView wrap all its rows, and vertical
 * scrolling is turned off.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout manager for a RecyclerView inside a scrolling page: the grid is as tall as all its
 * rows, so the page scrolls, not the grid.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Under a parent that measures it without a height limit, auto-measure lets the
        // RecyclerView take the full height of its content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // With vertical scrolling off, vertical drags scroll the enclosing page instead of the
        // grid.
        return false;
    }
}
