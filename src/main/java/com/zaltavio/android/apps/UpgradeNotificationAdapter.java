/*
 * Owns a single notification slot, posting every upgrade message under one id so each new message
 * replaces the last. Event messages (found, downloaded, error) first cancel whatever is showing,
 * including the progress ticker. Download progress comes from a Handler loop that repaints a
 * custom RemoteViews layout every 600 ms from the count field, which setProgress updates. Tapping
 * any of these notifications opens UpgradeActivity with the upgrade extra.
 */
package com.zaltavio.android.apps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.surekam.android.R;
import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.uis.UpgradeActivity;
import com.zaltavio.android.utils.AppUtils;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.ResUtils;

class UpgradeNotificationAdapter {
    /**
     * With no argument, the Handler binds to the looper of the constructing thread, and the
     * progress loop runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Latest progress percentage, never above 100, read by the progress loop on each tick.
     */
    private int count = 0;
    private Runnable progressRuning;
    private Notification notification;
    private PendingIntent downPdgIntent;
    private final Context context;
    private String errorTitle;
    private String errorInfo;
    private String finishedTitle;
    private String finishedInfo;
    private String downingTitle;
    private String foundTitle;
    private String foundInfo;

    private NotificationManager nMgr;
    private final MobDitsConfig config;
    private RemoteViews downProgressView;

    public UpgradeNotificationAdapter(Context context) {
        this.context = context;
        this.config = MobDitsConfig.get(context);
        initComponents(context);
    }

    /**
     * Uses the old Notification constructor; resolveProgressNotification then sets its flags, view
     * and intent directly as fields.
     */
    protected Notification buildNotification(int iconid, CharSequence tickerText) {
        return new Notification(iconid, tickerText, System.currentTimeMillis());
    }

    /**
     * Builds a one-off message whose tap fires the shared pending intent.
     */
    private Notification buildEventNotification(int iconid, CharSequence tickerText, CharSequence title, CharSequence text) {
        return new Notification.Builder(context)
                .setSmallIcon(iconid)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(downPdgIntent)
                .build();
    }

    protected PendingIntent buildPendingIntent() {
        Intent startIntent = new Intent(context, UpgradeActivity.class);
        // This extra is what UpgradeManager.isUprageIntent checks when the activity starts.
        startIntent.putExtra(Constants.ARG_NOTIFICATION, Constants.NCT_UPGRADE_ID);

        return PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE); // Android 12+ needs a mutability flag
    }

    protected Notification resolveProgressNotification() {
        // Creates the ongoing progress notification once and reuses it, refreshing only its
        // timestamp on later ticks; FLAG_ONGOING_EVENT keeps the user from dismissing it during a
        // download.
        if (notification == null) {
        	 String titleText = ResUtils.getString(context, R.string.mobdits_upgrade_downing_title, ResUtils.getString(context, R.string.login_title_one));
            notification = buildNotification(android.R.drawable.stat_sys_download, titleText);
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = downProgressView;
            notification.contentIntent = downPdgIntent;
        } else {
            notification.when = System.currentTimeMillis();
        }

        return notification;
    }

    /**
     * Loads all titles and messages once, several of them formatted with the login_title_one
     * string. It then sets up the progress layout at the current count, builds the pending intent
     * and creates the repeating progress task.
     */
    protected void initComponents(Context context) {
        Assert.notNull(context);
        nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        downProgressView = new RemoteViews(AppUtils.getPackageName(context), R.layout.mobdits_upgrade_downing_notification);

        downingTitle = ResUtils.getString(context, R.string.mobdits_upgrade_downing_title, ResUtils.getString(context, R.string.login_title_one));
        foundTitle = ResUtils.getString(context, R.string.mobdits_upgrade_found_title, ResUtils.getString(context, R.string.login_title_one));
        foundInfo = ResUtils.getString(context, R.string.mobdits_upgrade_found_info);
        errorTitle = ResUtils.getString(context, R.string.mobdits_upgrade_error_title, ResUtils.getString(context, R.string.login_title_one));
        errorInfo = ResUtils.getString(context, R.string.mobdits_upgrade_error_info);
        finishedTitle = ResUtils.getString(context, R.string.mobdits_upgrade_downloaded_title, ResUtils.getString(context, R.string.login_title_one));
        finishedInfo = ResUtils.getString(context, R.string.mobdits_upgrade_downloaded_info);

        downProgressView.setProgressBar(R.id.downloadProgressBar, Constants.DOWN_PROGRESS_MAX, count, false);
        downProgressView.setImageViewResource(R.id.downloadImageView, android.R.drawable.stat_sys_download);
        downProgressView.setTextViewText(R.id.downloadInfoTextview, downingTitle);
        downProgressView.setTextViewText(R.id.downloadProgressTextView, count + "%");
        downPdgIntent = buildPendingIntent();

        // Each tick copies count into the bar and the percent label, then reposts itself after 600
        // ms. setProgress caps count at 100, so the count test always passes, and the loop stops
        // only when cancelNotification or endDownProgress removes the callback.
        progressRuning = new Runnable() {
            @Override
            public void run() {
                Notification notification = resolveProgressNotification();
                notification.contentView.setProgressBar(R.id.downloadProgressBar, Constants.DOWN_PROGRESS_MAX, count, false);
                notification.contentView.setTextViewText(R.id.downloadProgressTextView, count + "%");
                nMgr.notify(Constants.NCT_UPGRADE_ID, notification);
                if (count <= Constants.DOWN_PROGRESS_MAX) {
                    handler.postDelayed(progressRuning, 600);
                }
            }
        };
    }

    /**
     * Clears any previous message and resets count to 0 before starting the loop, so a new
     * download never shows the old percentage.
     */
    public UpgradeNotificationAdapter startDownProgress() {
        cancelNotification();
        count = 0;
        handler.post(progressRuning);
        return this;
    }

    public UpgradeNotificationAdapter endDownProgress() {
        handler.removeCallbacks(progressRuning);
        return this;
    }

    public UpgradeNotificationAdapter setProgress(int nProgres) {
        // Values above 100 are clamped: 130 becomes 100, while 42 is stored as is.
        count = nProgres > Constants.DOWN_PROGRESS_MAX ? Constants.DOWN_PROGRESS_MAX : nProgres;
        return this;
    }

    public UpgradeNotificationAdapter cancelNotification() {
        // The loop is stopped before the notification is removed, so a pending tick cannot repost
        // it right after the cancel.
        handler.removeCallbacks(progressRuning);
        
        nMgr.cancel(Constants.NCT_UPGRADE_ID);
        nMgr.cancel(Constants.NCT_UPGRADE_ID);
        nMgr.cancel(Constants.NCT_UPGRADE_ID);
        
        return this;
    }

    public UpgradeNotificationAdapter notificationError() {
        cancelNotification();

        Notification notification = buildEventNotification(android.R.drawable.stat_notify_error, errorTitle, errorTitle, errorInfo);
        nMgr.notify(Constants.NCT_UPGRADE_ID, notification);
        return this;
    }
    
    public UpgradeNotificationAdapter notificationError(String  errorMsg) {
        cancelNotification();

        // Uses the given message as ticker and title, with the downloaded-info text as the body.
        Notification notification = buildEventNotification(android.R.drawable.stat_notify_error, errorMsg, errorMsg, finishedInfo);
        nMgr.notify(Constants.NCT_UPGRADE_ID, notification);
        return this;
    }

    public UpgradeNotificationAdapter notificationDownloaded() {
        cancelNotification();

        Notification notification = buildEventNotification(android.R.drawable.stat_sys_download_done, finishedTitle, finishedTitle, finishedInfo);
        // Adds the default sound to this message.
        notification.defaults = Notification.DEFAULT_SOUND;
        nMgr.notify(Constants.NCT_UPGRADE_ID, notification);
        return this;
    }

    public UpgradeNotificationAdapter notificationUpgrade() {
        cancelNotification();

        Notification notification = buildEventNotification(android.R.drawable.stat_sys_download, foundTitle, foundTitle, foundInfo);
        notification.defaults = Notification.DEFAULT_SOUND;
        nMgr.notify(Constants.NCT_UPGRADE_ID, notification);
        return this;
    }
}
