/*
 * Stand-in for com.app.base.common.util.AppConfig of the "com.app.base" library, which cannot be had.
 * Written from its callers in the sales-analysis screens: the same settings as the client's own
 * AppConfig2 (period mode maxRetry, saleListCache, selectedRange), which it extends so that both names
 * share one state, and the selections of the brand list and the search list.
 */
package com.app.base.common.util;

import com.mobile.sales.soap.client.AppConfig2;

import java.util.HashMap;

public class AppConfig extends AppConfig2 {
	/** Rows of the brand list drawn selected: position -> 1. */
	public static HashMap pinpaiSelectedPositions = selectedItems;
	/** Rows of the business-name list drawn selected: position -> 1. */
	public static HashMap searchSelectedPositions = new HashMap();
}
