/*
 * Draws each popup row as a numbered horizontal bar: the name, a formatted total, a signed value
 * as text, and a coloured bar whose length is the value's share of max. The Holder stores the
 * row's strings. It then sizes the bar at once if the row already has a width, or waits for a
 * global layout pass to learn it.
 */
package com.demo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.BaseBean;
import com.demo.bean.vo.ViewItemVO;

import java.util.List;

public class PopCommonListAdp extends AbsPopAdapter {

	/**
	 * Shared by all holders and recomputed before every use, as 65 percent of the bar layout's
	 * current width.
	 */
	private int maxWidth;

	public PopCommonListAdp(Context context, List<ViewItemVO> dataSource,
			float max) {
		super(context, dataSource, max);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.horizontal_bar_item,
					null);
			// The divider is hidden only when a row is first inflated; reused rows keep that
			// state.
			convertView.findViewById(R.id.horizontalBarLine).setVisibility(
					View.GONE);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(getDataSource().get(position), position);
		return convertView;
	}

	class Holder {
		private TextView horBarItemIndex;
		private TextView horBarItemName;
		private TextView horBarItemWidth;
		private TextView horBarItemIncrement;
		private TextView horBarItemTotal;
		private View horBarLayout;
		private int newWidth;
		private String barData;

		/**
		 * Kept on the Holder so the layout listener reads the values of the latest update, not
		 * those current when it was registered.
		 */
		private String name = null;
		private String total = null;
		private String gqOrGr = null;

		public Holder(View v) {
			horBarItemIndex = (TextView) v.findViewById(R.id.horBarItemIndex);
			horBarItemName = (TextView) v.findViewById(R.id.horBarItemName);
			horBarItemWidth = (TextView) v.findViewById(R.id.horBarItemWidth);
			horBarItemIncrement = (TextView) v
					.findViewById(R.id.horBarItemIncrement);
			horBarItemTotal = (TextView) v.findViewById(R.id.horBarItemTotal);
			horBarLayout = (View) v.findViewById(R.id.horBarLayout);
		}

		public void update(final ViewItemVO item, int position) {
			name = item.getDataOne();
			gqOrGr = item.getDataTwo();
			total = item.getDataThree();

			horBarItemIndex.setText("" + (position + 1));
			horBarItemName.setText(TextUtils.isEmpty(name) ? "" : name);

			horBarItemTotal
					.setText(TextUtils.isEmpty(total) ? "" : new BaseBean()
							.getDecimal(total, "#.00"));

			// a leading "x" marks a value whose sign is read inverted
			if (TextUtils.isEmpty(gqOrGr)) {
				horBarItemIncrement.setText("");
				barData = "";
			} else {
				// barData is the text without the marker, and it must parse as a float whenever
				// gqOrGr is not empty.
				barData = gqOrGr.startsWith("x") ? gqOrGr.substring(1): gqOrGr;
				horBarItemIncrement.setText(barData);
			}

			// A width of 0 means the row has not been laid out yet, so sizing waits for the
			// listener; it is never removed, so it runs again on later layout passes.
			if (horBarLayout.getWidth() == 0) {
				ViewTreeObserver vto = horBarLayout.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						maxWidth = (int) (horBarLayout.getWidth() * 0.65);
						float gqOrGrFloat = TextUtils.isEmpty(gqOrGr) ? 0.0f : Float.parseFloat(barData);

						// && binds tighter than ?:, so the marker test picks the rule: with x,
						// blue unless the value is positive; without it, blue unless negative. An
						// empty value parses as 0 and is blue either way.
						if (gqOrGr != null && gqOrGr.startsWith("x") ? !(gqOrGrFloat > 0.0f)
								: !(gqOrGrFloat < 0.0f)) {
							horBarItemWidth.setBackgroundResource(R.color.home_page_list_item_text_blue_color);
							horBarItemIncrement
									.setTextColor(getContext()
											.getResources()
											.getColor(
													R.color.home_page_list_item_text_blue_color));
						} else {
							horBarItemWidth.setBackgroundResource(R.color.home_page_list_item_text_red_color);
							horBarItemIncrement
									.setTextColor(getContext()
											.getResources()
											.getColor(
													R.color.home_page_list_item_text_red_color));
						}

						float absGqOrGr = Math.abs(gqOrGrFloat);
						// For example a layout width of 400 gives maxWidth 260; a value of -12.5
						// with max 50 gives 260 * 12.5 / 50 = 65 pixels.
						newWidth = (int) ((maxWidth * absGqOrGr) / getMax());
						horBarItemWidth.setWidth(newWidth);
					}
				});

			} else {
				float gqOrGrFloat = TextUtils.isEmpty(gqOrGr) ? 0.0f : Float.parseFloat(barData);

				if (gqOrGr != null && gqOrGr.startsWith("x") ? !(gqOrGrFloat > 0.0f)
						: !(gqOrGrFloat < 0.0f)) {
					horBarItemWidth.setBackgroundResource(R.color.home_page_list_item_text_blue_color);
					horBarItemIncrement
							.setTextColor(getContext()
									.getResources()
									.getColor(
											R.color.home_page_list_item_text_blue_color));
				} else {
					horBarItemWidth.setBackgroundResource(R.color.home_page_list_item_text_red_color);
					horBarItemIncrement
							.setTextColor(getContext()
									.getResources()
									.getColor(
											R.color.home_page_list_item_text_red_color));
				}

				// The row is already laid out, so the bar is sized from the current value.
				maxWidth = (int) (horBarLayout.getWidth() * 0.65);
				newWidth = (int) ((maxWidth * Math.abs(gqOrGrFloat)) / getMax());
				horBarItemWidth.setWidth(newWidth);
			}
		}
	}
}
