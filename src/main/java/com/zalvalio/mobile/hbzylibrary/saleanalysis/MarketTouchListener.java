/*
 * Forwards every touch it receives to market.headerScroll and returns false, so the touched view
 * still handles the event itself.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滚动事件
 */

class MarketTouchListener implements View.OnTouchListener {
    final SaleAnaylse_market market;
    MarketTouchListener(SaleAnaylse_market market){
        this.market=market;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        market.headerScroll.onTouchEvent(motionEvent);
        return false;
    }
}
