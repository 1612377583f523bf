/*
 * Mirrors header scrolling onto one row: MarketAdapter registers it on market.headerScroll for
 * each inflated row, and every callback smooth-scrolls that row's MyHScrollView to the same left
 * and top.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;
import com.zalvalio.mobile.hbzylibrary.view.ScrollListener;

/**
 * 滚动事件监听
 */

 class MarketScrollListener implements ScrollListener {
        final MarketAdapter adapter;
        MyHScrollView scrollView;
        public  MarketScrollListener(MarketAdapter adapter,MyHScrollView scrollView){
            this.adapter=adapter;
            this.scrollView=scrollView;
        }
        @Override
        public void onScrollChanged(int leff, int top, int olddx, int oldy) {
            scrollView.smoothScrollTo(leff,top);
        }

}
