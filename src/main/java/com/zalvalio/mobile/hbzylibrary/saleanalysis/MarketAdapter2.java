/*
 * Binds SaleItem rows to a table-like list for the market result screen, filling each row's
 * columns from either month or year values depending on AppConfig2.maxRetry. Rows are inflated
 * once and reused through a TableRowHolder kept as the view tag. Each newly inflated row registers
 * a MarketScrollListener2 on the screen's headScroll, so its horizontal scroller follows the
 * header. The selected position, set by MarketItemClickListener2 before it invalidates the list,
 * decides which row is greyed. While binding that row, the adapter records it in
 * AppConfig2.selectedRows and stores the current list under key 1 of market.pathMap, which the
 * click listener then relies on.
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
import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;
import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SessionUtils;

import java.util.List;

class MarketAdapter2 extends BaseAdapter{
	/**
	 * Owning screen; getView reads its headScroll, pathMap and level.
	 */
	final SaleAnaylseSearchResult_market market;
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * Most recently bound item; every getView call overwrites it, so it only means something
	 * inside that call.
	 */
	private SaleItem item;
	/**
	 * Holder of the row being bound, replaced on every getView call; each row's own holder lives
	 * in its view tag.
	 */
	TableRowHolder rowHolder;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	
	public MarketAdapter2(SaleAnaylseSearchResult_market market,
			Context context, List items, int layoutResId) {
		this.market = market;//主类
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}
	
	/**
	 * Only stores the position; the highlight appears when the rows are rebound, which is why the
	 * click listener invalidates the list right after calling this.
	 */
	public void setSelectedPosition(int position)
	{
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

	/**
	 * Every row reports id 0, so the click listener works from the position rather than the id
	 * argument.
	 */
	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//初始化时开辟item的view对象
		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutResId, null);
			MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.listHorizontalScrol);
			//创建item对象

			TextView column1 = (TextView) convertView.findViewById(R.id.c1);
			TextView column2 = (TextView) convertView.findViewById(R.id.c2);
			TextView column3 = (TextView) convertView.findViewById(R.id.c3);
			TextView column4 = (TextView) convertView.findViewById(R.id.c4);
			TextView column5 = (TextView) convertView.findViewById(R.id.c5);

			TextView column6 = (TextView) convertView.findViewById(R.id.c6);
			TextView column7 = (TextView) convertView.findViewById(R.id.c7);
			TextView column8 = (TextView) convertView.findViewById(R.id.c8);
			// The ninth holder slot takes the c_cxb view, which receives the target customer count
			// below.
			TextView column9 = (TextView) convertView.findViewById(R.id.c_cxb);
			rowHolder = new TableRowHolder();
			rowHolder.column1 = column1;
			rowHolder.column2 = column2;
			rowHolder.column3 = column3;
			rowHolder.column4 = column4;
			rowHolder.column5 = column5;

			rowHolder.column6 = column6;
			rowHolder.column7 = column7;
			rowHolder.column8 = column8;
			rowHolder.column9 = column9;

			rowHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.list_tablerow_linaear);
			
			((MyHScrollView) market.headScroll).addOnScrollListener(
					new MarketScrollListener2(this,scrollView));

			// The tag carries the holder to later rebinds; the header scroll listener added just
			// above is registered once per inflated row, so a recycled row keeps following the
			// header without registering again.
			convertView.setTag(rowHolder);
		}
		
		//为item对象赋值
			rowHolder = (TableRowHolder) convertView.getTag();
			TextView column1 = rowHolder.column1;
			TextView column2 = rowHolder.column2;
			TextView column3 = rowHolder.column3;
			TextView column4 = rowHolder.column4;
			TextView column5 = rowHolder.column5;

			TextView column6 = rowHolder.column6;
			TextView column7 = rowHolder.column7;
			TextView column8 = rowHolder.column8;
			TextView column9 = rowHolder.column9;

			LinearLayout rowLayout = rowHolder.rowLayout;
			// Reset on every bind, while the selection colour below goes on the inner rowLayout,
			// so the two backgrounds are set independently.
			convertView.setBackgroundResource(R.drawable.listview_selector_color);

			
			//设置listitem的背景色
			//当该点被选中以后，则将点的行对应的背景色置为选定，其它的设为透明
			if (selectedPosition == position) {
				// Marks this position with value 1, the exact entry MarketItemClickListener2 looks
				// for before drilling down.
				AppConfig2.selectedRows.put(position, 1);
				//点击第一级就将第一级数据放入到pathMap中
				market.pathMap.put(1, items);
				rowLayout.setBackgroundResource(R.color.gray);
			} else {
				// A bound row that is not selected drops its mark; marks of rows that are not
				// rebound stay in the map.
				AppConfig2.selectedRows.remove(Integer.valueOf(position));
				rowLayout.setBackgroundColor(Color.TRANSPARENT);
			}

			// The cast assumes the list holds only SaleItem objects.
			item = (SaleItem) items.get(position);
			// 描述
			column1.setText(item.getName());//品牌名称

			// maxRetry 1 picks month values and 2 picks year values, as set by MonthCheckListener
			// and YearCheckListener; any other value leaves the value columns as the recycled view
			// had them.
			if (AppConfig2.maxRetry == 1)// 月数据
			{
				// Each value column is coloured before its text is set: a value that parses below
				// zero turns red, e.g. "-3.5" gives red and "12" black, while an empty string
				// keeps whatever colour the view already had. Column4 shows value 4 and column5
				// value 3.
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
				
				// Text is set here for all four columns whichever branch ran above, so the
				// empty-string setText calls only repeat it.
				column2.setText(item.getMonthValue1());
				column3.setText(item.getMonthValue2());
				column4.setText(item.getMonthValue4());
				column5.setText(item.getMonthValue3());

				// Customer counts are set without colouring; the target count goes to the c_cxb
				// view held as column9.
				column6.setText(item.getCustomerCount());// 客户数
				column9.setText(item.getTargetCustomerCount());// 目标客户数
				
				column7.setText(item.getMonthRate());// 达标率

			} else if (AppConfig2.maxRetry == 2) // 年数据
			{
				// Same colour rules as the month branch, applied to the year values in the same
				// column order.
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

				column6.setText(item.getCustomerCount());// 客户数
				column9.setText(item.getTargetCustomerCount());// 目标客户数
				
				// The rate column takes the year rate here, against the month rate in the branch
				// above.
				column7.setText(item.getYearRate());// 达标率
			}

			// The segment column is shown only for type "3". A null type hides it.
			if (item.getType() != null) {
				if (item.getType().equals("3")) {
					column8.setVisibility(View.VISIBLE);
					column8.setText(item.getSalesSegment());
				} else {
					column8.setVisibility(View.GONE);
				}
			} else {
				column8.setVisibility(View.GONE);
			}
			// Checked last, so level 4 hides the segment column even for type "3" rows.
			if (market.level == 4) {// 隐藏销售板块列
				column8.setVisibility(View.GONE);
			}
		return convertView;
	}
}
