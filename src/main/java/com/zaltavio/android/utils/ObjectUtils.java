/*
 * Odd jobs: null-tolerant equality that also compares object arrays by content, a WebView zoom
 * setting, and the status bar height read from the platform's dimension resource.
 */
package com.zaltavio.android.utils;

import android.content.Context;
import android.webkit.WebView;

import java.util.Arrays;

public abstract class ObjectUtils {

	/** Equal when both are null, or equals() holds (arrays compared by content). */
	public static boolean nullSafeEquals(Object o1, Object o2) {
		if (o1 == o2) return true;
		if (o1 == null || o2 == null) return false;
		if (o1.equals(o2)) return true;
		// Only object arrays get an element-by-element comparison. Primitive arrays such as int[]
		// fall through to false unless they are the same object.
		if (o1 instanceof Object[] && o2 instanceof Object[]) return Arrays.equals((Object[]) o1, (Object[]) o2);
		return false;
	}

	/** Hides the web view's zoom buttons while keeping pinch zoom. */
	public static void setZoomControlGone(WebView view) {
		view.getSettings().setBuiltInZoomControls(true);
		view.getSettings().setDisplayZoomControls(false);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Gives 0 when the platform has no such dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
