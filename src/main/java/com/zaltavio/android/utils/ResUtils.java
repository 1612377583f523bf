/*
 * Looks up strings by id, and resource ids by name within the app's own package.
 */
package com.zaltavio.android.utils;

import android.content.Context;

/**
 * Resource look-ups by id or by name.
 */
public abstract class ResUtils {

	/** The string resId, formatted with formatArgs when there are any. */
	public static String getString(Context context, int resId, Object... formatArgs) {
		// A null or empty argument list takes the plain getString, so a string containing % never
		// goes through the formatter.
		return formatArgs == null || formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
	}

	/** The id of the resource named name of type type ("drawable", "attr", ...) in the app's package; 0 if none. */
	public static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
