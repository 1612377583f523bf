/*
 * Shows a list with a small alert panel in its bottom-right corner that tells the network state,
 * drawn over the rows. The panel is inflated but never added as a child, so this class measures it
 * in onMeasure, places it in onLayout and draws it in dispatchDraw itself. Each scroll event pins
 * the panel into the corner and sets its button text from the current connection. It also restarts
 * a two-second timer that collapses the panel to an empty rectangle. Scroll events are passed on
 * to any listener set through setOnScrollListener.
 */
package com.zaltavio.android.uis;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.surekam.android.R;
import com.zaltavio.android.utils.NetUtils;

/**
 * 网络提示条
 */
public class NetWorkAlertListView extends DynamicReloadListView{
	
	private Handler handler = new Handler();
	
	private View alertView;
	
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	
	private Button button;
	public NetWorkAlertListView(Context context) {
		super(context);
		init(context);
	}
	
	public NetWorkAlertListView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public NetWorkAlertListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// attachToRoot is false, so the panel stays out of the child list; only the manual
		// measure, layout and draw steps show it.
		alertView = LayoutInflater.from(context).inflate(R.layout.alert_view, this, false);
		button = (Button) alertView.findViewById(R.id.button1);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (alertView != null) {
			measureChild(alertView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = alertView.getMeasuredWidth();
			mHeaderViewHeight = alertView.getMeasuredHeight();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (alertView != null) {
			// With a network the panel gets an empty rectangle and draws nothing; without one it
			// stays in the corner.
			if(NetUtils.isNetworkAlive(getContext())){
				alertView.layout(0, 0, 0, 0);
			}else{
				// For a 1080x1920 list and a 300x100 panel this gives the rectangle (780, 1820,
				// 1080, 1920).
				alertView.layout(getWidth() - mHeaderViewWidth,
						getHeight() - mHeaderViewHeight, getWidth(),
						getHeight());
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so the panel lies on top of them.
		drawChild(canvas, alertView, getDrawingTime());
	}
	
	
	private AbsListView.OnScrollListener onScrollListener;
	
	
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		super.setOnScrollListener(l);
		// Kept so the onScrollStateChanged and onScroll overrides below can also hand each event
		// to the caller's listener.
		onScrollListener = l; 
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if(onScrollListener != null){
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if(onScrollListener != null){
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (alertView != null) {
			// Dropping the pending hide first makes the panel vanish two seconds after the last
			// scroll event, not the first.
			handler.removeCallbacks(run);
			alertView.layout(getWidth() - mHeaderViewWidth,
					getHeight() - mHeaderViewHeight, getWidth(),
					getHeight());
			
			if(NetUtils.isNetworkAlive(getContext())){
				if(NetUtils.isWifiAlive(getContext())){
					button.setText("wifi连接");
				}else{
					button.setText("3G连接");
				}
				
			}else{
				button.setText("无网络连接");
			}
			handler.postDelayed(run, 2000);
		}
	}
	/**
	 * Hides the panel by giving it a zero-size rectangle; postInvalidate asks for the redraw that
	 * takes it off the screen.
	 */
	Runnable run = new Runnable() {
		public void run() {
            alertView.layout(0, 0, 0, 0);
            postInvalidate();
        }
    };
	
	
}
