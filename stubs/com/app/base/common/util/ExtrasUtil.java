/*
 * Stand-in for com.app.base.common.util.ExtrasUtil of the "com.app.base" library, which cannot be
 * had. Written from its caller (SaleAnaylseSearch): reads the extras the search page is opened with.
 */
package com.app.base.common.util;

import android.os.Bundle;

public class ExtrasUtil {
	/** "shichang" or "pinpai": the page the search was opened from. */
	public static String getSearchType(Bundle bundle) {
		return bundle == null ? null : bundle.getString("search_back");
	}

	public static String getFirstCode(Bundle bundle) {
		return bundle == null ? null : bundle.getString("first_code");
	}
}
