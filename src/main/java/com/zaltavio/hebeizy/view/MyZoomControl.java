/*
 * A zoom-in and zoom-out button pair, inflated from a layout and added to fill this LinearLayout.
 * Clicks go to an optional ZoomListener, and callers can enable or disable each button
 * independently.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;

public class MyZoomControl extends LinearLayout{

	public interface ZoomListener{
		void onZoomInClick();
		void onZoomOutClick();
	};
	
	private Button mZoomIn;
	
	private Button mZoonOut;
	
	private ZoomListener mListener;
	
	public MyZoomControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
		
	}

	public MyZoomControl(Context context) {
		super(context);
		init(context);
	}
	
	
	private void init(Context context){
		View view = View.inflate(context, R.layout.my_zoom_control, null);
		mZoomIn = (Button)view.findViewById(R.id.zoomin);
		mZoonOut = (Button)view.findViewById(R.id.zoomout);
		mZoomIn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks that arrive before setZoomListener is called are dropped.
				if( mListener != null){
					mListener.onZoomInClick();
				}
				
			}
		});
		mZoonOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mListener != null){
					mListener.onZoomOutClick();
				}
				
			}
		});
		// The inflated view has no parent until it is added here, where it fills this control in
		// both directions.
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Both setters act on the buttons found in init, so they can be used right after construction.
	 */
	public void setZoomInEnable(boolean enable){
		mZoomIn.setEnabled(enable);
	}
	
	public void setZoomOutEnable(boolean enable){
		mZoonOut.setEnabled(enable);
	}
	
	public void setZoomListener(ZoomListener listener){
		mListener = listener;
	}
	

}
