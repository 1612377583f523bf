/*
 * Receives Huawei push events. The token handed to onToken is sent to the server together with the
 * logged-in user's id and MainActivity.IMEI. Pass-through messages and push state are only logged,
 * and any event opens BuycenterAty. pushInfo is the only network path: it runs once per onToken,
 * and its result is only logged, never retried or reported elsewhere.
 */
package com.zaltavio.hebeizy.work;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:华为推送 onToken()返回一个token,这个token需要上传
 */
public class PushReceiverExample extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {


        //获取token和belongId
        String belongId = extras.getString("belongId");
        // belongId is only logged; only the token is uploaded.
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Log.e("onToken" , content);

        //上传token
        pushInfo(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The bytes are decoded as UTF-8. A decoding failure is caught and printed, so the
        // receiver keeps running.
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = "收到一条透传消息： " + new String(msg, "UTF-8");
            Log.e("onPushMsg" , content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.e("onEvent" , "点击了");
        //指定打开的页面
        Intent intent = new Intent(SmartFront.applicationContext , BuycenterAty.class);
        // The activity is started from the application context rather than from an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK. Every event launches this page, not
        // just notification clicks.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SmartFront.applicationContext.startActivity(intent);

        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when pushNotifyId is absent, so a cancel is attempted only for a
            // real id.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Log.e("onEvent" , content);
        }
        // The base receiver gets the event only after the page launch and notification handling
        // above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String content = "查询push通道状态： " + (pushState ? "已连接" : "未连接");
            Log.e("onPushState" , content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传华为push token信息
     */
    public void pushInfo(String token) {
        String url_pushInfo = "http://api.example:8090/hbmiddleware/appinterface/user/pushInfo";
        JSONObject jsonObj = new JSONObject();
        try {
            // UID is read from the currently logged-in user, so a user must be logged on when the
            // token arrives.
            jsonObj.put("UID", ContextLogonManager.get(SmartFront.applicationContext).getLoggedUser().getUid());
            jsonObj.put("PHONEOS", "android");
            jsonObj.put("TOKEN", token);
            jsonObj.put("DEVICETOKEN", MainActivity.IMEI);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PushReceiverExample" , "pushInfo  " + e.toString());
            // If building the JSON fails, nothing is uploaded.
            return;
        }
        MyLogUtils.showLog("华为token" , jsonObj.toString());
        //请求
        OkHttpUtils.post()
                .url(url_pushInfo)
                .addParams("PUSHINFO", jsonObj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("PushReceiverExample" , "push上传失败  " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server signals success with result "1". Any other value, or a
                            // body that is not JSON or lacks result, is logged as a failure.
                            if (jsonObject.getString("result").equals("1")) {
                                Log.e("PushReceiverExample" , "push上传成功  " + response);

                            } else {
                                Log.e("PushReceiverExample" , "push上传失败  " + response);
                            }
                        } catch (JSONException e) {
                            Log.e("PushReceiverExample" , "push上传失败  " + response);
                            e.printStackTrace();
                        }

                    }
                });
    }

}
