/*
 * A started service that polls the foreground task every 50 ms on a background thread. It shows a
 * re-login screen when this app comes back to the front after a home launcher was in front, or
 * after the screen turned on. The thread and the screen receiver share isLocked, isScreenOn,
 * isScreenTurnToLight and the timing fields without locking. Bringing any other package to the
 * front clears isLocked, so the next return is checked again. One other fixed package gets the
 * same check through OtherAppProtectActivity. onDestroy unregisters the receiver and interrupts
 * the thread, which ends the loop.
 */
package com.zaltavio.hebeizy.login;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.zaltavio.android.agents.ContextLogonManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppProtectedLock extends Service {
	public ActivityManager mActivityManager;
	private Thread protectThread;
	/**
	 * Starts true. It is set true whenever a lock is shown and cleared while an unrelated package
	 * is in front.
	 */
	public boolean isLocked = true;
	private ScreenOnBroadcastReciver sOnBroadcastReciver;
	public Intent lockIntent;
	public Intent otherAppLockIntent;

	public boolean isScreenOn = true;

	private String launchActivityName;

	/**
	 * Set by the screen-on broadcast and consumed by the thread; it forces a lock check even when
	 * the previous package was not a launcher.
	 */
	public boolean isScreenTurnToLight = false;

	private long startTime = 0;
	private boolean isTimerStart = false;

	/**
	 * Package that was in front on the previous poll, used to tell whether the user is returning
	 * from a launcher.
	 */
	private String prePackageName;

	private long sleepTime = 10 * 1000;

	private List<String> homeNames;

	/**
	 * Collects the packages of all activities that answer MAIN with the HOME category, which are
	 * the installed launchers.
	 */
	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		// The launch activity's class name; no lock is started while it is on top.
		launchActivityName = intent.getComponent().getClassName();

		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		lockIntent = new Intent();
		lockIntent.setClass(this, ReLoginActivity.class);
		lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		otherAppLockIntent = new Intent();
		otherAppLockIntent.setClass(this, OtherAppProtectActivity.class);
		otherAppLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startTime = System.currentTimeMillis();

		protectThread = new Thread(new Runnable() {

			@Override
			public void run() {

				List<ActivityManager.RunningTaskInfo> runningTask;
				try {
					for (;;) {
						// Asks for the single top task only.
						runningTask = mActivityManager.getRunningTasks(1);
						if (runningTask != null && runningTask.size() > 0) {
							ActivityManager.RunningTaskInfo info = runningTask.get(0);
							String packageName = info.baseActivity
									.getPackageName();
							if (packageName.equals(getPackageName())) { // 本程序

								// && binds tighter than ||, so a screen-on alone triggers the
								// check even while isLocked is true.
								if (!isLocked && isHome(prePackageName)
										|| isScreenTurnToLight) {

									// The lock screen is shown only when a user session exists,
									// after first trying to restore a remembered one.
									if (isUserLogged()) {

										isLocked = true; // 锁住程序
										isScreenTurnToLight = false;

										long nowtime = System
												.currentTimeMillis();
										long tt = nowtime - startTime;

										// Skips starting ReLoginActivity when the top activity is
										// the launch activity or OtherAppProtectActivity.
										if (!launchActivityName.equals(
												info.topActivity
														.getClassName())
												&& !OtherAppProtectActivity.class
														.getName().equals(
																info.topActivity
																		.getClassName())) {
											Log.e("xixi3", "aa AppProtectedLock.java");
											startActivity(lockIntent);
										}
									}

								}
								// While the screen is off, startTime is recorded once per off
								// period. The screen-on broadcast resets isTimerStart for the next
								// one.
								if (!isScreenOn && !isTimerStart) {
									isTimerStart = true;
									startTime = System.currentTimeMillis();
								}
								if (isScreenOn) {
									startTime = System.currentTimeMillis();
								}
							} else if (packageName
									.equals("com.tobacco.hnzydc")) {
								if (!isLocked && isHome(prePackageName)
										|| isScreenTurnToLight) {

									isScreenTurnToLight = false;

									isLocked = true; // 锁住程序

									otherAppLockIntent
											.putExtra(
													OtherAppProtectActivity.APP_NAME,
													"com.tobacco.hnzydc");
									startActivity(otherAppLockIntent);
								}
							} else {
								// Unlocks so a later return is checked again, and refreshes
								// startTime when the user has just left this app.
								isLocked = false;
								if (getPackageName().equals(prePackageName)) {
									startTime = System.currentTimeMillis();
								}
							}
							prePackageName = packageName;
						}

						// Polls every 50 ms. An interrupt during sleep throws
						// InterruptedException, which leaves the loop and ends the thread.
						Thread.sleep(50);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		protectThread.setName("保护密码线程");
		protectThread.start();

		sOnBroadcastReciver = new ScreenOnBroadcastReciver();
		IntentFilter recevierFilter = new IntentFilter();
		recevierFilter.addAction(Intent.ACTION_SCREEN_ON);
		recevierFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(sOnBroadcastReciver, recevierFilter);
		super.onCreate();
	}

	protected boolean isUserLogged() {
		// Tries to restore a remembered session first, then reports whether a user is logged in.
		if (!ContextLogonManager.get(AppProtectedLock.this).isUserLogged()) {
			ContextLogonManager.get(AppProtectedLock.this)
					.restoreRememberedLoggedSession();
		}
		return ContextLogonManager.get(AppProtectedLock.this).isUserLogged();
	}

	private boolean isHome(String packageName) {
		// The launcher list is built lazily on first use and cached for the life of the service.
		if (null == homeNames) {
			homeNames = getHomes();
		}
		if (null == homeNames) {
			return false;
		}
		for (String homeNmae : homeNames) {
			if (homeNmae.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	class ScreenOnBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {// 开屏
				isScreenOn = true;
				isScreenTurnToLight = true;
				isTimerStart = false;
			}
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
				isScreenOn = false;
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(sOnBroadcastReciver);
		protectThread.interrupt();
		super.onDestroy();
		handAction(this);
	}

	public static void handAction(Context context) {
	}

}
