/*
 * Looks up the app's SharedPreferences through Storage, always passing the application context
 * derived from the caller's context rather than that context itself.
 */
package com.zaltavio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavio.android.preferences.Storage;

/**
 *
 * 用于获取Preference工具类
 *
 */
public class PreferenceUtils {

    /**
     * 获取Preference
     *
     * @param context
     *            上下文
     * @return Preference
     */
    public static SharedPreferences getPreferences(Context context) {
        Context appContext = context.getApplicationContext();
        return Storage.getStorage(appContext);
    }

}
