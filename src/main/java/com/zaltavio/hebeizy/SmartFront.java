/*
 * Publishes the application instance and context in static fields for code that has no context,
 * hands the context to CacheUtil, holds the protect-lock flag, and asks the Tencent location
 * service for a single fix. The static fields are set before super.onCreate, so anything that
 * LitePalApplication's start-up reaches already finds them.
 */
package com.zaltavio.hebeizy;

import org.litepal.LitePalApplication;
import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zaltavio.hebeizy.utils.CacheUtil;

/**
 * The app's application layer: the running instance for code with no context at hand, the protect
 * lock's state, and one-off location requests.
 */
public class SmartFront extends LitePalApplication {
	/**
	 * Null until onCreate runs.
	 */
	public static SmartFront app;
	public static Context applicationContext;
	/** Whether the protect lock is on because the app slept past its time. */
	public static boolean isProtectLockBySleep = false;

	/** Told once of the device's location. */
	public interface LocationChangedListener {
		void onLocationChanged(TencentLocation location);
	}

	@Override
	public void onCreate() {
		app = this;
		applicationContext = getApplicationContext();
		CacheUtil.context = applicationContext;
		super.onCreate();
	}

	public static void changeLockStatus(boolean locked) {
		isProtectLockBySleep = locked;
	}

	/** Asks for one location fix and tells the listener of it. */
	public void requestLocation(final LocationChangedListener listener) {
		// The manager is final so that the anonymous listener can use it to unregister itself.
		final TencentLocationManager manager = TencentLocationManager.getInstance(this);
		manager.requestLocationUpdates(TencentLocationRequest.create(), new TencentLocationListener() {
			@Override
			public void onLocationChanged(TencentLocation location, int error, String reason) {
				// The listener is unregistered on the first callback, whether or not the fix
				// succeeded, so each call gives at most one fix. A failed fix is dropped without
				// telling the listener.
				manager.removeUpdates(this);
				if (error == TencentLocation.ERROR_OK && listener != null) listener.onLocationChanged(location);
			}

			@Override
			public void onStatusUpdate(String name, int status, String desc) {
			}
		});
	}
}
