/*
 * Static helpers: getString reads resources through the application object in SmartFront.app.
 * selectFileFromSDcard opens a file picker for an activity result, and getSelectedFile later
 * unpacks that result to a Uri, or null when the result intent is null.
 */
package com.zaltavio.hebeizy.group;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.SmartFront;

public abstract class Share {
    public static String getString(int id) {
        return SmartFront.app.getString(id);
    }

    public static void selectFileFromSDcard(Activity activity, int requestCode) {
        try {
            String samsungFileAppPackage = "com.sec.android.app.myfiles";
            PackageManager packageManager = activity.getPackageManager();
            // getPackageInfo throws NameNotFoundException when this file-manager package is
            // missing, which drops into the generic ACTION_GET_CONTENT picker; otherwise that
            // app's own pick action is used.
            packageManager.getPackageInfo(samsungFileAppPackage, 0);
            Intent intent = new Intent();
            intent.setAction("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("CONTENT_TYPE", "*/*");
            activity.startActivityForResult(intent, requestCode);
            // Both branches call this right after launching, so either picker is started the same
            // way.
            LaunchProtectLockRunnable.setStartCountTime(false);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.d("选择文件：", "使用默认文件管理器");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
            LaunchProtectLockRunnable.setStartCountTime(false);
        }
    }

    public static Uri getSelectedFile(Intent data) {
        return data != null ? data.getData() : null;
    }
}
