/*
 * A ScrollView that handles only single-pointer touches and notifies a listener whenever touch
 * interception is checked.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	/**
	 *  滚动的回调接口
	 */
	public interface OnScrollChangedListener
	{
		public void onScrollChange();
	}
	
	private OnScrollChangedListener mListener;
	
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}
	
	public void setListener(OnScrollChangedListener listener){
		mListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Events with two or more pointers are not passed to ScrollView and report as unhandled.
		// Exceptions from the superclass are printed, and the method also returns false in that
		// case.
		if(ev.getPointerCount()<=1){
			try {
				result = super.onTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Called on every intercept check, before the pointer filter, so multi-touch events still
		// notify.
		if(mListener != null)
		{
			mListener.onScrollChange();
		}
		
		if(ev.getPointerCount()<=1){
			try {
				result = super.onInterceptTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		return result;
	}

}
