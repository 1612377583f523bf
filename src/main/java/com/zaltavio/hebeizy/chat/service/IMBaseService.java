/*
 * Base service that turns incoming chat messages or task items into system notifications. Each
 * notifyClient overload checks the "foregroundService" preference and sets the activity to open.
 * It then calls its matching setNotification to build the notification, adds LED, sound and
 * vibration according to preferences, and posts it under the helper's id plus a random offset
 * while a partial wake lock is held. The helper and counter map are set in onCreate, so the notify
 * methods need onCreate to have run first. mNotification and mNotificationIntent are scratch state
 * passed between notifyClient and setNotification.
 */
package com.zaltavio.hebeizy.chat.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.util.IMNotificationHelper;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.work.WebviewAty_oalccl;

import java.util.Map;
import java.util.Random;

public abstract class IMBaseService extends Service {

    /**
     * Used as the wake lock tag.
     */
    private static final String APP_NAME = "smartfront";

    /**
     * Ticker previews are cut to at most this many characters.
     */
    private static final int MAX_TICKER_MSG_LEN = 50;

    private static final String TAG = "IMBaseService";

    protected static int SERVICE_NOTIFICATION = 1;

    private NotificationManager mNotificationManager;

    /**
     * Count of notifications per key (sender jid or task id), read and incremented by
     * setNotification to fill the notification's number.
     */
    private Map<String, Integer> mNotificationCount;

    private Map<String, Integer> mNotificationId;

    private Vibrator mVibrator;

    /**
     * Created in onCreate; notifyClient holds it only while one notification is built and posted.
     */
    protected PowerManager.WakeLock mWakeLock;

    /**
     * Replaced by each setNotification call and then changed by setLEDNotification and
     * notifyClient, so those steps must come after it.
     */
    private Notification mNotification;

    /**
     * Assigned by notifyClient before setNotification adds extras and wraps it in a PendingIntent.
     */
    private Intent mNotificationIntent;

    private IMNotificationHelper mNotificationHelper;


    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered here, so binding to this class yields no IBinder.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "called onCreate()");
        super.onCreate();

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);

        // 注册Notification管理器
        addNotificationMGR();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "called onStartCommand()");
        // If the system kills the service, it is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    /**
     * 注册Notification管理器
     */
    private void addNotificationMGR() {
        // The helper, counter map and notification manager all come from the helper singleton
        // built on the application context.
        mNotificationHelper = IMNotificationHelper.getInstance(getApplicationContext());
        mNotificationManager = mNotificationHelper.getNotificationManager();
        mNotificationCount = mNotificationHelper.getNotificationCountMap();
        mNotificationId = mNotificationHelper.getNotificationIdMap();
    }

    /**
     * 消息提醒
     */
    protected void notifyClient(String fromJid, String fromUserName, String message, int isGroup, boolean showNotification) {

        // Both the caller's flag and the preference (default true) must be true. Otherwise nothing
        // is posted and no counter changes.
        if (showNotification && IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("foregroundService", true)) {

            mNotificationIntent = new Intent(getApplicationContext(), ChatActivity.class);
            mWakeLock.acquire();

            // Update the notification
            setNotification(fromJid, fromUserName, isGroup, message);

            setLEDNotification();

            // Sound is added only when "silientnotify" is true: the settings screen's sound switch
            // stores its checked state under this key.
            if (IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("silientnotify", true)) {
                mNotification.defaults |= Notification.DEFAULT_SOUND;
            }

            //Whether user want vibrate or not for notification
            boolean vibraNotify = IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("vibration", false);
            if (vibraNotify) {
                // These bits are ORed onto defaults, which the JELLY_BEAN branch cleared to 0, so
                // only the chosen effects apply.
                mNotification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            int notifyId = mNotificationHelper.addNewNotification(fromJid);
            int i = new Random().nextInt(10000);
            // A random offset from 0 to 9999 is added to the helper's id, so repeated messages
            // from one sender usually get distinct ids and show as separate entries. For example,
            // helper id 3 plus 512 posts as 515.
            mNotificationManager.notify(notifyId + i, mNotification);
            mWakeLock.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setNotification(String fromJid, String fromUserName, int isGroup, String message) {

        int mNotificationCounter = 0;
        if (mNotificationCount.containsKey(fromJid))
            mNotificationCounter = mNotificationCount.get(fromJid);

        // The first notification for a key stores 1, the second stores 2, and so on.
        ++mNotificationCounter;
        mNotificationCount.put(fromJid, mNotificationCounter);
        // Build notification
        String title = "";
        // The title falls back to the jid when the name is null or empty.
        if (fromUserName != null && fromUserName.length() != 0) {
            title = fromUserName;
        } else {
            title = fromJid;
        }

        String ticker = "";
        boolean isTicker = IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("ticker", true);
        if (isTicker) {
            // Preview rule: with no newline, end is 0 and the whole message is kept. "hi\nthere"
            // gives end 2 and the preview "hi [...]". A single line of 80 characters gives end 50,
            // so the first 50 characters plus " [...]". A newline at index 0 also leaves the whole
            // message.
            int end = message.indexOf('\n');
            if (end < 0) end = 0;
            if (end > MAX_TICKER_MSG_LEN || message.length() > MAX_TICKER_MSG_LEN)
                end = MAX_TICKER_MSG_LEN;
            String messagePreview = message;
            if (end > 0) messagePreview = message.substring(0, end) + " [...]";
            ticker = title + ":" + messagePreview;
        } else {
            ticker = title;
        }

        //更改聊天类型，确定弹出的界面
        int chatType = isGroup;
        Logger.e(fromJid + " @ " + fromUserName + " @ " + chatType);

        mNotificationIntent.putExtra("oppositeUid", fromJid);
        mNotificationIntent.putExtra("oppositeName", fromUserName);
        mNotificationIntent.putExtra("chatType", chatType);

        int notifyId = mNotificationHelper.addNewNotification(fromJid);
        // The request code is the helper's id for this jid. With FLAG_UPDATE_CURRENT, an existing
        // matching PendingIntent gets its extras replaced by these.
        PendingIntent pendingIntent = PendingIntent.getActivity(IMBaseService.this, notifyId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Title and content text differ between the builder branches here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // On JELLY_BEAN and later, the title is fixed and the text is "name:message".
            // setDefaults(0) clears defaults so that only the sound and vibrate bits added later
            // take effect.
            mNotification = new Notification.Builder(IMBaseService.this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle("消息")
                    .setContentText(title + ":" + message)
                    .setTicker(ticker)
                    .setContentIntent(pendingIntent)
                    .setDefaults(0)
                    .build();
            // Plain assignment resets flags, so the FLAG_SHOW_LIGHTS bit added later by
            // setLEDNotification survives only because that call comes afterwards.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        } else {
            // Below JELLY_BEAN, the sender is the title and the raw message is the text.
            mNotification = new Notification.Builder(IMBaseService.this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(ticker)
                    .setContentIntent(pendingIntent)
                    .build();
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        // The number is set only from the second notification for a key onward. For example, a
        // third message shows 3.
        if (mNotificationCounter > 1) {
            mNotification.number = mNotificationCounter;
        }
    }

    /**
     * Task variant of the same flow: it opens WebviewAty_oalccl and keys its counter and ids by
     * taskId.
     */
    protected void notifyClient(String taskId, String systemName, String taskUrl, String message, int isGroup, boolean showNotification) {

        if (showNotification && IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("foregroundService", true)) {

            mNotificationIntent = new Intent(getApplicationContext(), WebviewAty_oalccl.class);
            mWakeLock.acquire();

            // Update the notification
            setNotification(taskId, systemName, taskUrl, isGroup, message);

            setLEDNotification();

            if (IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("silientnotify", true)) {
                mNotification.defaults |= Notification.DEFAULT_SOUND;
            }

            //Whether user want vibrate or not for notification
            boolean vibraNotify = IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("vibration", false);
            if (vibraNotify) {
                mNotification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            int notifyId = mNotificationHelper.addNewNotification(taskId);
            int i = new Random().nextInt(10000);
            mNotificationManager.notify(notifyId + i, mNotification);
            mWakeLock.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setNotification(String taskId, String systemName, String taskUrl, int isGroup, String message) {

        // Same counter step as the chat variant, keyed by taskId.
        int mNotificationCounter = 0;
        if (mNotificationCount.containsKey(taskId))
            mNotificationCounter = mNotificationCount.get(taskId);

        ++mNotificationCounter;
        mNotificationCount.put(taskId, mNotificationCounter);
        // Build notification
        String title = "";
        // The title falls back to taskId when systemName is null or empty.
        if (systemName != null && systemName.length() != 0) {
            title = systemName;
        } else {
            title = taskId;
        }

        String ticker = "";
        boolean isTicker = IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("ticker", true);
        if (isTicker) {
            int end = message.indexOf('\n');
            if (end < 0) end = 0;
            if (end > MAX_TICKER_MSG_LEN || message.length() > MAX_TICKER_MSG_LEN)
                end = MAX_TICKER_MSG_LEN;
            String messagePreview = message;
            if (end > 0) messagePreview = message.substring(0, end) + " [...]";
            // Unlike the chat variant, the ticker is the preview alone, without a "title:" prefix.
            ticker = messagePreview;
        } else {
            ticker = title;
        }

        //H5要打开的地址
        mNotificationIntent.putExtra("h5", taskUrl);
        // Together with the "h5" URL, this tells the web view activity which task to show.
        mNotificationIntent.putExtra("taskId", taskId);

        int notifyId = mNotificationHelper.addNewNotification(taskId);
        PendingIntent pendingIntent = PendingIntent.getActivity(IMBaseService.this, notifyId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Both branches set the same title and text; only this one clears defaults.
            mNotification = new Notification.Builder(IMBaseService.this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(ticker)
                    .setContentIntent(pendingIntent)
                    .setDefaults(0)
                    .build();
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        } else {
            mNotification = new Notification.Builder(IMBaseService.this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(ticker)
                    .setContentIntent(pendingIntent)
                    .build();
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        if (mNotificationCounter > 1) {
            mNotification.number = mNotificationCounter;
        }
    }

    /**
     * LED灯通知
     */
    private void setLEDNotification() {
        // The preference defaults to true. The LED is green, 300 ms on and 1000 ms off.
        boolean isLEDNotify = IMPreferencesUtil.getInstance(IMBaseService.this).getPreferences().getBoolean("led", true);
        if (isLEDNotify) {
            mNotification.ledARGB = Color.GREEN;
            mNotification.ledOnMS = 300;
            mNotification.ledOffMS = 1000;
            // ORed in so that FLAG_AUTO_CANCEL, set by setNotification, is kept.
            mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
    }

    /**
     * 重置通知计数器
     */
    public void resetNotificationCounter(String jID) {
        // The helper is null until onCreate has run; before that, the call does nothing.
        if (mNotificationHelper != null)
            mNotificationHelper.resetNotificationCounter(jID);
    }

    /**
     * 清除对应的通知图标
     */
    public void clearNotification(String Jid) {
        // Skipped when the helper is not yet set, as in resetNotificationCounter.
        if (mNotificationHelper != null)
            mNotificationHelper.clearNotification(Jid);
    }
}
