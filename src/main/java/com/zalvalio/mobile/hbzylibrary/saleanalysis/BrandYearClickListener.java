/*
 * Switches the brand screen to year mode when its year radio button is checked: it sets
 * AppConfig2.maxRetry to 2, retitles the header, and redraws from AppConfig2.resultCache only when
 * that cache holds brand.currentCode.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.List;

/**
 * 年监听
 */

class BrandYearClickListener implements View.OnClickListener {
    final SaleAnaylse_pinpai brand;
    BrandYearClickListener(SaleAnaylse_pinpai brand){
        this.brand=brand;
    }
    @Override
    public void onClick(View view) {
        if(brand.yearRadio.isChecked()){
            AppConfig2.maxRetry=2;
            brand.headText.setText("品牌分析(年)");
            if(AppConfig2.resultCache.containsKey(brand.currentCode)){
                brand.currentList=(List)AppConfig2.resultCache.get(brand.currentCode) ;
                brand.showList(2,brand.currentList);
            }
        }
    }
}
