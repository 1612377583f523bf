/*
 * Binds SaleItem rows to the brand result table. Each row shows a name, four period figures,
 * stock, cxb, a level and, for code "3", a remark. The shared AppConfig2.maxRetry picks the
 * monthly (1) or yearly (2) fields. getView also writes the highlight state into
 * AppConfig2.selectedMap, which ResultItemClickListener2 reads to decide on a drill-down. It also
 * hooks each newly inflated row's scroller to the activity's header scroller so the columns stay
 * aligned.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SessionUtils;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;
import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;

import java.util.List;

class ResultListAdapter extends BaseAdapter {
	/**
	 * The list passed in is kept by reference, so changes the caller makes to it show after a
	 * notify.
	 */
	private List items;
	private SaleItem item;
	private int layoutId;
	private Context context;
	 /**
	  * -1 means no row is highlighted; ResultItemClickListener2 sets it on each tap.
	  */
	 private int selectedPosition = -1;
	
	/**
	 * Reused across calls; it holds the holder of the row being bound.
	 */
	TableRowHolderCopy viewHolder;

	final SaleAnaylseSearchResult_pinpai activity;
	private LayoutInflater inflater;
	public ResultListAdapter(SaleAnaylseSearchResult_pinpai activity, Context context, List items, int layoutId){
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so callbacks cannot tell rows apart by id.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up and the scroll hook is added only when no recycled row is given, so
		// the header gets one listener per inflated row rather than one per bind.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			MyHScrollView rowView = (MyHScrollView) convertView
					.findViewById(R.id.listHorizontalScrol);
			// 列表控件
			TextView column1 = (TextView) convertView.findViewById(R.id.c1);// 名称
			TextView column2 = (TextView) convertView.findViewById(R.id.c2);// 上月
			TextView column3 = (TextView) convertView.findViewById(R.id.c3);// 同月
			TextView column4 = (TextView) convertView.findViewById(R.id.c4);// 本月
			TextView column5 = (TextView) convertView.findViewById(R.id.c5);// 同期
			TextView column6 = (TextView) convertView.findViewById(R.id.c6);// 存量
			TextView column7 = (TextView) convertView.findViewById(R.id.c7);// 级别
			TextView column8 = (TextView) convertView.findViewById(R.id.c8);// 备注
			// cxb
			TextView column9 = (TextView) convertView
					.findViewById(R.id.c_cxb);
			this.viewHolder = new TableRowHolderCopy();
			this.viewHolder.column1 = column1;
			this.viewHolder.column2 = column2;
			this.viewHolder.column3 = column3;
			this.viewHolder.column4 = column4;
			this.viewHolder.column5 = column5;
			this.viewHolder.column6 = column6;
			this.viewHolder.column7 = column7;
			this.viewHolder.column8 = column8;
			this.viewHolder.column9 = column9;
			// 布局控件
			this.viewHolder.rowLayout = (LinearLayout) convertView
					.findViewById(R.id.list_tablerow_linaear);
			// 添加滚动监听
			((MyHScrollView) activity.headScrollView)
					.addOnScrollListener(new ScrollSyncListener(this, rowView));
			convertView.setTag(this.viewHolder);// Stores
															// this for later
		}
		// The holder is fetched again for both new and recycled rows, so the code below binds
		// either case the same way.
		this.viewHolder = (TableRowHolderCopy) convertView.getTag();// 获得holder
		TextView column1 = this.viewHolder.column1;
		TextView column2 = this.viewHolder.column2;
		TextView column3 = this.viewHolder.column3;
		TextView column4 = this.viewHolder.column4;
		TextView column5 = this.viewHolder.column5;
		TextView column6 = this.viewHolder.column6;
		TextView column7 = this.viewHolder.column7;
		TextView column8 = this.viewHolder.column8;
		TextView column9 = this.viewHolder.column9;
		LinearLayout rowLayout = this.viewHolder.rowLayout;
		
		// 设置点击列表条目的样式
		convertView.setBackgroundResource(R.drawable.listview_selector_color);
		// 设置背景色
		if(selectedPosition == position){
			// The map changes only for rows that get drawn, so a formerly selected row that is off
			// screen keeps its entry until it is drawn again.
			AppConfig2.selectedMap.put(position, 1);
			 rowLayout.setBackgroundResource(R.color.gray);
        }else{
        	AppConfig2.selectedMap.remove(position);
			rowLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        

		// item is a field, so it still holds the last row bound after getView returns.
		item = (SaleItem) items.get(position);
		// 名称
		column1.setText(item.getName());
		// Mode 1 fills columns 2 to 5 from value1, value2, value4 and value3. Any mode other than
		// 1 or 2 sets only the name, so the other columns keep a recycled row's text.
		if (AppConfig2.maxRetry == 1) {
			// 当上月 小于0的时候字体用红色显示
			if (item.getValue1().length() == 0) {
				column2.setText(item.getValue1());
			} else if (SessionUtils.parseNumber(item
					.getValue1()) < 0) {
				column2.setTextColor(Color.RED);
			} else {
				column2.setTextColor(Color.BLACK);
			}
			// 当上月同期小于0的时候字体用红色显示
			if (item.getValue2().length() == 0) {
				column3.setText(item.getValue2());
			} else if (SessionUtils.parseNumber(item
					.getValue2()) < 0) {
				column3.setTextColor(Color.RED);
			} else {
				column3.setTextColor(Color.BLACK);
			}
			// 当本月小于0的时候字体用红色显示
			if (item.getValue4().length() == 0) {
				column4.setText(item.getValue4());
			} else if (SessionUtils.parseNumber(item
					.getValue4()) < 0) {
				column4.setTextColor(Color.RED);
			} else {
				column4.setTextColor(Color.BLACK);
			}
			// 当本月同期小于0的时候字体用红色显示
			if (item.getValue3().length() == 0) {
				column5.setText(item.getValue3());
			} else if (SessionUtils.parseNumber(item
					.getValue3()) < 0) {
				column5.setTextColor(Color.RED);
			} else {
				column5.setTextColor(Color.BLACK);
			}
			
			// All four texts are set again here, after the colour checks above.
			column2.setText(item.getValue1());
			column3.setText(item.getValue2());
			column4.setText(item.getValue4());
			column5.setText(item.getValue3());
			column6.setText(item.getExtraD());// 存量
			column9.setText(item.getExtraA());// cxb
			column7.setText(item.getExtraB());// 级别
		} else if (AppConfig2.maxRetry == 2) {
			// 当上月 小于0的时候字体用红色显示
			if (item.getValue5().length() == 0) {
				// Mode 2 fills columns 2 to 5 from value5, value6, value8 and value7, and uses
				// extraC for the level column instead of extraB.
				column2.setText(item.getValue5());
			} else if (SessionUtils.parseNumber(item
					.getValue5()) < 0) {
				column2.setTextColor(Color.RED);
			} else {
				column2.setTextColor(Color.BLACK);
			}
			// 当上月同期小于0的时候字体用红色显示
			if (item.getValue6().length() == 0) {
				column3.setText(item.getValue6());
			} else if (SessionUtils.parseNumber(item
					.getValue6()) < 0) {
				column3.setTextColor(Color.RED);
			} else {
				column3.setTextColor(Color.BLACK);
			}
			// 当本月小于0的时候字体用红色显示
			if (item.getValue8().length() == 0) {
				column4.setText(item.getValue8());
			} else if (SessionUtils.parseNumber(item
					.getValue8()) < 0) {
				column4.setTextColor(Color.RED);
			} else {
				column4.setTextColor(Color.BLACK);
			}
			// 当本月同期小于0的时候字体用红色显示
			if (item.getValue7().length() == 0) {
				column5.setText(item.getValue7());
			} else if (SessionUtils.parseNumber(item
					.getValue7()) < 0) {
				column5.setTextColor(Color.RED);
			} else {
				column5.setTextColor(Color.BLACK);
			}
			
			column2.setText(item.getValue5());
			column3.setText(item.getValue6());
			column4.setText(item.getValue8());
			column5.setText(item.getValue7());
			column6.setText(item.getExtraD());// 存量
			column9.setText(item.getExtraA());// cxb
			column7.setText(item.getExtraC());// 级别
		}
		// A null code hides the remark.
		if (item.getCode() != null) {
			// Only an item whose code is exactly "3" shows its remark.
			if (item.getCode().equals("3")) {
				column8.setVisibility(View.VISIBLE);
				column8.setText(item.getRemark());
			} else {
				column8.setVisibility(View.GONE);
			}
		} else {
			column8.setVisibility(View.GONE);
		}
		// Step 3 hides the remark whatever the code is.
		if (activity.backStep == 3) {
			column8.setVisibility(View.GONE);
		}
		return convertView;
	}
}
