/*
 * LinearLayout that takes every touch event before its children see it.
 */
package com.zalvalio.mobile.hbzylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout {

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    public InterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拦截所有触摸事件，不再分发给子控件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("pdwy", "ScrollContainer onInterceptTouchEvent");
        // Returning true for every event sends the whole gesture to this container's own
        // onTouchEvent, so child views never get touches.
        return true;
    }
}
