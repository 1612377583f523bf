/*
 * Maps chat keys to stable Android notification ids and keeps a per-key unread count map, both
 * held by one lazily created shared instance. addNewNotification assigns ids, and
 * clearNotification cancels the id for one key. The static clearAllNotivication cancels everything
 * through the manager kept in a static field.
 */
package com.zaltavio.hebeizy.chat.util;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IMNotificationHelper {

    private static IMNotificationHelper _INSTANCE;

    private Context mContext;

    /**
     * Static although the constructor sets it, so clearAllNotivication does anything only after
     * some instance has been built.
     */
    private static NotificationManager mNotificationManager;

    private Map<String, Integer> mNotificationCount = new HashMap<String, Integer>(2);

    private Map<String, Integer> mNotificationId = new HashMap<String, Integer>(2);

    /**
     * New ids start at 3 because the counter is raised before use.
     */
    private int mLastNotificationId = 2;

    public IMNotificationHelper(Context mContext) {
        this.mContext = mContext;
        this.mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Not synchronized; the first context passed is kept for the life of the instance.
     */
    public static IMNotificationHelper getInstance(Context context) {
        if (_INSTANCE == null) {
            _INSTANCE = new IMNotificationHelper(context);
        }
        return _INSTANCE;
    }


    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public Map<String, Integer> getNotificationCountMap() {
        return mNotificationCount;
    }

    public Map<String, Integer> getNotificationIdMap() {
        return mNotificationId;
    }

    public int getLastNotificationId() {
        return mLastNotificationId;
    }

    /**
     * 根据key 返回对应的notificationId 若不存在则新增一个notificationId
     */
    public int addNewNotification(String key) {
        // Example: with the counter at 2, key "a" gets 3, key "b" gets 4, and "a" again returns 3
        // without moving the counter.
        int notifyId;
        if (mNotificationId.containsKey(key)) {
            notifyId = mNotificationId.get(key);
        } else {
            mLastNotificationId++;
            notifyId = mLastNotificationId;
            mNotificationId.put(key, notifyId);
        }
        return notifyId;
    }


    /**
     * The key keeps its id after cancelling, so a later notification for it reuses the same id.
     */
    public void clearNotification(String Jid) {
        if (mNotificationId.containsKey(Jid)) {
            int notifyId = mNotificationId.get(Jid);
            mNotificationManager.cancel(notifyId);
        }
    }

    public static void clearAllNotivication() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

    /**
     * Reset the notification Counter if the user is
     * looking at the messages of that "chat" session
     *
     * @param userJid
     */
    public void resetNotificationCounter(String userJid) {
        // Only the count is removed; the key's notification id stays mapped.
        mNotificationCount.remove(userJid);
    }


}
