/*
 * Handles a tap on a search list entry. It records the tapped BusinessName, marks it selected and,
 * when the shared selection map confirms that position, opens the matching result screen. The
 * search type chooses the target: "pinpai" opens SaleAnaylseSearchResult_pinpai and "shichang"
 * opens SaleAnaylseSearchResult_market. Each gets search_back, first_code, toba_code and
 * second_code extras, after which this screen finishes. A selected range of -1 blocks navigation
 * and shows a prompt toast instead.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.base.common.util.AppConfig;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.domain.BusinessName;

import java.util.Iterator;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SaleAnaylseSearch activity;

    SearchItemClickListener(SaleAnaylseSearch activity){ this.activity=activity; }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView lv = (ListView) parent;

        activity.domainBean = (BusinessName) lv.getItemAtPosition(position);
        activity.adapter.setSelectedPosition(position);
        activity.adapter.notifyDataSetInvalidated();

        if (AppConfig.searchSelectedPositions.isEmpty()) {
            return;
        }
        Iterator<Integer> it = AppConfig.searchSelectedPositions.keySet()
                .iterator();
        while (it.hasNext()) {

            int index = it.next();
            // Navigation happens only when the map holds 1 for the tapped position.
            if(index==position && (Integer) AppConfig.searchSelectedPositions.get(index)==1){
                Intent intent = new Intent();

                // -1 means no range is chosen. Any other value is passed as toba_code and then
                // reset to -1, so a later tap shows the toast unless a range is set again.
                if(AppConfig.selectedRange!=-1) {
                    // searchType must not be null. Any value other than the two handled ones does
                    // nothing.
                    if (activity.searchType.equals("pinpai")) {
                        intent.setClass(activity.getApplicationContext(), SaleAnaylseSearchResult_pinpai.class);
                        // CLEAR_TOP removes the activities above an existing instance of the
                        // target from the task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Bundle bundle = new Bundle();
                        bundle.putString("search_back", activity.searchType);
                        bundle.putString("first_code", activity.firstCode);
                        bundle.putString("toba_code", "" + AppConfig.selectedRange);
                        AppConfig.selectedRange = -1;

                        // second_code is "level,code" of the tapped entry, so level 2 and code 05
                        // give "2,05".
                        bundle.putString("second_code", activity.domainBean.getLevel()+","+activity.domainBean.getCode());

                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (activity.searchType.equals("shichang")) {
                        intent.setClass(activity.getApplicationContext(), SaleAnaylseSearchResult_market.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Bundle bundle = new Bundle();
                        bundle.putString("search_back", activity.searchType);
                        bundle.putString("first_code", activity.firstCode);
                        bundle.putString("toba_code", "" + AppConfig.selectedRange);
                        AppConfig.selectedRange = -1;

                        bundle.putString("second_code", activity.domainBean.getLevel()+","+activity.domainBean.getCode());

                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }else{
                    ToastUtil.show(activity.getApplicationContext(), "请选择卷烟类型");
                }
            }
        }
    }
}
