/*
 * Keeps one shared stack of activities, created lazily under the class lock, so every open screen
 * can be finished at once by finishAll.
 */
package com.mobile.sales.soap.client;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用框架: the stack of open sales-analysis screens, finished together on logout.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) instance = new AppManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		// Drops activities that are already finishing before each add, so closed screens do not
		// pile up; adding the same activity twice keeps two entries.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) it.remove();
		}
		activities.add(activity);
	}

	public void register(Activity activity) {
		addActivity(activity);
	}

	/** Finishes every screen still open. */
	public void finishAll() {
		// Skips screens that are already finishing, then empties the stack so later adds start
		// fresh.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) activity.finish();
		}
		activities.clear();
	}
}
