/*
 * On a tap in the search-result list, stores the tapped SaleItem as the activity's summaryBean and
 * marks its position selected in the result adapter; no redraw is requested here.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

    final SaleAnaylseSearchResult activity;

    ResultItemClickListener(SaleAnaylseSearchResult activity){ this.activity=activity; }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView lv = (ListView) parent;
        activity.summaryBean = (SaleItem) lv.getItemAtPosition(position);
        activity.resultAdapter.setSelectedPosition(position);
    }
}
