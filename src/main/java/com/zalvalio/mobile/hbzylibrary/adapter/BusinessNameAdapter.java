/*
 * Feeds a ListView from a raw list of BusinessName objects, inflating layoutRes rows that show
 * each item's name and code and painting the one selected row light grey. Callers replace the data
 * with setItems and move the highlight with setSelectedPosition. getView both paints the highlight
 * and mirrors it into the shared AppConfig.searchSelectedPositions map.
 */
package com.zalvalio.mobile.hbzylibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.base.common.util.AppConfig;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.domain.BusinessName;

import java.util.List;

/**
 * 业态全称列表: the business names of the search page. Drawing the selected row records its
 * position with flag 1 in AppConfig.searchSelectedPositions, which the click listener reads.
 */
public class BusinessNameAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * -1 means no row is selected, since no position ever equals it.
	 */
	private int selectedPosition = -1;

	public BusinessNameAdapter(List items, Context context, int layoutRes) {
		this.items = items;
		this.layoutRes = layoutRes;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the position and does not call notifyDataSetChanged, so the highlight moves when
	 * the rows are next drawn.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/** Shows another list, e.g. the names matching the search text. */
	public void setItems(List items) {
		this.items = items;
		// Cleared because a position from the old list would point at an unrelated row of the new
		// one.
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
		}
		BusinessName item = (BusinessName) items.get(position);
		((TextView) convertView.findViewById(R.id.search_item_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.search_item_code)).setText(item.getCode());
		if (selectedPosition == position) {
			AppConfig.searchSelectedPositions.put(position, 1);
			convertView.setBackgroundColor(Color.LTGRAY);
		} else {
			// Because the flag is removed only when a non-selected row is drawn, a stale entry
			// lasts until that row is redrawn. For example, after the selection moves from 3 to 5,
			// position 3 stays flagged until row 3 is drawn again.
			AppConfig.searchSelectedPositions.remove(position);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
