/*
 * Binds each SaleItem to a horizontally scrolling table row in a list. A row view is inflated
 * once, and its cells are kept in a BrandRowHolder stored as the view's tag. Its scroll view is
 * also registered with the main activity's header scroll view, so every row scrolls together with
 * the header. AppConfig2.maxRetry chooses monthly (1) or yearly (2) figures for columns 2–5 and 7.
 * Each non-empty figure is coloured red when SessionUtils.parseValue reads it as below zero, and
 * black otherwise.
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

public class SaleAnaylseMainAdapter extends BaseAdapter {

	final SaleAnaylse_Main mainActivity ;
	private Context context;
	private List dataList;
	private int layoutRes;
	private LayoutInflater inflater;
	private int selectedPos = -1;
	/**
	 * Shared by all rows and reassigned on every getView, so it only ever holds the holder of the
	 * row bound last.
	 */
	BrandRowHolder holder;
	private SaleItem item;

	public SaleAnaylseMainAdapter(SaleAnaylse_Main mainActivity, Context context, List dataList, int layoutRes) {
		super();
		this.mainActivity =  mainActivity;
		this.context = context;
		this.dataList = dataList;
		this.layoutRes = layoutRes;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(layoutRes, null);

			MyHScrollView scrollView1 = (MyHScrollView) convertView
					.findViewById(R.id.listHorizontalScrol);
			TextView col1 = (TextView) convertView.findViewById(R.id.c1);
			TextView col2 = (TextView) convertView.findViewById(R.id.c2);
			TextView col3 = (TextView) convertView.findViewById(R.id.c3);
			TextView col4 = (TextView) convertView.findViewById(R.id.c4);
			TextView col5 = (TextView) convertView.findViewById(R.id.c5);
			TextView col6 = (TextView) convertView.findViewById(R.id.c6);
			TextView col7 = (TextView) convertView.findViewById(R.id.c7);
			TextView col8 = (TextView) convertView.findViewById(R.id.c8);
			TextView cxb = (TextView) convertView.findViewById(R.id.c_cxb);

			holder = new BrandRowHolder(this);
			holder.scrollView = scrollView1;
			holder.nameText = col1;
			holder.col2Text = col2;
			holder.col3Text = col3;
			holder.col4Text = col4;
			holder.col5Text = col5;
			holder.col6Text = col6;
			holder.col7Text = col7;
			holder.col8Text = col8;
			holder.cxbText = cxb;
			holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.list_tablerow_linaear);
			// keep each row's horizontal scroll in sync with the header
			MyHScrollView headHScrollView =
					(MyHScrollView) mainActivity.headScrollView;
			// Only runs when a new row view is inflated, so each created row view gets exactly one
			// listener. A recycled view keeps the listener it was given at creation.
			headHScrollView
					.addOnScrollListener(new BrandScrollListener(this,scrollView1));
			convertView.setTag(holder);
		}

		holder = (BrandRowHolder)convertView.getTag();

		TextView scrollView11 = holder.nameText;
		TextView col2 = holder.col2Text;
		TextView col3 = holder.col3Text;
		TextView col4 = holder.col4Text;
		TextView col5 = holder.col5Text;
		TextView col6 = holder.col6Text;
		TextView col7 = holder.col7Text;
		TextView col8 = holder.col8Text;
		TextView cxb = holder.cxbText;
		// These are hidden again on every bind, so a recycled row that showed column 8 for a type
		// "3" item does not keep it visible. Columns 6 and 7 and cxb are given text below but stay
		// hidden.
		col6.setVisibility(View.GONE);
		col7.setVisibility(View.GONE);
		col8.setVisibility(View.GONE);
		cxb.setVisibility(View.GONE);
		LinearLayout linearLayout = holder.rowLayout;


		convertView.setBackgroundResource(R.drawable.listview_selector_color);
		// The item is kept in a field and read again after the month/year branch to decide column
		// 8.
		item = (SaleItem) dataList.get(position);




		scrollView11.setText(item.getName());
		// Value 1 binds the month figures and 2 the year figures. Any other value leaves columns
		// 2–7 with whatever text and colour the recycled view already held.
		if (AppConfig2.maxRetry == 1) {
			// An empty figure leaves the text colour untouched, so a recycled cell keeps the
			// colour from its previous item. For a non-empty figure, a value that parseValue reads
			// as below zero turns the cell red.
			if(item.getMonthCol2().length()==0){
				col2.setText(item.getMonthCol2());
			}else{
				if(SessionUtils.parseValue(item.getMonthCol2())<0){
					col2.setTextColor(Color.RED);
				}else{
					col2.setTextColor(Color.BLACK);
				}
			}

			if(item.getMonthCol3().length()==0){
				col3.setText(item.getMonthCol3());
			}else{
				if(SessionUtils.parseValue( item.getMonthCol3()) < 0){
					col3.setTextColor(Color.RED);
				}else{
					col3.setTextColor(Color.BLACK);
				}
			}
			if(item.getMonthCol4().length()==0){
				col4.setText(item.getMonthCol4());
			}else{
				if(SessionUtils.parseValue(item.getMonthCol4())
						< 0){
					col4.setTextColor(Color.RED);
				}else{
					col4.setTextColor(Color.BLACK);
				}
			}
			if(item.getMonthCol5().length() == 0){
				col5.setText( item.getMonthCol5());
			}else{
				if(SessionUtils.parseValue(item.getMonthCol5()) < 0){
					col5.setTextColor(Color.RED);
				}else{
					col5.setTextColor(Color.BLACK);
				}
			}


			// The text of every column is set here after colouring, so each cell ends up showing
			// its figure whichever colour branch ran above.
			col2.setText(item.getMonthCol2());
			col3.setText(item.getMonthCol3());
			col4.setText(item.getMonthCol4());
			col5.setText(item.getMonthCol5());
			col6.setText(item.getCol6());
			cxb.setText(item.getCxb());
			col7.setText(item.getCol7Month());

		} else if (AppConfig2.maxRetry == 2) {
			// Same colouring rule as the monthly branch, applied to the yearly figures.
			if(item.getYearCol2().length()==0){
				col2.setText(item.getYearCol2());
			}else{
				if(SessionUtils.parseValue(item.getYearCol2())<0){
					col2.setTextColor(Color.RED);
				}else{
					col2.setTextColor(Color.BLACK);
				}
			}

			if(item.getYearCol3().length()==0){
				col3.setText(item.getYearCol3());
			}else{
				if(SessionUtils.parseValue(item.getYearCol3()) < 0){
					col3.setTextColor(Color.RED);
				}else{
					col3.setTextColor(Color.BLACK);
				}
			}
			if(item.getYearCol4().length()==0){
				col4.setText(item.getYearCol4());
			}else{
				if(SessionUtils.parseValue(item.getYearCol4())
						< 0){
					col4.setTextColor(Color.RED);
				}else{
					col4.setTextColor(Color.BLACK);
				}
			}
			if(item.getYearCol5().length() == 0){
				col5.setText( item.getYearCol5());
			}else{
				if(SessionUtils.parseValue(item.getYearCol5()) < 0){
					col5.setTextColor(Color.RED);
				}else{
					col5.setTextColor(Color.BLACK);
				}
			}


			col2.setText(item.getYearCol2());
			col3.setText(item.getYearCol3());
			col4.setText(item.getYearCol4());
			col5.setText(item.getYearCol5());
			col6.setText(item.getCol6());
			cxb.setText(item.getCxb());
			// Column 7 takes the yearly value here, where the monthly branch used getCol7Month.
			col7.setText(item.getCol7Year());
		}
		// Column 8 shows only for type "3"; a null type hides it.
		if(item.getType() != null){
			if(item.getType().equals("3")){
				col8.setVisibility(View.VISIBLE);
				col8.setText(item.getCol8());
			}else{
				col8.setVisibility(View.GONE);
			}
		}else{
			col8.setVisibility(View.GONE);
		}



		return convertView;
	}


}
