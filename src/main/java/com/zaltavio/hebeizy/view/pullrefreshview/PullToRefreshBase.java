/*
 * Wraps a scrollable child view between a text header and a text footer in a vertical
 * LinearLayout, and turns vertical drags at its edges into refresh and load-more requests.
 * onInterceptTouchEvent measures each move from the down point. It claims the gesture once the
 * child is at its top or bottom and the drag passes the touch slop. onTouchEvent then updates the
 * header or footer text and, on a far enough release, calls startRefreshing or startLoading, which
 * notify the OnRefreshListener. The listener must end each request with onPullDownRefreshComplete
 * or onPullUpRefreshComplete, because the mPullRefreshing and mPullLoading flags block new
 * requests until then.
 */
package com.zaltavio.hebeizy.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A view (list) that refreshes when pulled down at its top, and loads more when pulled up (or scrolled)
 * at its end: a header above it and a footer below it tell the state; the OnRefreshListener does the
 * work and calls onPullDownRefreshComplete / onPullUpRefreshComplete when done.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far (dp) the finger must pull before letting go refreshes. */
	private static final int PULL_DISTANCE_DP = 60;

	/**
	 * Made by createRefreshableView during construction; subclasses read it in their edge tests.
	 */
	protected final T mRefreshableView;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	/**
	 * True from startRefreshing until onPullDownRefreshComplete; while set it blocks another
	 * refresh and any load-more.
	 */
	private boolean mPullRefreshing;
	/**
	 * True from startLoading until onPullUpRefreshComplete.
	 */
	private boolean mPullLoading;
	private CharSequence mLastUpdatedLabel = "";
	/**
	 * Distance in pixels a finger may move before the move counts as a drag.
	 */
	private final int mTouchSlop;
	/**
	 * Y of the last ACTION_DOWN; every later pull distance is measured from it.
	 */
	private float mDownY;
	/**
	 * Set once this view has claimed the current gesture; while it is set, onTouchEvent handles
	 * the events instead of the child.
	 */
	private boolean mPulling;
	/**
	 * 1 for a pull down (refresh), -1 for a pull up (load more); multiplying dy by it makes the
	 * pull distance positive in either direction.
	 */
	private int mPullDirection;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 12dp of vertical padding turned into pixels, e.g. 24px at density 2.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, pad, 0, pad);
		mHeaderView.setVisibility(GONE);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setVisibility(GONE);
		// A tap on the footer also loads more, under the same checks as a pull.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoading();
			}
		});
		// Called from the base constructor before the subclass's own field initialisers run, so
		// createRefreshableView may rely only on its arguments.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the child take all the height that the header and footer
		// leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that is refreshed. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row at its top. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its last row at its bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
		// Shows or hides the footer at once to match the new setting.
		updateFooter();
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return mPullRefreshing;
	}

	public boolean isPullLoading() {
		return mPullLoading;
	}

	/** The text under "下拉刷新" telling when it was last refreshed. */
	public void setLastUpdatedLabel(CharSequence label) {
		// null becomes empty so that onTouchEvent can call length() on the label.
		mLastUpdatedLabel = label == null ? "" : label;
	}

	/** Refreshes as if pulled down, after delayMillis. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// Posted so that it runs on the UI thread after the delay; startRefreshing does nothing if
		// a refresh is already running.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	private void startRefreshing() {
		// A second call while refreshing does nothing, so the listener is told only once per
		// refresh.
		if (mPullRefreshing) return;
		mPullRefreshing = true;
		mHeaderView.setText("正在刷新...");
		mHeaderView.setVisibility(VISIBLE);
		if (mRefreshListener != null) mRefreshListener.onPullDownToRefresh(this);
	}

	protected void startLoading() {
		// Load-more is refused while it is disabled, already loading or refreshing, so the two
		// requests never overlap.
		if (!mPullLoadEnabled || mPullLoading || mPullRefreshing) return;
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mRefreshListener != null) mRefreshListener.onPullUpToRefresh(this);
	}

	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
		mHeaderView.setVisibility(GONE);
		// The stamp, formatted as month-day hour:minute, appears under the pull hint on the next
		// pull down.
		setLastUpdatedLabel("最后更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	public void onPullUpRefreshComplete() {
		mPullLoading = false;
		// Resets the footer to its idle text and recomputes whether it shows.
		updateFooter();
	}

	private void updateFooter() {
		mFooterView.setText("上拉加载更多");
		// The footer shows only when load-more is on, the list is at its end and it has rows.
		mFooterView.setVisibility(mPullLoadEnabled && isReadyForPullUp() && !isEmptyView() ? VISIBLE : GONE);
	}

	/** Whether the view shows no rows. */
	protected boolean isEmptyView() {
		return false;
	}

	/** Called by subclasses when the view scrolled: shows the footer at the end. */
	protected void onViewScrolled() {
		// Skipped while loading so that the loading text stays.
		if (mPullLoadEnabled && !mPullLoading) updateFooter();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new gesture: remember where it began and drop any earlier claim.
				mDownY = ev.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moved down.
				float dy = ev.getY() - mDownY;
				// E.g. with a slop of 16px, a 20px move down while at the top starts a refresh
				// pull. The down case is tested first, so a pull down wins when both edges are
				// reached at once.
				if (dy > mTouchSlop && mPullRefreshEnabled && !mPullRefreshing && isReadyForPullDown()) {
					mPulling = true;
					mPullDirection = 1;
				} else if (-dy > mTouchSlop && mPullLoadEnabled && !mPullLoading && isReadyForPullUp()) {
					mPulling = true;
					mPullDirection = -1;
				}
				break;
		}
		// Returning true takes the gesture from the child, and later events go to onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not pulling, so the event gets the normal LinearLayout handling.
		if (!mPulling) return super.onTouchEvent(ev);
		float distance = (ev.getY() - mDownY) * mPullDirection;
		// far turns true once the pull passes 60dp, e.g. 120px at density 2; a 130px pull then
		// shows the release text.
		boolean far = distance > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mPullDirection > 0) {
					mHeaderView.setVisibility(VISIBLE);
					// Appends the last-updated stamp on a second line only when one has been set.
					mHeaderView.setText((far ? "松开刷新" : "下拉刷新") + (mLastUpdatedLabel.length() > 0 ? "\n" + mLastUpdatedLabel : ""));
				} else {
					mFooterView.setVisibility(VISIBLE);
					mFooterView.setText(far ? "松开加载" : "上拉加载更多");
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mPulling = false;
				if (mPullDirection > 0) {
					// Only an ACTION_UP past the threshold refreshes; a cancel or a short pull
					// just hides the header.
					if (far && ev.getAction() == MotionEvent.ACTION_UP) startRefreshing();
					else mHeaderView.setVisibility(GONE);
				} else {
					// A short or cancelled pull up puts the footer back in its idle state.
					if (far && ev.getAction() == MotionEvent.ACTION_UP) startLoading();
					else updateFooter();
				}
				return true;
		}
		return true;
	}
}
