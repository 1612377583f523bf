/*
 * Forwards every touch on the attached view into the activity's headScrollView, returning false so
 * that view still handles the event itself.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final SaleAnaylse_Main activity;

    TouchListener(SaleAnaylse_Main activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.headScrollView.onTouchEvent(event);
        return false;
    }

}
