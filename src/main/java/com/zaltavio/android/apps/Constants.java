/*
 * Shared keys and numbers for the upgrade flow: the progress scale, intent extra names, the
 * notification id and two action codes.
 */
package com.zaltavio.android.apps;

public class Constants {
	public static final int DOWN_PROGRESS_MAX = 100;
	/** The Constant ARG_ACTION. */
	public static final String ARG_ACTION = "__action__";
	public static final String ARG_NOTIFICATION = "__notification__";
	public static final int NCT_UPGRADE_ID = 234590223;
	
	public static final int START_UPGRADE_APP = 1;
	public static final int STOP_UPGRADE_APP = 2;
}
