/*
 * Switches the market screen to year mode when its year radio button is checked: it sets
 * AppConfig2.maxRetry to 2, which MarketAdapter reads to pick year columns, retitles the header,
 * and redraws from AppConfig2.resultCache when it holds market.currentCode.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.List;

/**
 * 销售年监听
 */

class MarketYearClickListener implements View.OnClickListener {
    final SaleAnaylse_market market;
    MarketYearClickListener(SaleAnaylse_market market){
        this.market=market;
    }
    @Override
    public void onClick(View view) {
        if(market.yearRadio.isChecked()){
            AppConfig2.maxRetry=2;
            market.headTitleText.setText("市场分析(年)");
            if(AppConfig2.resultCache.containsKey(market.currentCode)){
                market.displayItems=(List)AppConfig2.resultCache.get(market.currentCode) ;
                market.showItems(2,market.displayItems);
            }
        }
    }
}
