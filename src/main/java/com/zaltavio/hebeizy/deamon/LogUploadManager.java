/*
 * Uploads the locally stored client log rows as JSON through OADataDaemonTaskHelper, within time
 * limits kept in shared preferences. A process-wide instance is created on the first get call.
 * uploadLog checks the login, applies the throttle, reads rows through
 * DbDataQueryHelper.getClientLog and posts them. The listener set in the constructor records the
 * success time and deletes the rows once the task completes.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.PreferenceUtils;

import java.util.List;

public class LogUploadManager {
    private static LogUploadManager _INSTANCE_ = null;
    private Context mContext;
    private DbDataQueryHelper mQueryHelper;
    private SharedPreferences mPreferences;
    public final static String LASTSUCCESSUPDATETIME = "com.zaltavio.hebeizy.deamon.LASTSUCCESSUPDATETIME";
    public final static String LASTPOSTTIME = "com.zaltavio.hebeizy.deamon.LASTPOSTTIME";

    private OADataDaemonTaskHelper mTaskHelper;

    protected LogUploadManager(Context context) {
        // The application context is kept, so the shared instance holds no reference to an
        // activity.
        mContext = context.getApplicationContext();
        mPreferences = PreferenceUtils.getPreferences(context);
        mQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getWritableDatabase());
        // Listener runs when the upload finishes; on TaskComplete it records success time and clears
        // the local log table.
        mTaskHelper = new OADataDaemonTaskHelper(context, new OADeamonTaskListener() {
            @Override
            public void onResult(OADeamonTaskResult result) {

                if (result.getResultCode() == OADeamonTaskResult.TaskComplete) {
                    LogUtils.info("异常日志信息上传成功");
                    setLastUpdateTime(System.currentTimeMillis());
                    mQueryHelper.deleteClientLog();
                } else {
                    // Assumes any other result carries an exception; getE() returning null would
                    // throw.
                    LogUtils.error("上传日志错误：" + result.getE().getMessage());
                }
            }
        });
    }

    public static LogUploadManager get(Context context) {
        // The context passed on the first call builds the instance; contexts from later calls are
        // ignored.
        if (_INSTANCE_ == null) {
            _INSTANCE_ = new LogUploadManager(context);
        }
        return _INSTANCE_;
    }

    public void uploadLog() {
        // When no user is logged in, a remembered session is restored; if that also fails, nothing
        // is uploaded.
        if (!ContextLogonManager.get(mContext).getLoggedUser().isLogged()) {
            ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
            if (!ContextLogonManager.get(mContext).getLoggedUser().isLogged()) {
                return;
            }
        }
        long lastUpdateTime = mPreferences.getLong(LASTSUCCESSUPDATETIME, 0);
        long lastPostTime = mPreferences.getLong(LASTPOSTTIME, 0);
        long currenttime = System.currentTimeMillis();
        // Requires more than 60 s since the last successful upload and more than 10 s since the
        // last post attempt. For example, with the last success at 0 s, the last post at 55 s and
        // the current time at 65 s, the first test passes, but 65 - 55 = 10 is not above 10, so
        // nothing is sent.
        if ((currenttime - lastUpdateTime > 60 * 1000) && (currenttime - lastPostTime > 10 * 1000)) {
            // The attempt time is stored before the rows are read, so a check that finds no rows
            // still starts the 10 s wait.
            setLastPostTime(currenttime);
            List<ContentValues> values = mQueryHelper.getClientLog();
            if (values == null || values.size() == 0) {
                LogUtils.info("无日志信息");
                return;
            }
            JsonMessageEntity jsonEntity = new JsonMessageEntity();
            String json = jsonEntity.toJSON(values);
            mTaskHelper.postUploadExceptionLogs(json);
            LogUtils.info("上传异常日志信息");
        }
    }

    public void setLastUpdateTime(long lastupdateTime) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(LASTSUCCESSUPDATETIME, lastupdateTime);
        editor.commit();
    }

    public void setLastPostTime(long lastposyTime) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(LASTPOSTTIME, lastposyTime);
        editor.commit();
    }
}
