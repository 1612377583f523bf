/*
 * Forwards every touch on the view it is attached to into market.headScroll, and returns false so
 * that view still handles the event itself.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.MotionEvent;
import android.view.View;

class MarketTouchListener2 implements android.view.View.OnTouchListener {
    final SaleAnaylseSearchResult_market market;

    MarketTouchListener2(SaleAnaylseSearchResult_market market) {
        this.market = market;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        market.headScroll.onTouchEvent(motionevent);
        return false;
    }
}
