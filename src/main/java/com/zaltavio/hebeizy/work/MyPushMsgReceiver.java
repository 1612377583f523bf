/*
 * Receives push SDK callbacks by extending MzPushMessageReceiver. Most handlers only log.
 * onUpdateNotificationBuilder sets the notification's large icon, and onRegisterStatus stores the
 * assigned push id in the static PUSHID. onNotificationClicked takes the sender's display name
 * from the notification content before the first colon. It looks up the matching friend account in
 * the LitePal FriendsTable, sets two MainActivity flags, and starts MainActivity with the chat
 * target as extras. The static pushInfo posts the logged-in user's id, a given token and
 * MainActivity.IMEI to the middleware server and logs whether the server reported success.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.orhanobut.logger.Logger;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 *
 * 接收push消息
 */

public class MyPushMsgReceiver extends MzPushMessageReceiver {
    /**
     * Logs only; PUSHID is filled by onRegisterStatus, not here.
     */
    @Deprecated
    @Override
    public void onRegister(Context context, String pushid) {
        Log.e("MzPushMessageReceiver", "onRegister  " + pushid);
    }
    @Override
    public void onMessage(Context context, String message) {
        Log.e("MzPushMessageReceiver", "onMessage  " + message);
    }

    /**
     * 建议弃用，使用onUnRegisterStatus
     */
    @Deprecated
    @Override
    public void onUnRegister(Context context, boolean b) {
        Log.e("MzPushMessageReceiver", "onUnRegister  " + b);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Applied by the SDK to the notifications it builds, so all of them use this large icon.
        pushNotificationBuilder.setmLargIcon(R.drawable.flyme_status_ic_notification);
    }
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.e("MzPushMessageReceiver", "onPushStatus " + pushSwitchStatus.isSwitchNotificationMessage());
    }
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.e("魅族pushid", registerStatus.getPushId());
        // Overwritten on each registration status callback, so PUSHID always holds the latest id
        // reported.
        PUSHID = registerStatus.getPushId();
    }

    /**
     * A static field shared across the process. It reads as "" until onRegisterStatus runs, and
     * onUnRegisterStatus does not reset it.
     */
    public static String PUSHID = "";
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.e("MzPushMessageReceiver", "onUnRegisterStatus " + unRegisterStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.e("MzPushMessageReceiver", "onSubTagsStatus " + subTagsStatus);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.e("MzPushMessageReceiver", "onSubAliasStatus " + subAliasStatus);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        Log.e("MzPushMessageReceiver", "onNotificationArrived title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    /**
     * @summary 通知被点击时回调，打开与发送者的聊天
     * @param context
     * @param title 标题
     * @param content　内容
     * @param selfDefineContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        Log.e("MzPushMessageReceiver", "onNotificationClicked title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
        if (content.contains("[有好友添加]")||content.contains("[群]")){
            Logger.e("[有好友添加]","[群]");
        }
        // Both MainActivity flags are static and are set before the activity is started, so they
        // are already 1 when it launches.
        MainActivity.IS_CLICKINFO_YANZHEG=1;
        String fromJid = "";
        String fromUserName = "";
        // Splits on every colon but keeps only the first part. For example, "Sender: hello" yields
        // "Sender", and content with no colon yields the whole text. content must be non-null.
        String[] strings = content.split(":");
        fromUserName = strings[0];
        MyLogUtils.showLog("fu名字",fromUserName);
        // Fetches only the friendname column of rows whose friendrealname equals the parsed
        // display name.
        List<FriendsTable> list_f  = DataSupport.select("friendname").where("friendrealname = ?", fromUserName).find(FriendsTable.class);
        if (list_f.size()!=0){
            // Each pass overwrites fromJid, so when several friends share a real name the last row
            // wins. With no match, fromJid stays "".
            for(int i= 0;i<list_f.size();i++){
                FriendsTable f = list_f.get(i);
                MyLogUtils.showLog("fu账号",f.friendname);
                fromJid = f.friendname;
            }
        }
        MainActivity.IS_CLICKINFO=1;
        // Uses the application context. Starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK, which is added below.
        Intent intent = new Intent(SmartFront.applicationContext, MainActivity.class);
        intent.putExtra("oppositeUid",fromJid);
        intent.putExtra("oppositeName",fromUserName);
        // chatType 0 is passed together with the friend's account and display name as the chat
        // target.
        intent.putExtra("chatType",0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SmartFront.applicationContext.startActivity(intent);
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {
        Log.e("MzPushMessageReceiver", "onNotificationDeleted title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    /**
     * Expects a logged-in user, because the uid is read through getLoggedUser() before anything is
     * sent.
     */
    public static void pushInfo(String token){
        String url_pushInfo = "http://portal.example:8090/hbmiddleware/appinterface/user/pushInfo";
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UID", ContextLogonManager.get(SmartFront.applicationContext).getLoggedUser().getUid());
            jsonObj.put("PHONEOS", "android");
            jsonObj.put("TOKEN",token);
            jsonObj.put("DEVICETOKEN",MainActivity.IMEI);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PushReceiverExample", "pushInfo  " + e.toString());
            // A JSONException while building the body ends the method before any request is made.
            return;
        }
        MyLogUtils.showLog("魅族pushid",jsonObj.toString());
        // The JSON text goes as the single form parameter PUSHINFO. The request runs
        // asynchronously, and its outcome is only logged, never returned.
        OkHttpUtils.post().url(url_pushInfo).addParams("PUSHINFO",jsonObj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("PushReceiverExample", "push上传失败  " + e.toString());
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString also turns a numeric 1 into "1", so both {"result":1} and
                    // {"result":"1"} count as success. A missing key throws and is logged as a
                    // failure below.
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        Log.e("PushReceiverExample", "push上传成功  " + response);
                    } else {
                        Log.e("PushReceiverExample", "push上传失败  " + response);
                    }
                } catch (JSONException e) {
                    Log.e("PushReceiverExample", "push上传失败  " + response);
                    e.printStackTrace();
                }
            }
        });
    }
}
