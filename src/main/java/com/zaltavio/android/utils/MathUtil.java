/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number
 * by adding 0.5 before truncating.
 */
package com.zaltavio.android.utils;

import android.content.Context;

public abstract class MathUtil {

	/** dip to pixels at the screen's density, rounded. */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 10 dp gives 10 * 1.5 + 0.5 = 15.5, which truncates to 15.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
