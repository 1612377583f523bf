/*
 * A RelativeLayout that watches touches passing through it to tell a tap from a drag. A down
 * resets a move counter and each move raises it. The up then either dismisses the attached dialog
 * and logs a click, or logs a slide with the touch's y offset. setDialog and setUnitItem must both
 * be called before the first touch ends, since the up branch uses both.
 */
package com.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.demo.bean.UserUnitItem;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;

public class BasePopupView extends RelativeLayout {
	private UserUnitItem mUserUnitItem;
	protected Dialog mDialog;
	
	/**
	 * 这个布尔值指示在触摸事件处理是否生效，它默认为true
	 * */
	public boolean mUseDispatchTouchEvent = true;
	
	public BasePopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePopupView(Context context) {
		this(context, null);
	}

	public BasePopupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setUnitItem(UserUnitItem item){
		mUserUnitItem = item;
	}
	
	public void setDialog(Dialog dialog){
		mDialog = dialog;
	}
	
	/**
	 * Counts moves since the last down; an up after fewer than 3, such as down, move, move, up,
	 * counts as a tap.
	 */
	private int moveNum = 0;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mUseDispatchTouchEvent) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					moveNum = 0;
					break;
				case MotionEvent.ACTION_UP:
					if (moveNum < 3){
						mDialog.dismiss();
						LoadDataTools.recordAction(getContext(), Constants.OPERATION_TYPE_CLICK, "点击关闭单元块" + mUserUnitItem.getUnit_id());
					}else{
						LoadDataTools.recordAction(getContext(), Constants.OPERATION_TYPE_SLIDE, mUserUnitItem.getUnit_id()+"页面滑动,偏移量:" + ev.getY());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					moveNum++;
					break;
			}
		}
		// Runs whether or not the flag is set, so children still receive every event.
		return super.dispatchTouchEvent(ev);
	}
}
