/*
 * Feeds a ListView with one day's attendance rows. Each row is a string map whose "view_type"
 * entry picks the clock-in layout or the leave layout. getItemViewType parses that entry. getView
 * inflates or reuses the matching layout through a ViewHolder kept as the view's tag, then fills
 * it from keys of the same map.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

import java.util.List;
import java.util.Map;

public class CheckDateAdapter extends BaseAdapter {
	// 获取条目位置判断是哪个view类型用到的
	public static int VIEWTYPE_CHECK = 1;// 打卡布局位置
	public static int VIEWTYPE_LEAVE = 2;// 请假布局位置
	// 请假和打卡的标识，主要为了布局标识
	public static int DATATYPE_CHECK = 1;// 打卡
	public static int DATATYPE_LEAVE = 2;// 请假日历

	private Context context;
	private List<Map<String, String>> mList;
	private LayoutInflater layoutinflater;
	// view类型取值为1和2，类型数须大于最大取值
	private int viewTypeCount = 3;

	public CheckDateAdapter(Context context, List<Map<String, String>> list) {
		this.mList = list;
		this.context = context;
		layoutinflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Map getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	/**
	 * Returns 3 although only types 1 and 2 occur, because ListView needs every getItemViewType
	 * result below this count; type 0 never appears.
	 */
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * Every map must hold "view_type" as a numeric string, or parseInt throws. Unlike getCount,
	 * mList is not null-checked here.
	 */
	@Override
	public int getItemViewType(int position) {

		return Integer.parseInt(mList.get(position).get("view_type"));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int viewtype = getItemViewType(position);
		if (viewtype == VIEWTYPE_CHECK) {
			// ListView only passes back a reused view of the same type, so its tag is a holder
			// with the clock-in fields filled.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.check_list, null);
				holder = new ViewHolder();
				holder.check_time = (TextView) convertView
						.findViewById(R.id.check_time);
				holder.check_address = (TextView) convertView
						.findViewById(R.id.check_address);
				holder.tiaozhuan_icon = (ImageView) convertView
						.findViewById(R.id.tiaozhuan_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = getItem(position);

			if (map != null) {
				holder.check_time.setText(map.get("checkDate"));
				holder.check_address.setText(map.get("checkAddress"));
				// Only an exactly empty remark hides the icon; a null or missing remark leaves it
				// visible.
				if ("".equals(map.get("remark"))) {
					holder.tiaozhuan_icon.setVisibility(View.GONE);
				} else {
					holder.tiaozhuan_icon.setVisibility(View.VISIBLE);
				}
			}
		} else if (viewtype == VIEWTYPE_LEAVE) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.leave_list, null);

				holder = new ViewHolder();
				holder.leave_time = (TextView) convertView
						.findViewById(R.id.leave_time);
				holder.check_status = (TextView) convertView
						.findViewById(R.id.check_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = getItem(position);

			if (map != null) {
				// Keeps characters 5 to 9 of each yyyy-MM-dd date, so "2014-07-05" and
				// "2014-07-08" give "07-05至07-08". A date shorter than 10 characters throws
				// StringIndexOutOfBoundsException.
				String leavetime = map.get("startDate").substring(5, 10) + "至"
						+ map.get("endDate").substring(5, 10);
				holder.leave_time.setText(leavetime);
				// Status "1" shows pending and "2" approved; any other value, null included, shows
				// rejected.
				if ("1".equals(map.get("status"))) {
					holder.check_status.setText("待审核");
				} else if ("2".equals(map.get("status"))) {
					holder.check_status.setText("通过");
				} else {
					holder.check_status.setText("拒绝");
				}
			}

		}

		return convertView;
	}

	/**
	 * One holder serves both layouts. The clock-in layout sets check_time, check_address and
	 * tiaozhuan_icon, and the leave layout sets leave_time and check_status.
	 */
	class ViewHolder {

		TextView dateaddress;
		TextView leave_time;
		TextView datetime;
		TextView datetype;
		TextView check_time;
		TextView check_address;
		TextView check_status;
		ImageView tiaozhuan_icon;
	}

}
