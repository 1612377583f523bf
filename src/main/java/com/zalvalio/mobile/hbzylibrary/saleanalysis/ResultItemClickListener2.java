/*
 * Handles a tap on a row of the brand result list. It stores the tapped SaleItem, marks the row in
 * the adapter and asks the list to redraw. If the shared selectedMap already holds that position
 * with value 1, it drills one level below the item's level. The next query code is built from the
 * item and the current code. The rows for that level come from AppConfig2.resultCache, or from a
 * new querySaleReport call whose answer arrives later through dataHandler. Before it moves down,
 * the rows on screen are kept in firstLevelCache or secondLevelCache.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SaleReportApi;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.Iterator;
import java.util.List;

class ResultItemClickListener2 implements AdapterView.OnItemClickListener {

	final SaleAnaylseSearchResult_pinpai activity;

	ResultItemClickListener2(SaleAnaylseSearchResult_pinpai activity) {
		this.activity = activity;
	}

	// 点击条目后将其编码追加到上一次的条件之后查询，已缓存的结果直接显示
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 设置当前选择的条目
		@SuppressWarnings("unchecked")
		ListView ls = (ListView) parent;
		// The cast relies on the adapter holding SaleItem objects.
		activity.selectedData = (SaleItem) ls.getItemAtPosition(position);
		activity.adapter.setSelectedPosition(position);
		// 记录已选编码
		activity.pendingCode = activity.selectedData.getLevel() + ","
				+ activity.selectedData.getCode();
		
		activity.adapter.notifyDataSetInvalidated();
		
		// selectedMap is filled by ResultListAdapter.getView, which runs on a later layout pass
		// after the invalidation above, so this check sees the previous rendering. A drill-down
		// therefore needs the tapped row to have been drawn as selected already, as on a second
		// tap of the same row. An empty map leaves only the highlight change.
		if (!AppConfig2.selectedMap.isEmpty()) {
			// 遍历已选中的位置
			for (Iterator<Integer> it = AppConfig2.selectedMap
					.keySet().iterator(); it.hasNext();) {
				// Only the key equal to the tapped position with value 1 acts; other keys are
				// passed over.
				int function = it.next();
				// 根据选择的条目限制区域再重新加载条目
				if (function == position
						&& ((Integer) AppConfig2.selectedMap
								.get(function)) == 1) {
					// Levels must be numeric strings or parseInt throws NumberFormatException; the
					// next level is this one plus one, so level "1" gives index 2.
					System.out.println("选择:"
							+ Integer.parseInt(activity.selectedData.getLevel()));
					// 下一级编码
					int index = Integer
							.parseInt(activity.selectedData.getLevel()) + 1;
					// 市场级别为1
					if (activity.backStep == 1) {
						// Here the code starts fresh from the tapped item: level 1, code A and
						// index 2 give "1,A;2," followed by getReportB().
						if (index < 3) {
							// 备份当前页面
							activity.secondLevelCache.put(1,
									activity.currentData);
							// 将当前选中编码作为查询条件。并加上当前编码
							String code = activity.selectedData.getLevel()
									+ ","
									+ activity.selectedData.getCode() + ";" + index
									+ "," + SaleReportApi.getReportB();
							System.out.println("条件2：" + code
									+ SaleReportApi.getReportPrefix()
									+ activity.tobaCode + ";"
									+ activity.secondCode);
							// 将待处理置空
							activity.pendingCode_Str = null;
							// 更新当前查询(当前查询的编码和间返回结果的集合)
							if (!AppConfig2.resultCache.containsKey(code
									+ SaleReportApi
											.getReportPrefix()
									+ activity.tobaCode + ";"
									+ activity.secondCode)) {
								// On a cache miss, querySaleReport returns the code to keep as
								// current, and pendingLevel records the level that
								// SearchResultHandler stores with each returned row.
								activity.progressDialog
										.show();
								activity.currentCode = 
										SaleReportApi
										.querySaleReport(
												activity,
												code,
												SaleReportApi.getReportPrefix()
														+ activity.tobaCode
														+ ";"
														+ activity.secondCode,
												SaleReportApi.getReportZero(),
												activity.dataHandler);
								activity.pendingLevel = index
										+ "";
								activity.pendingCode = null;
							} else {
								// On a cache hit, the stored list is shown at once and no request
								// is made.
								activity.searchItems = 
										(List) AppConfig2.resultCache
										.get(code
												+ SaleReportApi
														.getReportPrefix()
												+ activity.tobaCode
												+ ";"
												+ activity.secondCode);
								activity.currentCode = code;
								activity.adapterItems(2,
										activity.searchItems);
							}
						}
						// Index 3 keeps the path above the tapped level: currentCode "1,A;2,X"
						// with tapped level 2 and code C gives parentCode "1,A" and code
						// "1,A;2,C;3," plus getReportB(). currentCode must contain ';' or
						// substring throws. The hint shows only at this level.
						if (index == 3) {
							// 备份当前页面
							activity.firstLevelCache.put(1,
									activity.currentData);
							// This is printed only when currentItems holds at least two entries.
							if (activity.currentData.size() > 1)
							System.out.println("条件1："
									+ ((SaleItem) activity.currentData
											.get(1)).getCode());
							// 获取code的上级编码
							activity.parentCode = activity.currentCode
									.substring(
											0,
											activity.currentCode
													.lastIndexOf(";"));
							// 将当前选中编码作为查询条件。并加上当前编码
							String code = activity.parentCode
									+ ";"
									+ activity.selectedData.getLevel()
									+ ","
									+ activity.selectedData.getCode() + ";" + index
									+ "," + SaleReportApi.getReportB();
							System.out.println("条件1：" + code
									+ "_code:" + activity.currentCode
									+ SaleReportApi.getReportPrefix()
									+ activity.tobaCode + ";"
									+ activity.secondCode);
							// 将待处理置空
							activity.pendingCode_Str = null;
							// 更新当前查询(当前查询的编码和间返回结果的集合)
							if (!AppConfig2.resultCache.containsKey(code
									+ SaleReportApi
											.getReportPrefix()
									+ activity.tobaCode + ";"
									+ activity.secondCode)) {
								activity.progressDialog
										.show();
								activity.currentCode = 
										SaleReportApi
										.querySaleReport(
												activity,
												code,
												SaleReportApi.getReportPrefix()
														+ activity.tobaCode
														+ ";"
														+ activity.secondCode,
												SaleReportApi.getReportZero(),
												activity.dataHandler);
								activity.pendingLevel = index
										+ "";
								activity.pendingCode = null;
							} else {
								activity.searchItems = 
										(List) AppConfig2.resultCache
										.get(code
												+ SaleReportApi
														.getReportPrefix()
												+ activity.tobaCode
												+ ";"
												+ activity.secondCode);
								activity.currentCode = code;
								activity.adapterItems(2,
										activity.searchItems);
							}
							// 显示提示
							activity.hintText
									.setVisibility(View.VISIBLE);
						} else {
							// 其他级别不显示提示文字
							activity.hintText.setVisibility(View.GONE);
						}
					} else if (activity.backStep == 2) {
						// 限制用户最多到第5级展开
						if (index <= 5) {
							// 备份当前页面
							activity.secondLevelCache.put(2,
									activity.currentData);
							// 获取code的上级编码
							activity.parentCode = activity.currentCode
									.substring(
											0,
											activity.currentCode
													.lastIndexOf(";"));
							// 将当前选中编码作为查询条件。并加上当前编码
							String code = activity.parentCode
									+ ";"
									+ activity.selectedData.getLevel()
									+ ","
									+ activity.selectedData.getCode() + ";" + index
									+ "," + SaleReportApi.getReportB();
							System.out.println("条件4：" + code
									+ SaleReportApi.getReportPrefix()
									+ activity.tobaCode + ";"
									+ activity.secondCode);
							// 更新当前查询(当前查询的编码和间返回结果的集合)
							if (!AppConfig2.resultCache.containsKey(code
									+ SaleReportApi
											.getReportPrefix()
									+ activity.tobaCode + ";"
									+ activity.secondCode)) {
								// Step 2 reaches at most level 5 and builds its code like index 3
								// above, but unlike step 1 it leaves pendingCode_Str as it was.
								// Any other backStep value does nothing.
								activity.progressDialog
										.show();
								activity.currentCode = 
										SaleReportApi
										.querySaleReport(
												activity,
												code,
												SaleReportApi.getReportPrefix()
														+ activity.tobaCode
														+ ";"
														+ activity.secondCode,
												SaleReportApi.getReportZero(),
												activity.dataHandler);
								activity.pendingLevel = index
										+ "";
								activity.pendingCode = null;
							} else {
								activity.searchItems = 
										(List) AppConfig2.resultCache
										.get(code
												+ SaleReportApi
														.getReportPrefix()
												+ activity.tobaCode
												+ ";"
												+ activity.secondCode);
								activity.currentCode = code;
								activity.adapterItems(2,
										activity.searchItems);
							}
						}
					}

				}
			}
		}
	}
}
