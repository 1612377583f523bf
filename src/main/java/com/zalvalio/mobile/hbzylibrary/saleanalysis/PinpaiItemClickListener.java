/*
 * Handles a tap on a row of the SaleAnaylse_pinpai list. It records the tapped item as current and
 * selected. If the shared selection map marks that position with 1, it drills one level deeper.
 * The next query code is built from the item's level and code, the target level and
 * SaleTypeApi.getTypeC(). That part stands alone for marketState 1 below level 3; otherwise it is
 * appended to the parent part of the current code. A code found in AppConfig.saleListCache is
 * shown at once with showList; otherwise the loading dialog opens and querySaleType sends the
 * request with the activity's handler. Before each drill-down, the current dataList is stored in
 * backStack or secondBackStack under a numeric key.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.base.common.util.AppConfig;
import com.mobile.sales.soap.client.SaleTypeApi;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.Iterator;
import java.util.List;

class PinpaiItemClickListener implements AdapterView.OnItemClickListener {

    final SaleAnaylse_pinpai activity;

    PinpaiItemClickListener(SaleAnaylse_pinpai activity){ this.activity=activity; }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView lv = (ListView) parent;
        Log.i("SaleAnalyse", "2");

        activity.currentItem = (SaleItem) lv.getItemAtPosition(position);
        activity.adapter.setSelectedPosition(position);
        // pendingCode holds "level,code" of the tapped item; below, it is set to null only when a
        // network query is started.
        activity.pendingCode = activity.currentItem.getLevel() + "," + activity.currentItem.getCode();
        // Invalidating makes the list rebind its rows, which is where the adapter updates
        // AppConfig.pinpaiSelectedPositions.
        activity.adapter.notifyDataSetInvalidated();

        // An empty map means no row was bound as selected, so there is nothing to drill into.
        if (AppConfig.pinpaiSelectedPositions.isEmpty()) {
            return;

        }
        Iterator<Integer> it = AppConfig.pinpaiSelectedPositions.keySet()
                .iterator();
        while (it.hasNext()) {

            int index = it.next();
            // Only an entry for the tapped position with value 1 triggers the drill-down; the cast
            // unboxes the stored Integer.
            if(index==position && (Integer) AppConfig.pinpaiSelectedPositions.get(index)==1){
                // The target level is one below the item's, so level "1" gives itemLevel 2. A
                // non-numeric level throws NumberFormatException.
                int itemLevel = Integer.parseInt(activity.currentItem.getLevel())+1;
                if(activity.marketState == 1){
                    if(itemLevel<3){
                        SaleAnaylse_pinpai.backStack.put(1, activity.dataList);
                        // An item with level 1 and code X builds "1,X;2," followed by the value of
                        // SaleTypeApi.getTypeC().
                        String code = activity.currentItem.getLevel() + "," + activity.currentItem.getCode() + ";"+itemLevel+","+SaleTypeApi.getTypeC();
                        activity.marketCode = null;

                        if (AppConfig.saleListCache.containsKey(code)) {
                            activity.currentList = (List) AppConfig.saleListCache.get(code);
                            activity.currentCode = code;
                            activity.showList(2, activity.currentList);
                        } else {
                            activity.loadingDialog.show();
                            // The value returned by querySaleType becomes currentCode, so later
                            // taps can take its parent part. currentType records the requested
                            // level.
                            activity.currentCode = SaleTypeApi.querySaleType(activity, code, SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), activity.handler);
                            activity.currentType = "" + (itemLevel);
                            activity.pendingCode = null;
                        }
                    }

                    // currentCode must contain ';', or substring throws. With currentCode
                    // "1,X;2,C" and an item at level 2 with code Y, parentCode is "1,X" and the
                    // new code is "1,X;2,Y;3,C", where C is the getTypeC value.
                    if(itemLevel==3){
                        SaleAnaylse_pinpai.secondBackStack.put(1, activity.dataList);
                        activity.parentCode = activity.currentCode
                                .substring(0, activity.currentCode.lastIndexOf(";"));
                        String code = activity.parentCode + ";" + activity.currentItem.getLevel() + "," + activity.currentItem.getCode() + ";"+itemLevel+","+SaleTypeApi.getTypeC();
                        activity.marketCode = null;
                        if (AppConfig.saleListCache.containsKey(code)) {
                            activity.currentList = (List) AppConfig.saleListCache.get(code);
                            activity.currentCode = code;
                            activity.showList(2, activity.currentList);
                        } else {
                            activity.loadingDialog.show();
                            activity.currentCode = SaleTypeApi.querySaleType(activity, code, SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), activity.handler);
                            activity.currentType = "" + (itemLevel);
                            activity.pendingCode = null;
                        }
                        // In marketState 1 the hint is shown only after moving to level 3; for
                        // other target levels it is hidden.
                        activity.hintText.setVisibility(View.VISIBLE);
                    }else{
                        activity.hintText.setVisibility(View.GONE);
                    }
                }
                else if(activity.marketState == 2){
                    // marketState 2 drills down to level 5 at most and always keeps the parent
                    // path. It leaves marketCode and the hint text as they are.
                    if(itemLevel<=5){
                        // Unlike marketState 1, dataList goes to backStack under key 2.
                        SaleAnaylse_pinpai.backStack.put(2, activity.dataList);
                        activity.parentCode = activity.currentCode
                                .substring(0, activity.currentCode.lastIndexOf(";"));
                        String code = activity.parentCode + ";" + activity.currentItem.getLevel() + "," + activity.currentItem.getCode() + ";"+itemLevel+","+SaleTypeApi.getTypeC();

                        if (AppConfig.saleListCache.containsKey(code)) {
                            activity.currentList = (List) AppConfig.saleListCache.get(code);
                            activity.currentCode = code;
                            activity.showList(2, activity.currentList);
                        } else {
                            activity.loadingDialog.show();
                            activity.currentCode = SaleTypeApi.querySaleType(activity, code, SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), activity.handler);
                            activity.currentType = "" + (itemLevel);
                            activity.pendingCode = null;
                        }
                    }
                }
            }
        }
    }
}
