/*
 * Serves as an uncaught exception handler that stores a crash record in the local T_CLIENTLOG
 * table and then ends the app. The record combines the full stack trace and the root cause with
 * the user id, device model, OS, app and database versions, network kind and time. After a 3000 ms
 * pause, every activity is finished and the process is killed.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.apps.UpgradeManager;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.AppUtils;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.MobileInfoUtils;
import com.zaltavio.android.utils.NetUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.UUID;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private String TAG = "crashHandler";
    private Context context;
    private long sleepTime = 3000;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            collectErrMessage(ex);
            Log.e("崩溃信息",ex.toString());
        } finally {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            BaseActivity.finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void collectErrMessage(Throwable error) {
        final String description = getRootCauseMessage(error);
        UpgradeManager.get(context).cancelAllNotification();
        new Thread() {
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        // errorMessage stays null when error is null, so INFORMATION is stored as null.
        String errorMessage = null;
        if (error != null) {
            error.printStackTrace();
            Throwable ex = error.getCause();
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            error.printStackTrace(printWriter);
            // Appends the trace of each cause in turn after the top-level trace, walking getCause
            // until it returns null.
            while (ex != null) {
                ex.printStackTrace(printWriter);
                ex = ex.getCause();
            }
            errorMessage = writer.toString();
            printWriter.close();
        }
        saveErrorMessage(errorMessage, description);
    }

    /**
     * Follows getCause to the deepest throwable and returns its toString; for example, a
     * RuntimeException caused by an IOException with message "x" yields "java.io.IOException: x".
     * A null throwable gives a fixed placeholder message.
     */
    private static String getRootCauseMessage(Throwable t) {
        if (t == null) {
            return "应用程序中未捕获的异常";
        }
        while (t.getCause() != null) {
            t = t.getCause();
        }
        String rootCauseMessage = t.toString();
        return rootCauseMessage;
    }

    private void saveErrorMessage(String errorMessage, String description) {
        String uid = getUid();
        // Each record gets a fresh random UUID as its TID.
        String uniqueId = UUID.randomUUID().toString();
        String phoneModel = MobileInfoUtils.getMobileModel();
        String phoneos = "Android" + MobileInfoUtils.getOSVersion();
        String appVersion = String.valueOf(AppUtils.getVersionCode(context));
        String dbVersion = String.valueOf(AppUtils.getDBVersion(context));
        // Three labels: no connection by default, Wi-Fi when the Wi-Fi check passes, and the "3G"
        // label for any other live connection.
        String netState = "无网络连接";
        if (NetUtils.isNetworkAlive(context)) {
            if (NetUtils.isWifiAlive(context)) {
                netState = "WIFI网络";
            } else {
                netState = "3G网络";
            }
        }
        String logLevel = "1";
        String logType = "error";
        String datetime = DateUtils.toDisplayDateTime(new Date());
        ContentValues values = new ContentValues();
        values.put("TID", uniqueId);
        values.put("UID", uid);
        values.put("PHONEMODEL", phoneModel);
        values.put("PHONEOS", phoneos);
        values.put("APPVERSION", appVersion);
        values.put("DBVERSION", dbVersion);
        values.put("NETSTATE", netState);
        values.put("LOGLEVEL", logLevel);
        values.put("LOGTYPE", logType);
        values.put("INFORMATION", errorMessage);
        values.put("DESCRIPTION", description);
        values.put("DATETIME", datetime);
        // Writes the values as one row of T_CLIENTLOG in the writable agent database.
        DbUtils.saveDataToTableByKeyValue(
                AgentDataDbHelper.get(context).getWritableDatabase(),
                "T_CLIENTLOG", "", values);
    }

    private String getUid() {
        User user = ContextLogonManager.get(context).getLoggedUser();
        // Stores a fixed placeholder string as UID when nobody is logged in.
        return user.isLogged() ? user.getUid() : "无用户登录";

    }
}
