/*
 * Mirrors the header's horizontal scroll onto one row's scroll view: each scroll change smoothly
 * scrolls the row to the same x and y offsets.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;
import com.zalvalio.mobile.hbzylibrary.view.ScrollListener;

class HorizontalScrollListener implements ScrollListener {

    final PinpaiAdapter adapter;
    MyHScrollView scrollView;

    public HorizontalScrollListener(PinpaiAdapter adapter, MyHScrollView scrollView){
        this.adapter=adapter;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        scrollView.smoothScrollTo(x, y);
    }
}
