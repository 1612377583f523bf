/*
 * Holds app-wide state: the running instance as a static singleton, scale factors between the
 * screen size and a 1080 by 1920 design, a list of open activities, and a lazily built SQLHelper.
 * onCreate stores the instance and computes the ratios. The scale helpers then use those ratios to
 * convert design pixel sizes to screen pixels. exitApp finishes the registered activities and ends
 * the process.
 */
package com.demo.app;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.LocationClient;
import com.demo.db.SQLHelper;
import com.zaltavio.hebeizy.SmartFront;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AppApplication extends Application {

	private static AppApplication mAppApplication;
	public static String deviceID;

	private static double ratioWidth;
	private static double ratioHeight;
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Reference design size; each ratio is the screen pixel count divided by one of these.
	 */
	private static int picWidth = 1080;
	private static int picHeight = 1920;

	public static double latitude;
	public static double longitude;

	private ArrayList<Activity> activitys = new ArrayList<Activity>();
	private LocationClient mLocationClient;

	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();

		// getApp returns this static field, so it has to be set before any caller asks for the
		// instance.
		this.mAppApplication = this;

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		ratioWidth = getRatio(screenWidth, picWidth);
		ratioHeight = getRatio(screenHeight, picHeight);  

	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	/**
	 * Walks backward so that removing an entry does not shift the entries still to be checked.
	 */
	public void addActivity(Activity aty) {
		for (int i = activitys.size() - 1; i >= 0; i--) {
			if (activitys.get(i).isFinishing())
				activitys.remove(i);
		}
		activitys.add(aty);
	}

	public void exitApp() {
		if (mLocationClient != null)
			mLocationClient.stop();// 关闭定位服务

		// Finishes every registered activity before the process is killed; finished activities
		// are dropped from the list when a new one registers.
		for (int i = 0; i < activitys.size(); i++) {
			activitys.get(i).finish();
		}

		// Ends the process at once, right after the finish calls are issued.
		System.exit(0);
	}

	// 根据我们UI资料的宽度作为基准，进行比例换算
	private double getRatio(int screenValue, int picValue) {
		// Going through Double.toString gives exact decimal values, and the quotient is rounded
		// half up to two places, e.g. 720 / 1080 gives 0.67 and 1080 / 1080 gives 1.00.
		BigDecimal screenValue_b = new BigDecimal(Double.toString(screenValue));
		BigDecimal picValue_b = new BigDecimal(Double.toString(picValue));
		return screenValue_b.divide(picValue_b, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getRatioWidth() {
		return ratioWidth;
	}

	public double getRatioHeight() {
		return ratioHeight;
	}

	/**
	 * The product is truncated toward zero, e.g. 100 design pixels at a ratio of 0.67 gives 67.
	 */
	public int getRationWidthValue(int width) {
		return (int) (width * ratioWidth);
	}

	public int getRationHeightValue(int height) {
		return (int) (height * ratioHeight);
	}

	public static AppApplication getApp() {
		// Inside the joined app the application is MobDits, so this module's singleton is made on
		// first use from the running application's context.
		if (mAppApplication == null && SmartFront.applicationContext != null) {
			// attachBaseContext has to come before onCreate, because onCreate reads display
			// metrics through the base context and is also where mAppApplication is set. If the
			// running context is null, nothing is built and null is returned.
			AppApplication app = new AppApplication();
			app.attachBaseContext(SmartFront.applicationContext);
			app.onCreate();
		}
		return mAppApplication;
	}

	/**
	 * Built on the first call and reused afterwards, with the static instance as its context;
	 * onTerminate closes it.
	 */
	public SQLHelper getSQLHelper() {
		if (sqlHelper == null)
			sqlHelper = new SQLHelper(mAppApplication);
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		if (sqlHelper != null)
			sqlHelper.close();
		super.onTerminate();
	}

}
