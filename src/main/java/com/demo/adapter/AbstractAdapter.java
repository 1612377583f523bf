/*
 * Generic form of the same list-backed adapter: a typed list plus an inflater, with count, item
 * and id answered from the list and row building left to subclasses.
 */
package com.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {
	private List<T> dataSource;
	protected Context context;
	private LayoutInflater inflater;

	public AbstractAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context); 
	}
	
	public AbstractAdapter(Context context,List<T> dataSource){
		this.context = context;
		this.dataSource = dataSource;
		this.inflater = LayoutInflater.from(context); 
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return dataSource != null ? dataSource.size() : 0 ;
	}

	@Override
	public T getItem(int position) {
		return dataSource != null && dataSource.size() > 0 && position >= 0 && position < dataSource.size()  
				? dataSource.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getDataSource() {
		return dataSource;
	}

	public void setDataSource(List<T> dataSource) {
		// Swaps the reference and triggers a redraw; later changes to the old list are not seen.
		this.dataSource = dataSource;
		this.notifyDataSetChanged();
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}
}
