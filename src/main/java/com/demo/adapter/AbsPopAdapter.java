/*
 * Base list adapter for popup rows of ViewItemVO. It stores the list, the context and an inflater
 * built from that context, and answers count, item and id queries from the list. Building each row
 * is left to subclasses. A scale value max can be supplied for subclasses that draw proportional
 * bars.
 */
package com.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.demo.bean.vo.ViewItemVO;

import java.util.List;

public abstract class AbsPopAdapter extends BaseAdapter {
	private List<ViewItemVO> dataSource;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Only the three-argument constructor sets this; the other two leave it 0.
	 */
	private float max;

	public AbsPopAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context); 
	}
	
	public AbsPopAdapter(Context context,List<ViewItemVO> dataSource){
		this.context = context;
		this.dataSource = dataSource;
		this.inflater = LayoutInflater.from(context); 
	}
	
	public AbsPopAdapter(Context context,List<ViewItemVO> dataSource,float max){
		this.max = max;
		this.context = context;
		this.dataSource = dataSource;
		this.inflater = LayoutInflater.from(context); 
	}
	
	public float getMax(){
		return max;
	}
	
	@Override
	public int getCount() {
		return dataSource != null ? dataSource.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or empty, or the position is
		// outside 0..size-1.
		return dataSource != null && dataSource.size() > 0 && position >= 0 && position < dataSource.size()  
				? dataSource.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<ViewItemVO> getDataSource() {
		return dataSource;
	}

	public void setDataSource(List<ViewItemVO> dataSource) {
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
