/*
 * Static helpers for the sales screens: a connectivity check, an MD5 hex digest, and two marks
 * kept in the "zlsession" preferences, the table mark also cached in a static field. getSession
 * and getState only produce the current time in milliseconds, and saveSession and saveState store
 * it. The expiry entry points all show one dialog whose button runs LogoutDialogListener. logout
 * empties both preference files, the AppConfig2 caches and the screen stack, then starts the login
 * screen. The parse aliases all go through parseValue.
 */
package com.mobile.sales.soap.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

/**
 * 会话与工具方法: network check, password encoding, the stored marks of the business-name table and
 * of the sales data, the "log in again" dialog and logout, and the parsing of the figures.
 */
public class SessionUtils {
	private static final String PREFS = "zlsession";
	/**
	 * Cached copy of the stored table mark: "0" until saveSession or isTableReady sets it, and
	 * again after logout.
	 */
	private static String table = "0";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** MD5 of the password, in hex, as sent to the server and stored. */
	public static String encodePassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// b & 0xff turns the signed byte into 0..255 so %02x writes exactly two digits, e.g.
			// byte -1 gives "ff"; the 16-byte digest becomes 32 characters.
			for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// The platform always provides MD5 and UTF-8, so this is not expected; wrapping keeps
			// the method free of checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** The time stamp of this load: stored as the mark of the business-name table. */
	public static String getSession() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static void saveSession(Context context, String session) {
		table = session;
		// commit writes synchronously, so the mark is stored before the call returns.
		prefs(context).edit().putString("table", session).commit();
	}

	/** Whether the business names have been loaded into the local table. */
	public static boolean isTableReady(Context context) {
		String stored = prefs(context).getString("table", null);
		// Refreshes the cached mark from storage, so after a restart getTableName returns the
		// stored value once this has run.
		if (stored != null) table = stored;
		return stored != null;
	}

	/** The time stamp the business names were loaded at, "0" for none. */
	public static String getTableName() {
		return table;
	}

	public static String getState() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static void saveState(Context context, String state) {
		prefs(context).edit().putString("state", state).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, 0);
	}

	/** The session on the server is gone: asks the user to log in again. */
	public static void handleInvalidSession(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("登录已失效，请重新登录")
				.setPositiveButton("确定", new LogoutDialogListener(activity)).show();
	}

	public static void onSessionExpired(Activity activity) { handleInvalidSession(activity); }
	public static void handleKickOut(Activity activity) { handleInvalidSession(activity); }
	public static void handleSessionTimeout(Activity activity) { handleInvalidSession(activity); }
	public static void redirectToLogin(Activity activity) { handleInvalidSession(activity); }

	/** Forgets the login and the cached data, closes the analysis screens and opens the login. */
	public static void logout(Context context) {
		context.getSharedPreferences("zlreturn", 0).edit().clear().commit();
		prefs(context).edit().clear().commit();
		// Clearing the preferences does not touch the static copy, so it is reset here by hand.
		table = "0";
		AppConfig2.settingMap.clear();
		AppConfig2.listCache.clear();
		AppConfig2.dataCache.clear();
		AppConfig2.pageCache.clear();
		AppConfig2.saleListCache.clear();
		AppConfig2.failCount = 0;
		// Screens are finished before the login is started; NEW_TASK lets a non-activity context
		// start it, and CLEAR_TOP drops screens above an existing login.
		AppManager.getInstance().finishAll();
		Intent intent = new Intent();
		intent.setClassName(context, "com.zalvalio.mobile.hbzylibrary.pre.LoginActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** A figure as a number; an empty or malformed one counts as 0. */
	public static double parseValue(String value) {
		try {
			// A null value throws on trim and, like an empty or non-numeric one, lands in the
			// catch; e.g. " 12.5 " gives 12.5 and "abc" gives 0.
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseAmount(String value) { return parseValue(value); }
	public static double parseDouble(String value) { return parseValue(value); }
	public static double parseNumber(String value) { return parseValue(value); }
	public static double toDouble(String value) { return parseValue(value); }
}
