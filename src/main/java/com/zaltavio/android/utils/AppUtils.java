package com.zaltavio.android.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zaltavio.android.MobDits;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.uis.BaseApplication;

/**
 * Static helpers that reach the running Application through MobDits.app; every no-argument method
 * here fails if that field is still null.
 */
public abstract class AppUtils {
	public static Application getApplication() {//get application from MobDits
		return MobDits.app;
	}

	public static Context getContext() {//get application context from MobDits
		return getApplication().getApplicationContext();
	}

	public static User getLoggedUser() {//get user from ContextLogonManager
		return ContextLogonManager.get(getApplication()).getLoggedUser();
	}

	public static boolean isUserLogged() { //check whether a user is logged
		return ContextLogonManager.get(getApplication()).isUserLogged();
	}

	/**
	 * 返回应用version code。
	 * @return
	 */
	public static int getVersionCode() {//get application version code from application
		return getVersionCode(getApplication());
	}

	/**
	 * 返回应用version name。
	 * @return
	 */
	public static String getVersionName() {//get application version name from application
		return getVersionName(getApplication());
	}

	/**
	 * 返回应用数据库的版本号。
	 * @return
	 */
	public static int getDBVersion() { //get database version code from application
		return getDBVersion(getApplication());
	}

	/**
	 * Opening a readable database may run the helper's create or upgrade step, so this is not a
	 * cheap call on first use.
	 */
	public static int getDBVersion(Context context) {
		return AgentDataDbHelper.get(context).getReadableDatabase().getVersion();
	}

	/**
	 * Returns an empty string when the package lookup fails; callers cannot tell that apart from
	 * an empty version name.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pckInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pckInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error(e.getMessage(), e);
		}
		return versionName;
	}

	public static String getAppName(){ //get application name (the package name)
		return getAppName(getApplication());
	}

	public static String getPackageName(){//get package name
		return getPackageName(getApplication());
	}

	public static String getPackageName(Context context) { //get application package name
		return context.getPackageName();
	}

	/**
	 * Returns the package name, not the label shown to users, so it equals
	 * getPackageName(context).
	 */
	public static String getAppName(Context context){ //get application name (the package name)
		return context.getPackageName();
	}

	/**
	 * Returns 0 when the package lookup fails, which reads the same as an unset version code.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pckInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pckInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error(e.getMessage(), e);
		}
		return versionCode;
	}

	public static void registerAppLazyCreateCallBack(BaseApplication.AppLazyCreateCallback callback){
		MobDits.registerAppLazyCreateCallBack(callback);
	}
}
