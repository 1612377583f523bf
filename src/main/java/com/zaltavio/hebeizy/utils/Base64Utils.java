/*
 * Converts text to and from Base64 through its UTF-8 bytes, using Android's Base64 class.
 */
package com.zaltavio.hebeizy.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {

	/** The UTF-8 bytes of str in Base64, on one line; "" for null. */
	public static String getBase64(String str) {
		if (str == null) return "";
		// NO_WRAP leaves out the line breaks that the default flags add.
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** The text whose Base64 is str; "" for null. */
	public static String getFromBase64(String str) {
		if (str == null) return "";
		// Input that is not valid Base64 makes decode throw IllegalArgumentException.
		return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
