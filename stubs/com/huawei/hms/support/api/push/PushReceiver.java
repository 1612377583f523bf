/*
 * Stand-in for Huawei HMS's PushReceiver (the HMS push SDK cannot be had). A broadcast receiver that hands the
 * push intents to the callbacks work.PushReceiverExample overrides: a token ("token" extra), a pass-through
 * message ("msg" bytes), a notification event ("event" name), the channel state ("pushState").
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_STATE = "com.huawei.intent.action.PUSH_STATE";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case ACTION_TOKEN: onToken(context, extras.getString("token"), extras); break;
            case ACTION_MESSAGE: onPushMsg(context, extras.getByteArray("msg"), extras); break;
            case ACTION_EVENT: onEvent(context, Event.valueOf(extras.getString("event")), extras); break;
            case ACTION_STATE: onPushState(context, extras.getBoolean("pushState")); break;
            default: break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
