/*
 * Holds one static list of activities that count as inside the session. Every joining, leaving and
 * checking method goes through the synchronized join, leave and inside, so all of them share one
 * lock and one list. Membership is by the activity object itself, and an activity that never
 * joined reports false.
 */
package com.mobile.sales.soap.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会话工具: keeps which sales-analysis screens are inside the analysis session. A screen joins it
 * when it opens (init, register, attach, ensureSession, refreshSession) and leaves it when it is left
 * (clear, clearSession, detach); the back key of a screen acts only while it is inside.
 */
public class SessionUtil {
	private static final List<Activity> sessions = new ArrayList<Activity>();

	private static synchronized void join(Activity activity) {
		// Each join first prunes activities that are finishing; the contains check keeps at most
		// one entry per activity.
		for (Iterator<Activity> it = sessions.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) it.remove();
		}
		if (!sessions.contains(activity)) sessions.add(activity);
	}

	private static synchronized void leave(Activity activity) {
		// Removing an activity that is not in the list changes nothing.
		sessions.remove(activity);
	}

	private static synchronized boolean inside(Activity activity) {
		return sessions.contains(activity);
	}

	public static void init(Activity activity) { join(activity); }
	public static void register(Activity activity) { join(activity); }
	public static void attach(Activity activity) { join(activity); }
	public static void ensureSession(Activity activity) { join(activity); }
	public static void refreshSession(Activity activity) { join(activity); }

	public static void clear(Activity activity) { leave(activity); }
	public static void clearSession(Activity activity) { leave(activity); }
	public static void detach(Activity activity) { leave(activity); }

	public static boolean isLoggedIn(Activity activity) { return inside(activity); }
	public static boolean isAttached(Activity activity) { return inside(activity); }
	public static boolean isSessionValid(Activity activity) { return inside(activity); }
}
