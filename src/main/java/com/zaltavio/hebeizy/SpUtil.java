/*
 * Reads and writes booleans, strings and ints in one private SharedPreferences file, which each
 * call fetches again by name.
 */
package com.zaltavio.hebeizy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small settings (first run, lock switches, counters).
 */
public class SpUtil {
	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		// Private mode means only this app can read the file.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		// commit writes synchronously and blocks the caller until the write ends. Its success flag
		// is not returned.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		// defValue comes back when the key is absent. A key stored with another type throws
		// ClassCastException.
		return sp(context).getBoolean(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void writeInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static int readInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}
}
