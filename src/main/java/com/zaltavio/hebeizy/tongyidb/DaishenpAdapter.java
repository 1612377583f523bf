/*
 * Feeds rows to an Android list widget from a list of TongyidbEntity.ListBean items. getView
 * inflates the daishenpada_item layout only when no recycled row is offered, caches its TextViews
 * in a ViewHolder kept as the view's tag, then calls binddata to fill the row. setData swaps the
 * list, but rows refresh only after notifyDataSetChanged is called.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;

import java.util.List;

public class DaishenpAdapter extends BaseAdapter {

	private List<TongyidbEntity.ListBean> mList;
	/**
	 * Overwritten by every getView call, so it holds only the item bound most recently.
	 */
	private TongyidbEntity.ListBean listdata;
	private Context context;

	public DaishenpAdapter(Activity context, List<TongyidbEntity.ListBean> list) {
		this.mList = list;
		this.context = context;
	}

	public void setData(List<TongyidbEntity.ListBean> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public TongyidbEntity.ListBean getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so an item's id changes when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.daishenpada_item, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.dspd_tv_name);
			holder.tv_spz = (TextView) convertView.findViewById(R.id.dspd_tv_spz);
			holder.tv_bm = (TextView) convertView.findViewById(R.id.dspd_tv_bm);
			holder.tv_time = (TextView) convertView.findViewById(R.id.dspd_tv_time);
			holder.tv_ly = (TextView) convertView.findViewById(R.id.dspd_tv_ly);
			holder.tv_cui = (TextView) convertView.findViewById(R.id.dspd_tv_cui);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		listdata = mList.get(position);
		// Any binding exception is logged and dropped, so the row is still returned, possibly only
		// partly filled.
		try {
			binddata(holder, listdata, position);
		}catch (Exception e){
			MyLogUtils.showLog("fjf","DaishenpAdapter适配异常  "+e.toString());

		}

		return convertView;
	}



	public void binddata(final ViewHolder holder, TongyidbEntity.ListBean dataBean, final int positionitem) {

		//在item中绑定数据
		if(TextUtils.isEmpty(dataBean.getItemName())){
			holder.tv_name.setText(dataBean.getTaskName());
		}else{
			holder.tv_name.setText(dataBean.getTaskName()+"—"+dataBean.getItemName());
		}

		holder.tv_bm.setText(dataBean.getTaskType());
		holder.tv_time.setText(dataBean.getCreateTime());
		holder.tv_ly.setText(dataBean.getFlatName());
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// item left.
		if(dataBean.getStatus()==4){
			holder.tv_cui.setVisibility(View.VISIBLE);
		}else {
			holder.tv_cui.setVisibility(View.GONE);
		}

	}

	class ViewHolder{
		TextView tv_name;
		TextView tv_spz;
		TextView tv_bm;
		TextView tv_time;
		TextView tv_ly;
		TextView tv_cui;
	}



}
