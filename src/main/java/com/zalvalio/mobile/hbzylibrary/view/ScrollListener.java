/*
 * Callback taking the new left and top scroll offsets, followed by the old ones.
 */
package com.zalvalio.mobile.hbzylibrary.view;

public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
