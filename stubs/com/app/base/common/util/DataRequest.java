/*
 * Stand-in for com.app.base.common.util.DataRequest of the "com.app.base" library, which cannot be
 * had. Written from its caller (SaleAnaylseSearchResult): loads the sales analysis of a business code
 * for a range through the client's busGetSaleAnaylse call; the result comes to the handler as message 102.
 */
package com.app.base.common.util;

import android.content.Context;
import android.os.Handler;

import com.mobile.sales.soap.client.BusinessApi;

public class DataRequest {
	private static final String QUERY_PREFIX = "9,";
	private static final String QUERY_SUFFIX = "0";

	public static String getQueryPrefix() {
		return QUERY_PREFIX;
	}

	public static String getQuerySuffix() {
		return QUERY_SUFFIX;
	}

	public static String load(Context context, String code, String range, String showType, Handler handler) {
		return BusinessApi.querySaleAnalyse(context, code, range, showType, handler);
	}
}
