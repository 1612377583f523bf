/*
 * Starts the login and device-bind SOAP calls. The channel and user ids come from the zlhn
 * preferences, with the device id used when they are not stored. Each method returns the SoapCall
 * already running, and a login result reaches the handler as message 200. SoapResult saves the
 * replies of both services into the zlreturn preferences, which later queries read.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 登录业务类
 *
 */
public class LoginRequest
{
    private String userId;
    private String channelId;
    /**
     * These fields are overwritten on every call, so they hold whatever the last login or bind
     * read.
     */
    private SharedPreferences prefs;
    /**
     *登录信息调用程序
     * @param context
     * @param username
     * @param password
     * @param handler
     * @return
     */
    public SoapCall login(Context context, String username, String password, Handler handler)
    {
        //第一个参数为webservice的方法名
        SoapCall call = new SoapCall("mobileUserLogin", context);
        
        String params1;
        String params2;
        prefs = context.getSharedPreferences("zlhn", 0);
        userId = prefs.getString("userId", "");
        channelId = prefs.getString("channelId", "");//通道id
        //将通道id及用户id带到服务器端，未保存时使用设备id。
        
        if(userId == null || channelId == null || userId.length() <= 0 || channelId.length() <= 0){
            
        	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	   params1 = tm.getDeviceId();
             call.addParam("channelId", params1);
             params2 = tm.getDeviceId();
             call.addParam("userId", params2);
        } else{
        	  params1 = channelId;
              call.addParam("channelId", params1);
              params2 = userId;
              call.addParam("userId", params2);
         }
        
        call.addParam("loginCode", username);
        // The password goes out only in the form that SessionUtils.encodePassword returns, and
        // username is sent as loginCode.
        call.addParam("password", SessionUtils.encodePassword(password));
        
        LoginCallback callback = new LoginCallback(this, handler);
        call.setListener(callback);
        call.execute();
        return call;
    }

    /**
     * 设备绑定: binds this device (its channel and user id) before the login; the result comes to the
     * handler as message 201.
     */
    public SoapCall bind(Context context, final Handler handler)
    {
        SoapCall call = new SoapCall("userBind", context);
        prefs = context.getSharedPreferences("zlhn", 0);
        userId = prefs.getString("userId", "");
        channelId = prefs.getString("channelId", "");
        if(userId.length() <= 0 || channelId.length() <= 0){
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // This follows the same rule as login: if one id is empty, the device id is sent for
            // both.
            userId = channelId = tm.getDeviceId();
        }
        call.addParam("channelId", channelId);
        call.addParam("userId", userId);
        call.setListener(new ResultCallback2() {
            @Override
            public void onResult(SoapResult result) {
                handler.sendMessage(handler.obtainMessage(201, result));
            }
        });
        call.execute();
        return call;
    }

}
