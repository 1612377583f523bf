/*
 * Builds a vertical list of horizontal bar rows, one per item, each showing the item's name, its
 * value and a bar scaled to that value. genView first collects every absolute value. It then
 * inflates and adds each row with a one-shot layout listener that sizes the bar once the value
 * text has a width.
 */
package com.demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.HBarBean;
import com.demo.bean.ProvTenCigBaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HBarView extends LinearLayout {
	private View barView;
	public HBarView(Context context) {
		this(context, null);
	}
	public HBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public HBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}
	public void genView(List<ProvTenCigBaseItem> list){
		// Holds the absolute values of all items so each row's listener scales against the same
		// maximum; every value must parse as a float.
		final List<Float> floatList = new ArrayList<Float>();
		for (HBarBean p : list) {
			floatList.add(Math.abs(Float.parseFloat(p.getValue())));
		}
		for (final HBarBean item : list) {
			View v = View.inflate(getContext(), R.layout.h_bar_adapter_item, null);
			TextView name = (TextView) v.findViewById(R.id.name);
			final TextView line = (TextView) v.findViewById(R.id.line);
			final TextView sum = (TextView) v.findViewById(R.id.sum);
			name.setText(item.getName());
			sum.setText(item.getValue());
			addView(v);
			ViewTreeObserver vtoFive = line.getViewTreeObserver();
			vtoFive.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT < 16) {
						line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						line.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					float gt1 = Float.parseFloat(item.getValue());
					float g1 = Math.abs(gt1);
					float max = Collections.max(floatList);
					// Example: values -4, 2 and 8 with a 40 px sum text give a maxWidth of 100 and
					// bars of 50, 25 and 100 px, and only the -4 row turns red.
					int maxWidth = (int) (sum.getWidth() * 2.5f);
					int oneBarWidth = (int) (maxWidth * g1 / max);
					line.setWidth(oneBarWidth);
					if (gt1 < 0) {
						sum.setTextColor(getContext().getResources().getColor(
								R.color.home_page_list_item_text_red_color));
						line.setBackgroundResource(R.color.home_page_list_item_text_red_color);
					}
				}
			});
		}
	}
}
