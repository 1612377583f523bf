/*
 * Binds a list of SaleItem records to table rows whose cells scroll sideways together with a
 * shared header. getView inflates a row and caches its holder on first use, and registers the
 * row's scroll view to follow the activity's header scroll. It then fills the cells from month or
 * year fields, depending on AppConfig.maxRetry. The position set through setSelectedPosition is
 * mirrored into AppConfig.pinpaiSelectedPositions as rows are bound, and PinpaiItemClickListener
 * checks that map before drilling down.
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

import com.app.base.common.util.AppConfig;
import com.mobile.sales.soap.client.SessionUtils;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;
import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;

import java.util.ArrayList;
import java.util.List;

 class PinpaiAdapter extends BaseAdapter {

    /**
     * The owning screen. It supplies headScroll for scroll syncing and marketState for hiding the
     * detail column.
     */
    final SaleAnaylse_pinpai activity;

	/**
	 * Each holder created by getView is appended here.
	 */
	public List holders = new ArrayList();
	private List items;
	private int layoutRes;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Scratch field that holds the holder of the row bound most recently.
	 */
	ItemViewHolder holder ;
	private SaleItem currentRecord;
	/**
	 * -1 means no row is selected, because no list position equals it.
	 */
	private int selectedPosition = -1;

    public PinpaiAdapter(SaleAnaylse_pinpai activity, Context context, List items  , int layoutRes) {
        this.activity=activity;
		this.context = context;
		this.items = items;
		this.layoutRes = layoutRes;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedPosition(int pos){
		selectedPosition = pos;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	public long getItemId(int arg0) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View view, final ViewGroup parent) {
		// Only new rows are inflated and wired up; a recycled view already carries its holder in
		// its tag.
		if (view == null ) {
			view = inflater.inflate(layoutRes, null);
			MyHScrollView scrollView = (MyHScrollView) view
					.findViewById(R.id.listHorizontalScrol);
			TextView column = (TextView) view.findViewById(R.id.c1);
			TextView column1 = (TextView) view.findViewById(R.id.c2);
			TextView column2 = (TextView) view.findViewById(R.id.c3);
			TextView column3 = (TextView) view.findViewById(R.id.c4);
			TextView column4 = (TextView) view.findViewById(R.id.c5);
			TextView column5 = (TextView) view.findViewById(R.id.c6);
			TextView column6 = (TextView) view.findViewById(R.id.c7);
			TextView column7 = (TextView) view.findViewById(R.id.c8);
			TextView column8 = (TextView) view.findViewById(R.id.c_cxb);
			LinearLayout rowLayout = (LinearLayout) view
					.findViewById(R.id.list_tablerow_linaear);

			// Holder fields are shifted by one from the local names: c1 goes to column1, c8 to
			// column8 and c_cxb to column9.
			holder = new ItemViewHolder(this);

			holder.scrollView = scrollView;
			holder.column1 = column;
			holder.column2 = column1;
			holder.column3 = column2;
			holder.column4 = column3;
			holder.column5 = column4;
			holder.column6 = column5;
			holder.column7 = column6;
			holder.column8 = column7;
            holder.column9 = column8;
			holder.rowLayout = rowLayout;

            // 行内的横向滚动跟随表头滚动
            ((MyHScrollView) activity.headScroll).addOnScrollListener(new HorizontalScrollListener(this, scrollView));

			// Storing the holder in the tag lets the shared binding path below recover it for
			// recycled views.
			view.setTag(holder);
			this.holders.add(holder);

		}
		// Runs for both new and recycled views, so the holder field matches the row being bound.
		holder = (ItemViewHolder) view.getTag();
		TextView column = holder.column1;
		TextView column1 = holder.column2;
		TextView column2 = holder.column3;
		TextView column3 = holder.column4;
		TextView column4 = holder.column5;
		TextView column5 = holder.column6;
		TextView column6 = holder.column7;
		TextView column7 = holder.column8;
        TextView column8 = holder.column9;
		LinearLayout rowLayout = holder.rowLayout;
		// The selector background is reset on every bind because a recycled view may come from
		// another position.
		view.setBackgroundResource(R.drawable.listview_selector_color);
		// Selection is kept in two places, the row background and the shared map. The selected
		// position is stored with value 1, and any other bound position is removed. As a result,
		// the map lists a position only if its row was last bound as selected.
		if (selectedPosition == position) {
			AppConfig.pinpaiSelectedPositions.put(position, 1);
			rowLayout.setBackgroundResource(R.color.gray);
		} else {
			AppConfig.pinpaiSelectedPositions.remove(position);
			rowLayout.setBackgroundColor(Color.TRANSPARENT);
		}

        // Items must be SaleItem instances; the cast fails for anything else.
        currentRecord = (SaleItem) items.get(position);
        column.setText(currentRecord.getName());
        // maxRetry 1 fills the cells from month fields and 2 from year fields. Any other value
        // leaves every cell except the name and the detail column untouched.
        if(AppConfig.maxRetry==1){
            if(currentRecord.getMonth1().length()==0){
                column1.setText(currentRecord.getMonth1());
            }else{
                if (SessionUtils.toDouble(currentRecord.getMonth1()) < 0) {
                    column1.setTextColor(Color.RED);
                } else {
                    column1.setTextColor(Color.BLACK);
                }
            }

            if(currentRecord.getMonth2().length()==0){
                column2.setText(currentRecord.getMonth2());
            }else{
                if (SessionUtils.toDouble(currentRecord.getMonth2()) < 0) {
                    column2.setTextColor(Color.RED);
                } else {
                    column2.setTextColor(Color.BLACK);
                }
            }


            // The order is crossed: month4 goes to column3 and month3 to column4, matching the
            // setText calls below.
            if(currentRecord.getMonth4().length()==0){
                column3.setText(currentRecord.getMonth4());
            }else{
                if (SessionUtils.toDouble(currentRecord.getMonth4()) < 0) {
                    column3.setTextColor(Color.RED);
                } else {
                    column3.setTextColor(Color.BLACK);
                }
            }
            if(currentRecord.getMonth3().length()==0){
                column4.setText(currentRecord.getMonth3());
            }else{
                if (SessionUtils.toDouble(currentRecord.getMonth3()) < 0) {
                    column4.setTextColor(Color.RED);
                } else {
                    column4.setTextColor(Color.BLACK);
                }
            }

            // Final text assignment. column5 shows the store value, column6 the month total and
            // column8 the cxb value. column7 holds the detail text, which is handled below.
            column1.setText(currentRecord.getMonth1());
            column2.setText(currentRecord.getMonth2());
            column3.setText(currentRecord.getMonth4());
            column4.setText(currentRecord.getMonth3());
            column5.setText(currentRecord.getStore());
            column8.setText(currentRecord.getCxb());
            column6.setText(currentRecord.getMonthTotal());
        }else if(AppConfig.maxRetry==2){
            // Same colouring rules as the month branch, applied to the year fields with the same
            // crossed order of year3 and year4.
            if(currentRecord.getYear1().length()==0){
                column1.setText(currentRecord.getYear1());
            }else{
                if (SessionUtils.toDouble(currentRecord.getYear1()) < 0) {
                    column1.setTextColor(Color.RED);
                } else {
                    column1.setTextColor(Color.BLACK);
                }
            }

            if(currentRecord.getYear2().length()==0){
                column2.setText(currentRecord.getYear2());
            }else{
                if (SessionUtils.toDouble(currentRecord.getYear2()) < 0) {
                    column2.setTextColor(Color.RED);
                } else {
                    column2.setTextColor(Color.BLACK);
                }
            }

            if(currentRecord.getYear4().length()==0){
                column3.setText(currentRecord.getYear4());
            }else{
                if (SessionUtils.toDouble(currentRecord.getYear4()) < 0) {
                    column3.setTextColor(Color.RED);
                } else {
                    column3.setTextColor(Color.BLACK);
                }
            }
            if(currentRecord.getYear3().length()==0){
                column4.setText(currentRecord.getYear3());
            }else{
                if (SessionUtils.toDouble(currentRecord.getYear3()) < 0) {
                    column4.setTextColor(Color.RED);
                } else {
                    column4.setTextColor(Color.BLACK);
                }
            }

            column1.setText(currentRecord.getYear1());
            column2.setText(currentRecord.getYear2());
            column3.setText(currentRecord.getYear4());
            column4.setText(currentRecord.getYear3());
            column5.setText(currentRecord.getStore());
            column8.setText(currentRecord.getCxb());
            // column6 shows the year total here, where the month branch shows the month total.
            column6.setText(currentRecord.getYearTotal());
        }


		// The detail column is visible only for level "3". A null level hides it.
		if(currentRecord.getLevel()!=null) {
			if (currentRecord.getLevel().equals("3")) {
				column7.setVisibility(View.VISIBLE);
				column7.setText(currentRecord.getDetail());
			} else {
				column7.setVisibility(View.GONE);
			}
		} else {
			column7.setVisibility(View.GONE);
		}

        // marketState 3 hides the detail column whatever the level check above decided.
        if(activity.marketState==3){
            column7.setVisibility(View.GONE);
        }

        return view;
	}

}
