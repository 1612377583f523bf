/*
 * When the year radio is checked, sets AppConfig.maxRetry to 2, the value PinpaiAdapter reads as
 * year columns, then retitles the header and rebuilds the list.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.app.base.common.util.AppConfig;

class YearRadioClickListener implements View.OnClickListener {

    final SaleAnaylseSearchResult activity;

    YearRadioClickListener(SaleAnaylseSearchResult activity){ this.activity=activity; }

    @Override
    public void onClick(View v) {
        if (activity.yearRadio.isChecked()) {
            AppConfig.maxRetry = 2;
            activity.headText.setText("销售分析(年)");
            activity.initList();
        }
    }
}
