/*
 * Refresh and load-more are started by taps on the header and footer rows or by startRefresh and
 * startLoadMore; each sets a busy flag that blocks further requests until the owner calls
 * stopRefresh or stopLoadMore once its data is in.
 */
package com.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表: a ListView with a header row (refresh, showing the last refresh time)
 * and, when loading more is enabled, a footer row that asks the listener for the next page. The
 * header is row 0, so the data rows start at position 1.
 */
public class XListView extends ListView {

	/** Told when the user asks for a refresh or for more rows. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 12, 0, 12);
		header.setText("下拉刷新");
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		// Added in the constructor, so it is in place before any adapter is set.
		addHeaderView(header);
		// Built here, but in the list only after setPullLoadEnable(true).
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 12, 0, 12);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		// An unchanged value returns early, so the footer is never added twice or removed when
		// absent.
		if (enable == pullLoadEnable) return;
		pullLoadEnable = enable;
		if (enable) addFooterView(footer);
		else removeFooterView(footer);
	}

	/** Asks the listener to refresh, as pulling the header down does. */
	public void startRefresh() {
		// Ignored while a refresh is running; with no listener the flag stays unset.
		if (refreshing || listener == null) return;
		refreshing = true;
		header.setText("正在刷新...");
		listener.onRefresh();
	}

	/** Asks the listener for more rows, as pulling the footer up does. */
	public void startLoadMore() {
		// Needs loading more enabled, no load running and a listener.
		if (!pullLoadEnable || loading || listener == null) return;
		loading = true;
		footer.setText("正在加载...");
		listener.onLoadMore();
	}

	public void stopRefresh() {
		// Also wipes any time shown, so call setRefreshTime after stopRefresh to keep the time in
		// the header.
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		// Replaced again by startRefresh and stopRefresh.
		header.setText("下拉刷新  最后更新: " + time);
	}
}
