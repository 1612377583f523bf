/*
 * Wraps android.util.Log under the single tag in TAG, turning a null message into an empty string
 * before each call and returning the value Log reports.
 */
package com.zaltavio.android.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * Public and mutable, so a change applies to every later log call and to the isDebugabled
	 * check.
	 */
	public static String TAG = "mobdits";

	public static int info(String msg) {
		return Log.i(TAG, (msg == null) ? "" : msg);
	}

	public static int info( String msg, Throwable t ){
		return Log.i(TAG, (msg == null) ? "" : msg , t );
	}
	
	public static int warn(String msg) {
		return Log.w(TAG, (msg == null) ? "" : msg);
	}

	public static int warn( String msg, Throwable t ){
		return Log.w( TAG,
				( msg == null ) ? "" : msg, t );
	}
	
	public static int warn( Throwable t ){
		return Log.w( TAG, t );
	}
	
	public static int debug(String msg) {
		return Log.d(TAG, (msg == null) ? "" : msg);
	}

	public static int debug(String msg, Throwable t) {
		return Log.d(TAG, (msg == null) ? "" : msg, t);
	}

	public static int error(String msg) {
		return Log.e(TAG, (msg == null) ? "" : msg);
	}

	public static int error(String msg, Throwable t) {
		return Log.e(TAG, (msg == null) ? "" : msg, t);
	}
	
	public static String getStackTraceString(Throwable tr){
		return Log.getStackTraceString(tr);
	}

	public static boolean isDebugabled(){
		// True when the system log level set for TAG allows DEBUG output.
		return Log.isLoggable(TAG, Log.DEBUG);
	}
}
