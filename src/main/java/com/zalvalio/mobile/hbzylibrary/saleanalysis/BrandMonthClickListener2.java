/*
 * Switches the brand analysis screen to monthly figures when its month radio button is checked,
 * then retitles the header and redraws the cached list for the current query if there is one.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleReportApi;

import java.util.List;

class BrandMonthClickListener2 implements View.OnClickListener {
	final SaleAnaylseSearchResult_pinpai activity;
	
	BrandMonthClickListener2(SaleAnaylseSearchResult_pinpai activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		// 如果月份单选框当前未选中，则跳出
		if (!activity.rb_set_m.isChecked())
			return;
		// ResultListAdapter reads 1 as month mode, filling the figure columns from value1 to
		// value4 and the level column from extraB.
		AppConfig2.maxRetry = 1;
		activity.head_txt.setText("品牌分析(月)");
		if (AppConfig2.resultCache.containsKey(activity.currentCode
				+ SaleReportApi.getReportPrefix() + activity.tobaCode
				+ ";" + activity.secondCode)) {
			activity.searchItems = (List) AppConfig2.resultCache.get(activity.currentCode
					+ SaleReportApi.getReportPrefix() + activity.tobaCode
					+ ";" + activity.secondCode);
			activity.adapterItems(2, activity.searchItems);
		}
	}
}
