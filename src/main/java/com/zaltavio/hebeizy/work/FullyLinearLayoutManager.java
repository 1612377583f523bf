/*
 * Makes a linear list that never scrolls on its own, so an enclosing scrolling view moves it as
 * one block.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that lays out every row, so that a RecyclerView inside a
 * scrolling page is as tall as all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false passes vertical drags to the parent scroll container.
        return false;
    }
}
