/*
 * Forwards every touch on the list to the header scroll view and returns false, so the list still
 * handles the event itself.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.MotionEvent;
import android.view.View;

class PinpaiTouchListener implements View.OnTouchListener {

    final SaleAnaylse_pinpai activity;

    PinpaiTouchListener(SaleAnaylse_pinpai activity){ this.activity=activity; }

    public boolean onTouch(View v, MotionEvent event) {
        //在监听事件中添加touch事件
        activity.headScroll.onTouchEvent(event);
        return false;
    }

}
