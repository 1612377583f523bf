/*
 * Process-wide coordinator of the self-upgrade flow. It asks a daemon task helper to sync the
 * app's own record, reads the synced row into a shared AppInfo, compares its version with the
 * installed one, and drives the download and the launch of the package. Daemon callbacks move
 * upgradeAction through the Action stages, and each change is mirrored to the notification
 * adapter. checkUpgrade starts the sync, and downUpgradeApp then either starts a download or opens
 * the finished file, depending on the current stage.
 */
package com.zaltavio.android.apps;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.AppUtils;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.LogUtils;

public class UpgradeManager {
    protected final Context context;
    private static UpgradeManager instance;
    protected UpgradeNotificationAdapter notificationAdapter;
    protected DataDaemonTaskHelper taskHelper;
    protected LocalDataMeta appMeta;
    protected AttachmentsDirectoryHelper directoryHelper;
    protected SQLiteDatabase db;

    /**
     * Current stage of the flow, starting at NoCheck; only onDaemonTaskResult moves it, and the
     * public queries and actions branch on it.
     */
    protected int upgradeAction = Action.NoCheck;
    /**
     * Single shared instance that loadUpgradeAppInfo overwrites in place, so callers holding the
     * returned reference see later refreshes.
     */
    protected final AppInfo upgradeAppInfo = new AppInfo();
    private static final String UpgradeAppId = "ANDROID";
    private static final String UpgradeAppFileName = "update.apk";


    /**
     * Plain int codes for the stages held in upgradeAction; this class only compares them for
     * equality, so they need only be distinct.
     */
    public static class Action {
        public final static int NoCheck = 1;
        public final static int Checking = 2;
        public final static int FoundUpgrade = 3;
        public final static int FinishedDown = 4;
        public final static int Downing = 5;
        public final static int ErrorDown = 6;
    }

     /**
      * Wires up the database, the self-app metadata, the attachment directory, notifications and
      * the daemon task helper, whose results come back through onDaemonTaskResult. It then loads
      * any upgrade record already stored, so upgradeAppInfo is filled before the first check.
      */
     private UpgradeManager(Context context) {
        this.context = context;

        Assert.notNull(context);
         db = AgentDataDbHelper.get(context).getWritableDatabase();
        appMeta = LocalDataMeta.SelfApp;
        directoryHelper = AttachmentsDirectoryHelper.get(context, appMeta);
        notificationAdapter = new UpgradeNotificationAdapter(context);
        taskHelper = new DataDaemonTaskHelper(context, appMeta, new DataDaemonTaskListener() {
            @Override
            public void onResult(DataDaemonTaskResult result) {
                UpgradeManager.this.onDaemonTaskResult(result);
            }
        });

        loadUpgradeAppInfo();
    }

    /**
     * Lazily creates the singleton under a class lock and keys it to the application context, so a
     * passed Activity is not retained; later calls ignore their argument.
     */
    public static UpgradeManager get(Context context) {
        synchronized (UpgradeManager.class) {
            if (instance == null) {
                instance = new UpgradeManager(context.getApplicationContext());
            }
        }

        return instance;
    }

    /**
     * Turns daemon results into stage changes and notifications. When a sync completes, the stored
     * record is reloaded, and an upgrade is announced only if its version code is strictly greater
     * than the installed one.
     */
    private void onDaemonTaskResult(DataDaemonTaskResult result) {
        switch (result.getResultCode()) {
            case DataDaemonTaskResult.DataSyncTasking:
                upgradeAction = Action.Checking;
                break;
            case DataDaemonTaskResult.CompleteSynchronization:
                loadUpgradeAppInfo();
                if (upgradeAppInfo.versionCode > AppUtils.getVersionCode(context)) {
                    upgradeAction = Action.FoundUpgrade;
                    notificationAdapter.notificationUpgrade();
                } else {
                    upgradeAction = Action.NoCheck;
                }
                break;
            case DataDaemonTaskResult.AttachmentDownloading:
            case DataDaemonTaskResult.AttachmentDownloaded:
                float finishedLength = result.getFinishedLength();
                float countLength = result.getCountLength();
                // unknown total size: assume 5 MB
                if (countLength <= 0) countLength = 5.0F * 1024 * 1024;
                // Example: 1,310,720 of 5,242,880 bytes gives 25; a finished length of 0 gives 0
                // without dividing.
                int nProgres = Math.round((finishedLength<=0 ? 0 : (finishedLength/countLength)*100));

                // Capped at 99 while bytes are still arriving, so 100 appears only on
                // CompleteAttachmentDownload.
                if (nProgres >= Constants.DOWN_PROGRESS_MAX) nProgres = Constants.DOWN_PROGRESS_MAX - 1;
                upgradeAction = Action.Downing;
                notificationAdapter.setProgress(nProgres);
                break;
            case DataDaemonTaskResult.CompleteAttachmentDownload:
                notificationAdapter.setProgress(Constants.DOWN_PROGRESS_MAX);
                notificationAdapter.notificationDownloaded();
                upgradeAction = Action.FinishedDown;
                break;
            case DataDaemonTaskResult.ErrorAttachmentDownload:
                notificationAdapter.notificationError();
                upgradeAction = Action.ErrorDown;
                break;
        }
    }

    /**
     * Reads the row whose AID is ANDROID from the self-app table into upgradeAppInfo while holding
     * its lock. If there is no row, the installed version code and name are used, so the later
     * comparison finds no upgrade, and the other fields keep their previous values. The file name
     * is set in both cases.
     */
    AppInfo loadUpgradeAppInfo() {
        synchronized (upgradeAppInfo) {
            String airUID = "AID";
            String airNVER = "NVER";
            String airNAME = "CNAME";
            String airSVER = "SVER";
            String airUPTM = "UPTM";
            String airUPLOG = "UPLOG";
            String airPAGEURL = "PAGEURL";
            String airRTMF = "RTMF";
            String airFORCEDUP = "FORCEDUP";
            
            ContentValues cvls = DbUtils.getSingleRowByKeyValue(db, appMeta.getLocalName(), airUID, UpgradeAppId,
                    new String[]{airUID, airNAME, airSVER, airNVER, airUPTM, airRTMF, airUPLOG, airPAGEURL, airFORCEDUP});

            if (cvls != null) {
                upgradeAppInfo.id = UpgradeAppId;
                upgradeAppInfo.versionCode = cvls.getAsInteger(airNVER);
                upgradeAppInfo.versionName = cvls.getAsString(airSVER);
                upgradeAppInfo.title = cvls.getAsString(airNAME);
                upgradeAppInfo.updateTime = DateUtils.toDateTime(cvls.getAsString(airUPTM));
                upgradeAppInfo.logURL = cvls.getAsString(airUPLOG);
                upgradeAppInfo.newFunctionUrl = cvls.getAsString(airPAGEURL);
                upgradeAppInfo.forceUp = cvls.getAsInteger(airFORCEDUP);
            } else {
                upgradeAppInfo.id = UpgradeAppId;
                upgradeAppInfo.versionCode = AppUtils.getVersionCode(context);
                upgradeAppInfo.versionName = AppUtils.getVersionName(context);
            }
            upgradeAppInfo.fileShortName = UpgradeAppFileName;
        }

        return upgradeAppInfo;
    }

    /**
     * Returns the shared object itself; the lock covers only reading the reference, not later use
     * of its fields.
     */
    public AppInfo getUpgradeAppInfo() {
        synchronized (upgradeAppInfo) {
            return upgradeAppInfo;
        }
    }

    public boolean isUprageIntent(Intent intent) {
        // Matches the extra that the notification adapter's pending intent puts on notification
        // taps.
        return intent.getIntExtra(Constants.ARG_NOTIFICATION, 0) == Constants.NCT_UPGRADE_ID;
    }

    public boolean isFinishedDown() {
    	return upgradeAction == Action.FinishedDown;
    }

    public boolean ifCanDownloadApp() {
        // A download is offered after a found upgrade or after a failed download, the same stages
        // downUpgradeApp acts on.
        return upgradeAction == Action.ErrorDown || upgradeAction == Action.FoundUpgrade;
    }

    public void cancelNotification() {
        // Leaves the notification in place during a download, so the progress display is not
        // removed partway through.
        if (upgradeAction != Action.Downing) {
          notificationAdapter.cancelNotification();
        }
    }

    public void cancelAllNotification() {
      notificationAdapter.cancelNotification();
    }
    
  

    /**
     * Starts the local progress ticker before posting the download of the package into the
     * downloads attachment folder; progress and the outcome arrive later through
     * onDaemonTaskResult.
     */
    private void doDownloadUpgradeApp() {
        notificationAdapter.startDownProgress();
        taskHelper.postAttachDownloadTask(appMeta, "downloads", upgradeAppInfo.fileShortName);
    }

    protected void doIfCanDownloadUpgradeApp() {
        notificationAdapter.cancelNotification();
        doDownloadUpgradeApp();
    }

    public void checkUpgrade() {
    	LogUtils.info("检查更新："+upgradeAction);
        // NoCheck, Checking, FoundUpgrade and FinishedDown post a fresh sync; ErrorDown re-shows
        // the error instead, and Downing does nothing.
        switch (upgradeAction) {
            case Action.NoCheck:
            case Action.Checking:
            case Action.FoundUpgrade:
            case Action.FinishedDown:
                taskHelper.postDataSyncTask();
                break;
            case Action.ErrorDown:
                notificationAdapter.notificationError();
                break;
        }
    }

    public void downUpgradeApp() {
        // From FoundUpgrade or ErrorDown it starts the download. From FinishedDown it hands the
        // downloaded file to an external launcher and clears the notification only if that
        // succeeded; otherwise it shows the exception message. Other stages are ignored.
        switch (upgradeAction) {
            case Action.FoundUpgrade:
            case Action.ErrorDown:
                doIfCanDownloadUpgradeApp();
                break;
            case Action.FinishedDown:
                try {
                    FileUtils.externLaunchFile(context, directoryHelper.getAttachmentFile("downloads", upgradeAppInfo.fileShortName));
                } catch (Exception e) {
                  notificationAdapter.notificationError(e.getMessage());
                  break;
                }

                notificationAdapter.cancelNotification();
                break;
        }
    }
}
