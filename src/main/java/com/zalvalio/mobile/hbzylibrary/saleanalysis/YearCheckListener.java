/*
 * Switches the market screen to year figures when its year radio is checked. AppConfig2.maxRetry
 * becomes 2, which the adapters read to choose columns, and the header is retitled. A cached list
 * for the current path is then shown again.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleRangeApi;

import java.util.List;

class YearCheckListener implements android.view.View.OnClickListener {
    final SaleAnaylseSearchResult_market market;

    YearCheckListener(SaleAnaylseSearchResult_market market) {
        this.market = market;
    }

    @Override
    public void onClick(View view) {
        if (market.yearRadio.isChecked()) {
            AppConfig2.maxRetry = 2;
            market.headText.setText("市场分析(年)");
            // Same key as in MonthCheckListener, ending with secondCode; with no cached entry the
            // list is not refreshed.
            if (AppConfig2.resultCache.containsKey(market.categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode)) {
                market.resultList = (List) AppConfig2.resultCache.get(market.categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode);
                market.showResult(2, market.resultList);
            }
        }
    }
}
