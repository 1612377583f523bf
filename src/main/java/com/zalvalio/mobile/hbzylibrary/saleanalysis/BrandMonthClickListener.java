/*
 * Switches the brand screen to month mode when its month radio button is checked: it sets
 * AppConfig2.maxRetry to 1, retitles the header, and redraws from AppConfig2.resultCache only when
 * that cache holds brand.currentCode.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.List;

/**
 * 月按钮监听
 */

class BrandMonthClickListener implements View.OnClickListener {
    final SaleAnaylse_pinpai brand;
    BrandMonthClickListener(SaleAnaylse_pinpai brand){
        this.brand=brand;
    }
    @Override
    public void onClick(View view) {
        if(brand.monthRadio.isChecked()){
            AppConfig2.maxRetry=1;
            brand.headText.setText("品牌分析(月)");
            if(AppConfig2.resultCache.containsKey(brand.currentCode)){
                brand.currentList=(List)AppConfig2.resultCache.get(brand.currentCode) ;
                brand.showList(2,brand.currentList);
            }
        }
    }
}
