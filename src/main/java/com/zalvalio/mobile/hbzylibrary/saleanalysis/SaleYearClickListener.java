/*
 * On the main sales screen, switches to yearly figures when the year radio button is checked,
 * retitles the header and redraws the list cached under "0,000000". Without that entry it returns
 * after the title change.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.List;

class SaleYearClickListener implements View.OnClickListener {
	final SaleAnaylse_Main activity;
	
	SaleYearClickListener(SaleAnaylse_Main activity){
		this.activity=activity;
	}
	
	public void onClick(View v) {
		// 如果年份单选框当前未选中，则跳出
		if (!activity.yearRadio.isChecked())
			return;
		// 切换为按年显示
		AppConfig2.maxRetry = 2;
		activity.headText.setText("销售分析(年)");
		if (AppConfig2.resultCache.containsKey("0,000000")) {
			activity.cachedList = (List) AppConfig2.resultCache
					.get("0,000000");
		} else {
			return;
		}
		activity.loadList(2, activity.cachedList);
	}
}
