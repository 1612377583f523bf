/*
 * Static helpers that several work screens share: an encrypted user token, a password check,
 * logout, checking for and opening other apps, and downloading and installing an APK. Opening and
 * installing are handed to static methods of WorkFrag.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zaltavio.android.AseUtils;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.login.LoginActivity;
import com.zaltavio.hebeizy.update.InstallInterface;
import com.zaltavio.hebeizy.utils.DownloadAPKUtil;

/**
 * Work methods shared by several screens.
 */
public class PublicMethods {

    /** The token a web app is opened with: the user name, encrypted. */
    public static String encodeUserName(String userName) {
        return AseUtils.encryptAES(userName);
    }

    /** A password must hold a digit, a letter and a special character. */
    public static boolean ispsd(String password) {
        // Three separate scans. For example "abc12!" passes, while "abc123" fails because it has
        // no character outside letters and digits. Any non-ASCII character counts as special. A
        // null password throws.
        return password.matches(".*[0-9].*") && password.matches(".*[a-zA-Z].*")
                && password.matches(".*[^0-9a-zA-Z].*");
    }

    /** Ends the session and shows the login screen. */
    public static void logout(Context context) {
        // The session ends before the login screen starts.
        ContextLogonManager.get(context).userLogout();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the whole task, so back cannot return to a logged-in
        // screen. NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isPkgInstalled(String pkgName, Context context) {
        try {
            // A package that is not installed makes getPackageInfo throw NameNotFoundException,
            // which becomes false.
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(String packageName, Context context, String data) {
        WorkFrag.openApp(packageName, context, data);
    }

    /** Downloads the app at appurl and hands it to the installer. */
    public static void install(String appurl, final Context context) {
        DownloadAPKUtil down = new DownloadAPKUtil(context, appurl);
        // DownloadAPKUtil calls install with the saved file's path, and that path goes to
        // WorkFrag.installApk.
        down.execute(new InstallInterface() {
            @Override
            public void install(String apkPath) {
                WorkFrag.installApk(context, apkPath);
            }
        });
    }
}
