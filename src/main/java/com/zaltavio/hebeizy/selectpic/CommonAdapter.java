/*
 * Base adapter for simple lists: getView fetches or creates a ViewHolder for the row, then the
 * subclass's convert fills it from the item at that position.
 */
package com.zaltavio.hebeizy.selectpic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over mDatas whose rows (itemLayoutId) are filled by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * This only swaps the list; rows change after notifyDataSetChanged or the next getView.
	 */
	public void setData(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// mDatas must not be null here.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		// Rows are reused, so convert has to set every view of the row, not only those that
		// differ.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * Called for every row shown, whether new or recycled.
	 */
	public abstract void convert(ViewHolder helper, T item);
}
