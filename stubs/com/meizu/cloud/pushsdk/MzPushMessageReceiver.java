/*
 * Stand-in for the Meizu push SDK's MzPushMessageReceiver (the SDK cannot be had). A broadcast receiver that
 * hands a received intent to the callbacks work.MyPushMsgReceiver overrides: the intent's "method" extra names
 * the callback, the other extras carry its arguments.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = String.valueOf(intent.getStringExtra("method"));
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String self = intent.getStringExtra("selfDefineContentString");
        // Only onMessage, onRegisterStatus and the notification callbacks are ever called here;
        // the Meizu SDK also delivers unregister, switch, tag and alias results.
        switch (method) {
            case "message": onMessage(context, content); break;
            case "register": onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("pushId"))); break;
            case "arrived": onNotificationArrived(context, title, content, self); break;
            case "clicked": onNotificationClicked(context, title, content, self); break;
            case "deleted": onNotificationDeleted(context, title, content, self); break;
            default: break;
        }
    }

    public abstract void onRegister(Context context, String pushid);

    public void onMessage(Context context, String message) {
    }

    public abstract void onUnRegister(Context context, boolean b);

    /**
     * This stub never calls this; the Meizu SDK calls it before showing a notification.
     */
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {
    }
}
