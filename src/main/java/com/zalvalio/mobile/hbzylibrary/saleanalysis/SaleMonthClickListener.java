/*
 * On the main sales screen, switches to monthly figures when the month radio button is checked,
 * retitles the header and redraws the list cached under "0,000000". Without that entry it returns
 * after the title change.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.List;

class SaleMonthClickListener implements View.OnClickListener {
	final SaleAnaylse_Main activity;
	
	SaleMonthClickListener(SaleAnaylse_Main activity){
		this.activity=activity;
	}
	
	public void onClick(View v) {
		// 如果月份单选框当前未选中，则跳出
		if (!activity.monthRadio.isChecked()) {
			return;
		} else {
			// 切换为按月显示
			AppConfig2.maxRetry = 1;
			activity.headText.setText("销售分析(月)");
			if (AppConfig2.resultCache.containsKey("0,000000")) {
				activity.cachedList = (List) AppConfig2.resultCache
						.get("0,000000");
			} else {
				return;
			}
			activity.loadList(2, activity.cachedList);
		}
	}
}
