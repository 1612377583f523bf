/*
 * Reads the installed package's version from the package manager.
 */
package com.demo.app.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息: the installed version code and name of the app.
 */
public class Config {

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 marks a package the manager could not find.
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty name marks a package the manager could not find.
			return "";
		}
	}
}
