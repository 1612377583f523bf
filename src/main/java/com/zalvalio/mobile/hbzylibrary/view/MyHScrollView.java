/*
 * HorizontalScrollView that reports each change of its scroll position to listeners registered
 * through addOnScrollListener, passing the new and old offsets.
 */
package com.zalvalio.mobile.hbzylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 扩展自HorizontalScrollView
 */
public class MyHScrollView extends HorizontalScrollView {

    ScrollListenerList scrollListeners = new ScrollListenerList();

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHScrollView(Context context) {
        super(context);
    }

    public void addOnScrollListener(ScrollListener listener) {
        scrollListeners.addListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners are called in registration order, before the superclass handles the change.
        if (scrollListeners != null)
            scrollListeners.dispatchScroll(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
