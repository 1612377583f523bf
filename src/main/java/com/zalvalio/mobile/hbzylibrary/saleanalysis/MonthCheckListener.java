/*
 * Switches the market screen to month figures when its month radio is checked. It sets
 * AppConfig2.maxRetry to 1, which the adapters read to choose columns, and retitles the header. If
 * the current path has a cached list, that list is shown again.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleRangeApi;

import java.util.List;

class MonthCheckListener implements android.view.View.OnClickListener {
    final SaleAnaylseSearchResult_market market;

    MonthCheckListener(SaleAnaylseSearchResult_market market) {
        this.market = market;
    }

    @Override
    public void onClick(View view) {
        if (market.monthRadio.isChecked()) {
            AppConfig2.maxRetry = 1;
            market.headText.setText("市场分析(月)");
            // This key ends with secondCode; with no matching entry the list is left as it is.
            if (AppConfig2.resultCache.containsKey(market.categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode)) {
                market.resultList = (List) AppConfig2.resultCache.get(market.categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode);
                market.showResult(2, market.resultList);
            }
        }
    }
}
