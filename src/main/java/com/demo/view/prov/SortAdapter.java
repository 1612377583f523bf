/*
 * Adapts a list of SortModel to a ListView, one padded 16sp TextView per row showing the model's
 * name. The list is held by reference and can be swapped with updateListView.
 */
package com.demo.view.prov;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 地区列表适配器: one row per SortModel, showing its name.
 */
public class SortAdapter extends BaseAdapter {
	private final Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the given list itself, so later changes to it show only after another notify.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands as the id, so ids change when the list is swapped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when it is a TextView and resets padding, size and text each time,
		// so no row keeps another item's name.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setPadding(24, 20, 24, 20);
		text.setTextSize(16);
		text.setText(list.get(position).getName());
		return text;
	}
}
