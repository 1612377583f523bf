/*
 * Shows OA task entries in an Android list, one row per item. getView inflates a row or reuses a
 * recycled one, keeping the row's child views in a ViewHolder stored as the row's tag. binddata
 * then fills the texts, loads a circular icon with Glide and shows or hides the status marker.
 * setData only swaps the list reference and does not call notifyDataSetChanged, so the caller must
 * do that for the list to redraw.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.OAEntivity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class OaAtyAdapter extends BaseAdapter {
	private Context context;
	private List<OAEntivity.ListBean> mList;
	private OAEntivity.ListBean listdata;

	

	/**
	 * 构造器
	 * 
	 * @param c
	 *            上下文
	 * @param mList
	 *            传入一个list
	 */
	public OaAtyAdapter(Activity c, List<OAEntivity.ListBean> mList) {
		this.mList = mList;
		this.context = c;
	}

	/**
	 * 刷新适配器的数据
	 * 
	 * @param data
	 */
	public void setData(List<OAEntivity.ListBean> data) {
		mList = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public OAEntivity.ListBean getItem(int position) {
		// This returns null only when the list itself is null; a position out of range still
		// throws from List.get.
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched with findViewById; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragwithrecl_item, null);
			holder = new ViewHolder();
			holder.iv_tb = (ImageView) convertView.findViewById(R.id.fragwithrecl_iv_tb);
			holder.tv_name = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_name);
			holder.tv_des = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_des);
			holder.tv_time = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_time);
			holder.tv_task = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_task);

			holder.tv_xhd = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_xhd);
			// The marker background is set once at inflation; binddata only toggles its
			// visibility.
			holder.tv_xhd.setBackgroundColor(Color.RED);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OAEntivity.ListBean listBean = mList.get(position);
		listdata = listBean;
		// Any exception from binding is logged and dropped, so that row keeps whatever its views
		// held before.
		try {

			binddata(holder, listBean, position);

		} catch (Exception e) {

			MyLogUtils.showLog("fjf", "OaAtyAdapter适配异常  " + e.toString());
		}

		return convertView;

	}

	class ViewHolder {
		TextView tv_name, tv_des, tv_time, tv_task, tv_xhd;
		ImageView iv_tb;
	}

	/**
	 * When itemName is null or empty the name shows taskName alone; otherwise it shows taskName, a
	 * dash, then itemName, so "Leave" and "Form A" give "Leave—Form A".
	 */
	public void binddata(ViewHolder holder, OAEntivity.ListBean data, int positionitem) {
		if(TextUtils.isEmpty(data.getItemName())){
			holder.tv_name.setText(data.getTaskName());
		}else{
			holder.tv_name.setText(data.getTaskName()+"—"+data.getItemName());
		}
		holder.tv_des.setText(data.getTaskType());
		holder.tv_time.setText(data.getCreateTime());
		holder.tv_task.setText(data.getFlatName());
		// The item's icon path is appended to a fixed server base. The local logo shows while
		// loading and on failure, and the image is cropped to a circle.
		Glide.with(context).load("http://files.example:8090/middleware/" + data.getSysIcon()).crossFade(100).placeholder(R.drawable.hehualogo).error(R.drawable.hehualogo).bitmapTransform(new CropCircleTransformation(context)).into(holder.iv_tb);
		// Status 1 shows the marker and any other value hides it, which also clears a marker left
		// visible by a recycled row.
		if(data.getStatus()==1){
			holder.tv_xhd.setVisibility(View.VISIBLE);
		}else{
			holder.tv_xhd.setVisibility(View.GONE);
		}


	}


}
