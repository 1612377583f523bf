/*
 * Tracks every live screen in one static list so that all of them can be closed together. Each
 * BaseActivity adds itself in onCreate and removes itself in onDestroy, and other activities can
 * join through the static add and remove methods. The list is guarded by locking on itself.
 * finishAllActivity takes a snapshot and empties the list under that lock, then calls finish
 * outside it.
 */
package com.zaltavio.android.uis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's screens (a FragmentActivity, so screens can hold support fragments); keeps
 * the running screens (its own, and others that register) so that all can be closed at once.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Shared by every instance and by outside callers. It holds strong references until removal,
	 * so every add needs a matching remove.
	 */
	private static final List<Activity> runningActivities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addRuningActivity(this);
	}

	@Override
	protected void onDestroy() {
		removeRunningActivity(this);
		super.onDestroy();
	}

	/** A short toast with the text. */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public static void addRuningActivity(Activity activity) {
		synchronized (runningActivities) {
			// The contains check keeps an activity from being listed twice, so one later remove
			// drops it fully.
			if (!runningActivities.contains(activity)) runningActivities.add(activity);
		}
	}

	public static void removeRunningActivity(Activity activity) {
		synchronized (runningActivities) {
			runningActivities.remove(activity);
		}
	}

	/** Finishes every running screen. */
	public static void finishAllActivity() {
		List<Activity> open;
		synchronized (runningActivities) {
			// Finishing from a copy of an emptied list means the removals that the screens'
			// onDestroy later makes find nothing, and they cannot disturb this loop.
			open = new ArrayList<Activity>(runningActivities);
			runningActivities.clear();
		}
		for (Activity activity : open) {
			// Screens that are already finishing are skipped.
			if (!activity.isFinishing()) activity.finish();
		}
	}
}
