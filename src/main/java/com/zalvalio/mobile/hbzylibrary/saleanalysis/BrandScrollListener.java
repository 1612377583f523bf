/*
 * Mirrors a scroll onto one row's MyHScrollView: each onScrollChanged call smooth-scrolls that
 * view to the reported left and top, keeping it aligned with the observed view.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;
import com.zalvalio.mobile.hbzylibrary.view.ScrollListener;

/**
 * 滚动事件监听
 */

class BrandScrollListener implements ScrollListener {
    final SaleAnaylseMainAdapter adapter;
    MyHScrollView scrollView;
    public  BrandScrollListener(SaleAnaylseMainAdapter adapter,MyHScrollView scrollView){
        this.adapter=adapter;
        this.scrollView=scrollView;
    }
    @Override
    public void onScrollChanged(int leff, int top, int olddx, int oldy) {
        scrollView.smoothScrollTo(leff,top);
    }
}
