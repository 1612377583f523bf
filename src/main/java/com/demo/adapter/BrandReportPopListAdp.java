/*
 * Fills the rows of a brand statistics popup list: each BrandDStatItem becomes one row with an
 * optional rank number, the name and four growth figures, and rows alternate background colours.
 * Row views are reused through a Holder kept in the view's tag.
 */
package com.demo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.BrandDStatItem;

import java.util.List;

public class BrandReportPopListAdp extends AbstractAdapter<BrandDStatItem> {

	public BrandReportPopListAdp(Context context, List<BrandDStatItem> dataSource) {
		super(context, dataSource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.br_pop_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Passes the position along because both the stripe colour and the rank number depend on
		// it.
		holder.update(getDataSource().get(position), position);
		return convertView;
	}

	class Holder {
		private View rFOTPopItemLayout;
		private TextView rFOTPopItemIndex;
		private TextView rFOTPopItemOne;
		private TextView rFOTPopItemTwo;
		private TextView rFOTPopItemThree;
		private TextView rFOTPopItemFour;
		private TextView rFOTPopItemFive;

		public Holder(View v) {
			rFOTPopItemLayout = v.findViewById(R.id.rFOTPopItemLayout);
			rFOTPopItemIndex = (TextView)v.findViewById(R.id.rFOTPopItemIndex);
			rFOTPopItemOne = (TextView)v.findViewById(R.id.rFOTPopItemOne);
			rFOTPopItemTwo = (TextView)v.findViewById(R.id.rFOTPopItemTwo);
			rFOTPopItemThree = (TextView)v.findViewById(R.id.rFOTPopItemThree);
			rFOTPopItemFour = (TextView)v.findViewById(R.id.rFOTPopItemFour);
			rFOTPopItemFive = (TextView)v.findViewById(R.id.rFOTPopItemFive);
		}

		public void update(Object item,int position) {
			// Position 1 is odd, so it gets the same grey the modulo rule would give; rows 0, 1,
			// 2, 3 come out white, grey, white, grey. Every branch sets a colour, so a reused view
			// never keeps an old stripe.
			if(position == 1){
				rFOTPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bg));  
			}else{
				if(position%2 == 0){
					rFOTPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));  
				}else{
					rFOTPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bg));  
				}
			}
			
			BrandDStatItem report = (BrandDStatItem)item;
			// Ranks are one-based: position 0 shows 1.
			int index = position + 1;
			boolean showIndex = report.isShowIndex();
			String one = report.getCig_name();
			String two = report.getCom_sal_qty_y_a_gr();
			String three = report.getCom_sal_amt_y_a_gr();
			String four = report.getUnit_stru_gr();
			String five = report.getIc_stk_qty_gr();
			
			// GONE rather than INVISIBLE, so a hidden index takes no space in the row.
			if(showIndex){
				rFOTPopItemIndex.setVisibility(View.VISIBLE);
				rFOTPopItemIndex.setText(""+index);
			}else{
				rFOTPopItemIndex.setVisibility(View.GONE);
			}
			rFOTPopItemOne.setText(one);
			rFOTPopItemTwo.setText(two);
			// An empty or null third figure shows -- so that column is never blank; the other
			// figures are set as given.
			if(!TextUtils.isEmpty(three)){
				rFOTPopItemThree.setText(three);
			}else{
				rFOTPopItemThree.setText("--");
			}
			rFOTPopItemFour.setText(four);
			rFOTPopItemFive.setText(five);
		}

	}

  
}
