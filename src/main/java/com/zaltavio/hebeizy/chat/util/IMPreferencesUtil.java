/*
 * Wraps the private IMsetPreferences store in a lazily created shared instance. The mail unread
 * count is kept there, and each change is announced on the default EventBus.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavio.hebeizy.Events;
import com.zaltavio.hebeizy.SmartFront;

import org.greenrobot.eventbus.EventBus;

public class IMPreferencesUtil {

    private static final String PREFERNAME = "IMsetPreferences";

    private SharedPreferences preference;

    public static IMPreferencesUtil _INTANCE;

    public IMPreferencesUtil(Context context) {
        this.preference = context.getSharedPreferences(PREFERNAME, Context.MODE_PRIVATE);
    }

    public static IMPreferencesUtil getInstance(Context context) {
        if (_INTANCE == null) {
            _INTANCE = new IMPreferencesUtil(context);
        }
        return _INTANCE;
    }

    public SharedPreferences getPreferences() {

        // Reads from the shared instance, not from this, so every instance returns the same store.
        return _INTANCE.preference;
    }

    public static void setEmailUnreadCount(int count) {
        getInstance(SmartFront.app).getPreferences().edit().putInt("IMAP_unreadCount", count).apply();
        // apply writes in the background. The event is posted sticky so a subscriber that
        // registers later still receives the latest count.
        EventBus.getDefault().postSticky(new Events.EmailUnreadCountUpdated(count));
    }

    public static int getEmailUnreadCount() {
        return getInstance(SmartFront.app).getPreferences().getInt("IMAP_unreadCount", 0);
    }

}
