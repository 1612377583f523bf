/*
 * Application subclass carrying mutable static state shared across the app: the main activity,
 * login-dialog result and error text, and myID starting at "-1".
 */
package com.zaltavio.android;

import android.app.Activity;

import com.zaltavio.android.uis.BaseApplication;

public class MobDits extends BaseApplication {
    public static Activity mainActivity;
    public static String LOGIN_DIALOG_RESULT = "";
    public static String LOGIN_DIALOG_ERRMSG = "";
    public static String myID = "-1";
}
