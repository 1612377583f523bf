/*
 * Switches the brand analysis screen to yearly figures when its year radio button is checked, then
 * retitles the header and redraws the cached list for the current query if there is one.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleReportApi;

import java.util.List;

class BrandYearClickListener2 implements View.OnClickListener {
	final SaleAnaylseSearchResult_pinpai activity;
	
	BrandYearClickListener2(SaleAnaylseSearchResult_pinpai activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		// 如果年份单选框当前未选中，则跳出
		if (!activity.rb_set_y.isChecked())
			return;
		// ResultListAdapter reads 2 as year mode, filling the figure columns from value5 to value8
		// and the level column from extraC.
		AppConfig2.maxRetry = 2;
		activity.head_txt.setText("品牌分析(年)");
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
