/*
 * Binds SaleItem rows for the sale analysis result screen: a name column, four month or year value
 * columns chosen by AppConfig2.maxRetry, and a segment column. Rows are inflated once and reused
 * through a CompactViewHolder kept in the view tag. Compared with MarketAdapter2 it shows no
 * customer counts or rates and does not sync horizontal scrolling. Its segment column is hidden
 * when the owning screen's rangeType is 4.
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

import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;
import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SessionUtils;

import java.util.List;

class SaleAnaylseSearchResultAdapter extends BaseAdapter {
	/**
	 * Owning screen; getView reads only its rangeType.
	 */
	final SaleAnaylseSearchResult result;
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * Overwritten on every getView call; only meaningful inside that call.
	 */
	private SaleItem item;
	CompactViewHolder rowHolder;
	private int selectedPosition = -1;

	public SaleAnaylseSearchResultAdapter(SaleAnaylseSearchResult result,
			Context context, List items, int layoutResId) {
		this.result = result;// 主类
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated with a null parent; the holder is built once per new view and reused on
			// rebinding.
			convertView = this.inflater.inflate(this.layoutResId, null);
			TextView column1 = (TextView) convertView.findViewById(R.id.c1);
			TextView column2 = (TextView) convertView.findViewById(R.id.c2);
			TextView column3 = (TextView) convertView.findViewById(R.id.c3);
			TextView column4 = (TextView) convertView.findViewById(R.id.c4);
			TextView column5 = (TextView) convertView.findViewById(R.id.c5);

			// The sixth holder slot takes the c7 view, which shows the sales segment.
			TextView column6 = (TextView) convertView.findViewById(R.id.c7);

			rowHolder = new CompactViewHolder();
			rowHolder.column1 = column1;
			rowHolder.column2 = column2;
			rowHolder.column3 = column3;
			rowHolder.column4 = column4;
			rowHolder.column5 = column5;

			rowHolder.column6 = column6;

			rowHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.list_tablerow_linaear);
			convertView.setTag(rowHolder);
		}

		rowHolder = (CompactViewHolder) convertView.getTag();
		TextView column1 = rowHolder.column1;
		TextView column2 = rowHolder.column2;
		TextView column3 = rowHolder.column3;
		TextView column4 = rowHolder.column4;
		TextView column5 = rowHolder.column5;

		TextView column6 = rowHolder.column6;

		LinearLayout rowLayout = rowHolder.rowLayout;
		// The selector background is reapplied on every bind.
		convertView.setBackgroundResource(R.drawable.listview_selector_color);

		// The cast assumes every list element is a SaleItem.
		item = (SaleItem) items.get(position);
		column1.setText(item.getName());

		// maxRetry 1 selects month values and 2 year values; any other value leaves columns 2 to 5
		// showing what the recycled view had.
		if (AppConfig2.maxRetry == 1)// 月数据
		{
			// A value that parses below zero is drawn red and any other non-empty value black,
			// e.g. "-0.8" red and "3" black; an empty value keeps the colour already on the view.
			// Column4 takes the fourth value, column5 the third.
			if (item.getMonthValue1().length() == 0)
				column2.setText(item.getMonthValue1());
			else if (SessionUtils.parseDouble(item.getMonthValue1()) < 0)
				column2.setTextColor(Color.RED);
			else
				column2.setTextColor(Color.BLACK);

			if (item.getMonthValue2().length() == 0)
				column3.setText(item.getMonthValue2());
			else if (SessionUtils.parseDouble(item.getMonthValue2()) < 0)
				column3.setTextColor(Color.RED);
			else
				column3.setTextColor(Color.BLACK);

			if (item.getMonthValue4().length() == 0)
				column4.setText(item.getMonthValue4());
			else if (SessionUtils.parseDouble(item.getMonthValue4()) < 0)
				column4.setTextColor(Color.RED);
			else
				column4.setTextColor(Color.BLACK);

			if (item.getMonthValue3().length() == 0)
				column5.setText(item.getMonthValue3());
			else if (SessionUtils.parseDouble(item.getMonthValue3()) < 0)
				column5.setTextColor(Color.RED);
			else
				column5.setTextColor(Color.BLACK);

				// Text is set for all four columns here, after colouring.
				column2.setText(this.item.getMonthValue1());
				column3.setText(this.item.getMonthValue2());
				column4.setText(this.item.getMonthValue4());
				column5.setText(item.getMonthValue3());

			}else if (AppConfig2.maxRetry == 2) // 年数据
			{
				// The year branch follows the same colour rules and column order as the month one.
				if (item.getYearValue1().length() == 0)
					column2.setText(item.getYearValue1());
				else if (SessionUtils.parseDouble(item.getYearValue1()) < 0)
					column2.setTextColor(Color.RED);
				else
					column2.setTextColor(Color.BLACK);

				if (item.getYearValue2().length() == 0)
					column3.setText(item.getYearValue2());
				else if (SessionUtils.parseDouble(item.getYearValue2()) < 0)
					column3.setTextColor(Color.RED);
				else
					column3.setTextColor(Color.BLACK);

				if (item.getYearValue4().length() == 0)
					column4.setText(item.getYearValue4());
				else if (SessionUtils.parseDouble(item.getYearValue4()) < 0)
					column4.setTextColor(Color.RED);
				else
					column4.setTextColor(Color.BLACK);

				if (item.getYearValue3().length() == 0)
					column5.setText(item.getYearValue3());
				else if (SessionUtils.parseDouble(item.getYearValue3()) < 0)
					column5.setTextColor(Color.RED);
				else
					column5.setTextColor(Color.BLACK);

				column2.setText(item.getYearValue1());
				column3.setText(item.getYearValue2());
				column4.setText(item.getYearValue4());
				column5.setText(item.getYearValue3());

			}

		// column6 shows only for type "3"; a null type hides it.
		if (item.getType() != null) {
			if (item.getType().equals("3")) {
				column6.setVisibility(View.VISIBLE);
				column6.setText(item.getSalesSegment());
			} else {
				column6.setVisibility(View.GONE);
			}
		} else {
			column6.setVisibility(View.GONE);
		}

		// Evaluated after the type check, so rangeType 4 hides the segment column even on type "3"
		// rows.
		if (result.rangeType == 4) {// 隐藏销售板块列
			column6.setVisibility(View.GONE);
		}

		return convertView;
	}

}
