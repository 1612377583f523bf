/*
 * Handles a tap on a market result row by drilling into the next category level. It stores the
 * tapped SaleItem and its "type,code" in the screen, moves the adapter's selection and invalidates
 * the list. It then goes on only if AppConfig2.selectedRows marks the tapped position with 1. The
 * child level is the row's numeric type plus one; depending on market.level, the listener builds a
 * semicolon-separated category path and saves the current list for going back. It then either
 * shows a cached list from AppConfig2.resultCache or starts SaleRangeApi.querySaleRange, whose
 * reply goes to market.callbackHandler.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleRangeApi;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 查询结果列表点击事件
 */

class MarketItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * Screen whose fields this listener reads and rewrites; all drill-down state lives there.
     */
    final SaleAnaylseSearchResult_market market;

    MarketItemClickListener2(SaleAnaylseSearchResult_market market) {
        this.market = market;//主类
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The cast assumes the listener is attached to a ListView.
        ListView listview = (ListView) adapterview;
        
        //点击列表项目对应的项目
        market.cacheItem = (SaleItem) listview.getItemAtPosition(position);
        
        //设置adapter中选定的点标志
        market.adapter.setSelectedPosition(position);

        //选中项的坐标
        market.selectedCode = market.cacheItem.getType() + "," + market.cacheItem.getCode();

        // Forces rows to be rebound so the highlight and selectedRows marks follow the new
        // selection; selectedCode set above has the form "type,code", e.g. "1,A01", and a query
        // started below clears it again.
        market.adapter.notifyDataSetInvalidated();

        // Only an entry for the tapped position with value 1 lets the loop body run;
        // MarketAdapter2.getView writes that entry when it binds the selected row.
        if (!AppConfig2.selectedRows.isEmpty()) {
            Set keySet = AppConfig2.selectedRows.keySet();
            for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
                int i = ((Integer) iterator.next()).intValue();
                if (i != position || ((Integer) AppConfig2.selectedRows.get(Integer.valueOf(i))).intValue() != 1)
                    continue;
                // getType must be a numeric string: parseInt throws NumberFormatException on null
                // or non-numeric text, here and on the next line.
                System.out.println("type:" + Integer.parseInt(market.cacheItem.getType()));
                // The child level is the tapped row's type plus one, e.g. type "1" gives 2.
                int type = Integer.parseInt(market.cacheItem.getType()) + 1;
                if (market.level == 1) {
                    // Level 1 drills down for any child level up to 5. It saves the level-1 list
                    // under history key 1, then builds a path pairing the tapped row with the
                    // child level, e.g. type 1 and code A give "1,A;2," plus
                    // SaleRangeApi.getRangeD().
                    if (type <= 5) {
                    	//记录一级的列表
                        market.historyMap.put(Integer.valueOf(1), market.currentList);

                        //记录了一级的列表选定项目的坐标
                        String categoryPath = market.cacheItem.getType() + "," + market.cacheItem.getCode() + ";" + type + "," + SaleRangeApi.getRangeD();// 条件2
                        System.out.println("省份：" + categoryPath);

                        
                        // The cache key ends with levelCode, whereas the query below passes
                        // secondCode in the same place; on a hit the cached list is shown at once
                        // and categoryPath moves to the new path.
                        if (AppConfig2.resultCache.containsKey(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode)) {
                            market.resultList = (List) AppConfig2.resultCache.get(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode);
                            market.categoryPath = categoryPath;
                            market.showResult(2, market.resultList);
                        } else {
                            // On a miss the progress dialog is shown while the query runs;
                            // categoryPath takes querySaleRange's return value, levelCode records
                            // the child level and selectedCode is cleared.
                            market.progressDialog.show();
                            market.categoryPath = SaleRangeApi.querySaleRange(market, categoryPath, SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode, SaleRangeApi.getRangeZero(), market.callbackHandler);
                            market.levelCode = "" + type;
                            market.selectedCode = null;
                        }
                    }

                } else
                if (market.level == 2) {
                    //条件2
                    if (type < 3) {
                        // At level 2, a child level below 3 saves the current list under history
                        // key 2.
                        market.historyMap.put(Integer.valueOf(2), market.currentList);
                        // Strips the last segment of categoryPath, e.g. "1,A;2,D" becomes "1,A";
                        // categoryPath must contain ';', otherwise lastIndexOf gives -1 and
                        // substring throws.
                        market.parentPath = market.categoryPath.substring(0, market.categoryPath.lastIndexOf(";"));
                        
                        //这里是条件1+类型坐标+省份坐标
                        String categoryPath = market.parentPath + ";" + market.cacheItem.getType() + "," + market.cacheItem.getCode() + ";" + type + "," + SaleRangeApi.getRangeD();// 条件2
                        System.out.println("条件2：" + categoryPath);
                        
                        // The new path appends the tapped row and child level to the parent, e.g.
                        // parent "1,A" and a type-1 row with code B give "1,A;1,B;2," plus
                        // getRangeD(); pinpaiRadio is checked on both the hit and the miss path.
                        if (AppConfig2.resultCache.containsKey(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode)) {
                            market.resultList = (List) AppConfig2.resultCache.get(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode);
                            market.categoryPath = categoryPath;
                            market.showResult(2, market.resultList);                         
                            market.pinpaiRadio.setChecked(true);
                        } else {
                            market.progressDialog.show();
                            market.pinpaiRadio.setChecked(true);
                            market.categoryPath = SaleRangeApi.querySaleRange(market, categoryPath, SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode, SaleRangeApi.getRangeZero(), market.callbackHandler);
                            market.levelCode = "" + type;
                            market.selectedCode = null;
                        }
                    }
                    // Not an else of the check above, but the two conditions never both hold; this
                    // branch saves the list in cacheMap under key 1 instead of historyMap.
                    if (type == 3) {
                        market.cacheMap.put(Integer.valueOf(1), market.currentList);
                        // This prints the type of the clicked row.
                        System.out.println("条件1：" + market.cacheItem.getType());
                        market.parentPath = market.categoryPath.substring(0, market.categoryPath.lastIndexOf(";"));
                        // Example: parent "1,A" and a type-2 row with code B give "1,A;2,B;3,"
                        // plus getRangeD().
                        String categoryPath = market.parentPath + ";" + market.cacheItem.getType() + "," + market.cacheItem.getCode() + ";" + type + "," + SaleRangeApi.getRangeD();// 条件2
                        System.out.println("条件2：" + categoryPath);
                        if (AppConfig2.resultCache.containsKey(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode)) {
                            market.resultList = (List) AppConfig2.resultCache.get(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode);
                            market.categoryPath = categoryPath;
                            market.showResult(2, market.resultList);
                        } else {
                            market.progressDialog.show();
                            market.categoryPath = SaleRangeApi.querySaleRange(market, categoryPath, SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode, SaleRangeApi.getRangeZero(), market.callbackHandler);
                            market.levelCode = "" + type;
                            market.selectedCode = null;
                        }
                        // The hint is shown
                        // whenever the child type is 3.
                        market.noDataHint.setVisibility(View.VISIBLE);
                    } else {
                        // Reached at level 2 for every child level other than 3, including the
                        // drill-down branch above.
                        market.noDataHint.setVisibility(View.GONE);
                    }
                    
                }else if(market.level == 3)
                {
                	// Level 3 drills down only when the child level is 3, saving the list under
                	// history key 3; other rows just hide the hint.
                	if(type==3)
                	{
                		 market.historyMap.put(Integer.valueOf(3), market.currentList);
                         System.out.println("条件1：" + market.cacheItem.getType());
                         market.parentPath = market.categoryPath.substring(0, market.categoryPath.lastIndexOf(";"));
                         String categoryPath = market.parentPath + ";" + market.cacheItem.getType() + "," + market.cacheItem.getCode() + ";" + type + "," + SaleRangeApi.getRangeD();// 条件2
                         System.out.println("条件1：" + categoryPath + ";" + market.selectedPath);
                         if (AppConfig2.resultCache.containsKey(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode)) {
                             market.resultList = (List) AppConfig2.resultCache.get(categoryPath + SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.levelCode);
                             market.categoryPath = categoryPath;
                             market.showResult(2, market.resultList);
                         } else {
                             market.progressDialog.show();
                             market.categoryPath = SaleRangeApi.querySaleRange(market, categoryPath, SaleRangeApi.getRangePrefix() + market.tobaCode + ";" + market.secondCode, SaleRangeApi.getRangeZero(), market.callbackHandler);
                             market.levelCode = "" + type;
                             market.selectedCode = null;
                         }
                         // Shown after either the cache hit or the start of the query.
                         market.noDataHint.setVisibility(View.VISIBLE);
                	}else
                	{
                         market.noDataHint.setVisibility(View.GONE);
                	}
                }

            }

        }
    }
}
