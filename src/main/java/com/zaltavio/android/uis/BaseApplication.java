/*
 * Sets a process-wide crash handler and runs deferred start-up callbacks. Callbacks registered
 * before onCreate wait in a queue, and those registered after it run at once on the caller's
 * thread. The created flag and the queue change together under the queue's lock, so each callback
 * runs exactly once and none is missed.
 */
package com.zaltavio.android.uis;

import android.app.Application;

import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.deamon.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's application: keeps the running instance in {@link #app}, installs the crash handler and,
 * once created, runs the callbacks registered for the application's lazy creation.
 */
public class BaseApplication extends SmartFront {
	private static final List<AppLazyCreateCallback> lazyCallbacks = new ArrayList<AppLazyCreateCallback>();
	private static boolean created;

	/** Work done once the application has been created. */
	public interface AppLazyCreateCallback {
		void onAppLazyCreate(Application application);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		List<AppLazyCreateCallback> callbacks;
		synchronized (lazyCallbacks) {
			created = true;
			// Copying lets the callbacks run outside the lock. A callback registered while they
			// run sees created as true and runs at once.
			callbacks = new ArrayList<AppLazyCreateCallback>(lazyCallbacks);
			lazyCallbacks.clear();
		}
		for (AppLazyCreateCallback callback : callbacks) callback.onAppLazyCreate(this);
	}

	/** Runs the callback when the application is created, or at once if it already is. */
	public static void registerAppLazyCreateCallBack(AppLazyCreateCallback callback) {
		synchronized (lazyCallbacks) {
			if (!created) {
				lazyCallbacks.add(callback);
				return;
			}
		}
		// app is SmartFront's static instance, set in its onCreate before this class marks
		// created.
		callback.onAppLazyCreate(app);
	}
}
