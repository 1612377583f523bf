/*
 * Sorts the running system into one of four constants by reading hidden system properties and the
 * build display string. The checks run in a fixed order and the first match wins: two property
 * keys, then two other keys, then a marker inside Build.DISPLAY, and anything else is SYS_OTHER.
 */
package com.zaltavio.hebeizy.work;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the phone runs, to pick its push channel: "sys_emui" (Huawei),
 * "sys_miui" (Xiaomi), "sys_flyme" (Meizu) or "sys_other".
 */
public class GetSystemUtil {
	public static final String SYS_EMUI = "sys_emui";
	public static final String SYS_MIUI = "sys_miui";
	public static final String SYS_FLYME = "sys_flyme";
	public static final String SYS_OTHER = "sys_other";

	public static String getSystem() {
		// A property counts only when it is non-blank. getProperty gives null on any reflection
		// failure, and hasText treats that as absent.
		if (hasText(getProperty("ro.build.version.emui")) || hasText(getProperty("ro.build.hw_emui_api_level"))) {
			return SYS_EMUI;
		}
		if (hasText(getProperty("ro.miui.ui.version.name")) || hasText(getProperty("ro.miui.ui.version.code"))) {
			return SYS_MIUI;
		}
		// Lower-casing lets any capitalisation of the marker in DISPLAY match.
		if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
			return SYS_FLYME;
		}
		return SYS_OTHER;
	}

	private static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** android.os.SystemProperties.get, which the SDK hides; null when it cannot be read. */
	private static String getProperty(String key) {
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class);
			// get is a static method, so invoke is called with a null receiver.
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}
}
