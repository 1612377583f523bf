/*
 * Passes every touch on the result list to the header scroller as well, and returns false so the
 * list still handles the touch itself.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.MotionEvent;
import android.view.View;

class ResultTouchListener implements View.OnTouchListener {

	final SaleAnaylseSearchResult_pinpai activity;

	ResultTouchListener(SaleAnaylseSearchResult_pinpai activity) {
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent ev) {
		activity.headScrollView.onTouchEvent(ev);
		return false;
	}
}
