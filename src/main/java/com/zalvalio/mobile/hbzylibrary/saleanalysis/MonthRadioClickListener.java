/*
 * When the month radio is checked, sets AppConfig.maxRetry to 1, the value PinpaiAdapter reads as
 * month columns, then retitles the header and rebuilds the list.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;

import com.app.base.common.util.AppConfig;

class MonthRadioClickListener implements View.OnClickListener {

    final SaleAnaylseSearchResult activity;

    MonthRadioClickListener(SaleAnaylseSearchResult activity){ this.activity=activity; }

    @Override
    public void onClick(View v) {
        if (activity.monthRadio.isChecked()) {
            AppConfig.maxRetry = 1;
            activity.headText.setText("销售分析(月)");
            activity.initList();
        }
    }
}
