/*
 * Handles a tap on a market-analysis row: it marks the row selected, records the row's level and
 * code, and drills into the next level when the tapped position is already flagged in
 * AppConfig2.selectedFlags. MarketAdapter.getView writes that flag when it draws the selected row,
 * so a drill depends on a render having already marked this position. Which drills are allowed
 * depends on market.levelState and on the item's level plus one. Each drill builds a query key
 * from the current path and serves it from AppConfig2.resultCache when present; otherwise it shows
 * the loading dialog and sends a SaleStatusApi query whose reply goes to market.requestHandler.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleStatusApi;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.List;
import java.util.Set;

/**
 * 市场查询
 */

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final SaleAnaylse_market market;
    MarketItemClickListener(SaleAnaylse_market market){
        this.market=market;
    }
    @Override
    public void onItemClick(AdapterView itemMap, View view, int position,
                            long id) {
        ListView listView = (ListView)itemMap;
        market.currentItem=(SaleItem)listView.getItemAtPosition(position);
        market.listAdapter.setSelectedPosition(position);
        // pendingCode holds "level,code" of the tapped item, for example 2,B3 for level 2 and code
        // B3; it is set to null whenever a query is sent.
        market.pendingCode=market.currentItem.getLevel()+","+market.currentItem.getCode();
        // Invalidating makes the list redraw, so getView can flag the new selection.
        market.listAdapter.notifyDataSetInvalidated();
        // With no flags set, only the selection changes.
        if(AppConfig2.selectedFlags.isEmpty()){
            return;
        }
        // The loop acts only on the key equal to the tapped position.
        for(int selectedFlagKey : (Set<Integer>)AppConfig2.selectedFlags.keySet()){
            if(selectedFlagKey==position){
                int selectFlag=(Integer)AppConfig2.selectedFlags.get(selectedFlagKey);
                // getLevel must be a numeric string, since Integer.parseInt below throws on
                // anything else; an item at level 2 gives nextLevel 3.
                if(selectFlag ==1){
                    //按当前层级下钻到下一级
                    int nextLevel=Integer.parseInt(market.currentItem.getLevel())+1;
                    // levelState 1 drills for any next level up to 5 and saves the current list
                    // under history key 1.
                    if(market.levelState==1){
                        if(nextLevel<=5){
                            market.historyByKey.put(1,market.currentItems);
                            // Example: item level 1 with code A7 gives the key 1,A7;2, followed by
                            // SaleStatusApi.getStatusD().
                            String formQueryCode=market.currentItem.getLevel()+","+market.currentItem.getCode()+";"+nextLevel+","+SaleStatusApi.getStatusD();
                            // A cache hit reuses the stored list and key without a request; a miss
                            // queries the server.
                            if(AppConfig2.resultCache.containsKey(formQueryCode)){
                                market.displayItems=(List)AppConfig2.resultCache.get(formQueryCode) ;
                                market.currentCode=formQueryCode;
                                market.showItems(2,market.displayItems);
                            }else{
                                market.loadingDialog.show();
                                // currentCode takes whatever querySaleStatus returns, so later
                                // drills build their parent path from it.
                                market.currentCode= SaleStatusApi.querySaleStatus(market,formQueryCode, SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusZero(), market.requestHandler);
                                // MarketDataHandler tags the rows it saves with this value.
                                market.requestType=nextLevel+"";
                                market.pendingCode=null;
                            }
                        }
                    }else if(market.levelState==2){
                        // Below level 3 the current list is saved under historyByKey 2 and the
                        // brand radio is checked, whether the result comes from the cache or from
                        // a request.
                        if(nextLevel<3){
                            market.historyByKey.put(2,market.currentItems);
                            // currentCode must contain ';' or substring(0, -1) throws; the parent
                            // is everything before the last ';', so 1,A7;2,B3;3,… gives 1,A7;2,B3.
                            market.parentCode=market.currentCode.substring(0,market.currentCode.lastIndexOf(";"));
                            String formQueryCode=market.parentCode+";"+market.currentItem.getLevel()+","+market.currentItem.getCode()+";"+nextLevel+","+SaleStatusApi.getStatusD();
                            if(AppConfig2.resultCache.containsKey(formQueryCode)){
                                market.displayItems=(List)AppConfig2.resultCache.get(formQueryCode) ;
                                market.currentCode=formQueryCode;
                                market.showItems(2,market.displayItems);
                                market.brandRadio.setChecked(true);
                            }else{
                                market.loadingDialog.show();
                                market.brandRadio.setChecked(true);

                                market.currentCode= SaleStatusApi.querySaleStatus(market,formQueryCode, SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusZero(), market.requestHandler);
                                market.requestType=nextLevel+"";
                                market.pendingCode=null;
                            }
                        }
                        // Tested independently of the branch above; a next level below 3 fails
                        // this test, so the else below hides the hint in that case too.
                        if(nextLevel==3){

                            // Level 3 saves the current list in historyByIndex under 1 rather than
                            // in historyByKey.
                            market.historyByIndex.put(1,market.currentItems);
                            market.parentCode=market.currentCode.substring(0,market.currentCode.lastIndexOf(";"));
                            String formQueryCode=market.parentCode+";"+market.currentItem.getLevel()+","+market.currentItem.getCode()+";"+nextLevel+","+SaleStatusApi.getStatusD();
                            if(AppConfig2.resultCache.containsKey(formQueryCode)){
                                market.displayItems=(List)AppConfig2.resultCache.get(formQueryCode) ;
                                market.currentCode=formQueryCode;
                                market.showItems(2,market.displayItems);
                            }else{
                                market.loadingDialog.show();
                                market.currentCode= SaleStatusApi.querySaleStatus(market,formQueryCode, SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusZero(), market.requestHandler);
                                market.requestType=nextLevel+"";
                                market.pendingCode=null;
                            }
                            market.levelHintText.setVisibility(View.VISIBLE);
                        }else {

                            market.levelHintText.setVisibility(View.GONE);
                        }
                    }else if(market.levelState==3){
                        // levelState 3 drills only when the next level is 3, saving the current
                        // list under history key 3; any other level only hides the hint.
                        if(nextLevel==3){

                            market.historyByKey.put(3,market.currentItems);
                            market.parentCode=market.currentCode.substring(0,market.currentCode.lastIndexOf(";"));
                            String formQueryCode=market.parentCode+";"+market.currentItem.getLevel()+","+market.currentItem.getCode()+";"+nextLevel+","+SaleStatusApi.getStatusD();
                            if(AppConfig2.resultCache.containsKey(formQueryCode)){
                                market.displayItems=(List)AppConfig2.resultCache.get(formQueryCode) ;
                                market.currentCode=formQueryCode;
                                market.showItems(2,market.displayItems);
                            }else{
                                market.loadingDialog.show();
                                market.currentCode= SaleStatusApi.querySaleStatus(market,formQueryCode, SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusZero(), market.requestHandler);
                                market.requestType=nextLevel+"";
                                market.pendingCode=null;
                            }
                            market.levelHintText.setVisibility(View.VISIBLE);
                        }else {
                            market.levelHintText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }
}
