/*
 * Switches the market screen to month mode when its month radio button is checked: it sets
 * AppConfig2.maxRetry to 1, which MarketAdapter reads to pick month columns, retitles the header,
 * and redraws from AppConfig2.resultCache when it holds market.currentCode.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.List;

/**
 * 销售状态月监听
 */

class MarketMonthClickListener implements View.OnClickListener {
    final SaleAnaylse_market market;
    MarketMonthClickListener(SaleAnaylse_market market){
        this.market=market;
    }
    @Override
    public void onClick(View view) {
        if(market.monthRadio.isChecked()){
            AppConfig2.maxRetry=1;
            market.headTitleText.setText("市场分析(月)");
            if(AppConfig2.resultCache.containsKey(market.currentCode)){
                market.displayItems=(List)AppConfig2.resultCache.get(market.currentCode) ;
                market.showItems(2,market.displayItems);
            }
        }
    }
}
