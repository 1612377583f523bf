/*
 * Sends three user operations to the server as Volley POST requests with form parameters, and
 * turns each JSON reply into an android.os.Message passed straight to the caller's
 * Handler.Callback. signUp, lockUser and unLockUser follow one pattern: build a parameter map,
 * build the URL from IMSSdk's protocol, host and app name, then queue a JsonObjectRequest through
 * RequestManager. The only state they share is the default SharedPreferences key userName. signUp
 * writes it on success and the other two read it, so signUp must have succeeded on this device
 * before lock or unlock can send a user name. In every message, what names the operation and arg1
 * gives the outcome.
 */
package cn.com.brivotia.mobile.android.user;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.JsonObjectRequest;
import cn.com.brivotia.mobile.android.net.RequestManager;
import cn.com.brivotia.mobile.android.util.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户操作的管理类
 */
public class UserManager {
    
    /**
     * 注册用户
     * @param userName
     * @param tattedCode
     * @param userType
     * @param callback
     */
    public static void signUp(final String userName, String tattedCode, int userType, final Handler.Callback callback) {
        
        // 组装参数
        Map<String,String> params = new HashMap<>();
        // The keys are the form field names the server reads. tattedCode is sent under tattedcode,
        // and userType is sent as its decimal string, so 2 becomes "2".
        params.put("username", userName);
        params.put("tattedcode", tattedCode);
        params.put("usertype", String.valueOf(userType));
        // The device identifier comes from Util.readIMEI with the SDK's stored context, so
        // IMSSdk.mContext must be set before any call here.
        params.put("imei", Util.readIMEI(IMSSdk.mContext));
        
        // The URL joins PROTOCOL, "://", HOST, "/", APP_NAME and the action path with no checks,
        // so each part must already be in its final form.
        String url = IMSSdk.PROTOCOL+"://"+IMSSdk.HOST+"/"+IMSSdk.APP_NAME+"/userinfo/getUserInfo.action";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Message.obtain takes a pooled message. what 1001 marks every signUp outcome, so
                // one callback can serve several operations.
                Message msg = Message.obtain();
                msg.what = 1001;
                
                try {
                    // isNull is true both when resultcode is absent and when it holds JSON null.
                    // Either case is reported as arg1 2017 with a fixed text in obj.
                    if (response.isNull("resultcode")) {
                        msg.arg1 = 2017;
                        msg.obj = "没有响应码";
                    } else {
                        String resultCode = response.getString("resultcode");
                        // Only the exact string "000000" counts as success. Any other code, for
                        // example "100001", is reported as arg1 2014 with the raw code in obj.
                        switch (resultCode) {
                            case "000000":
                                // 请求成功，保存用户名
                                SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
                                // The name is saved only after the server accepts it. apply writes
                                // in the background, and lockUser and unLockUser later read this
                                // same key.
                                pres.edit().putString("userName", userName).apply();
                                
                                msg.arg1 = 1111;
                                // On success obj carries the whole reply object rather than a
                                // text, unlike lockUser and unLockUser.
                                msg.obj = response;
                                break;
                            default:
                                msg.arg1 = 2014;
                                msg.obj = resultCode;
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported as arg1 2018 with the exception in obj. The
                    // network error below uses the same arg1, so callers tell the two apart by the
                    // type of obj.
                    msg.arg1 = 2018;
                    msg.obj = e;
                }
                
                // 回调
                callback.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = Message.obtain();
                msg.what = 1001;
                // Transport and HTTP failures arrive here instead of onResponse, and obj holds the
                // VolleyError.
                msg.arg1 = 2018;
                msg.obj = error;
                // 回调
                callback.handleMessage(msg);
            }
        });
        
        // 添加到队列中
        RequestManager.getInstance().addRequest(request);
    }
    
    /**
     * 挂失操作
     * @param userType
     * @param callback
     */
    public static void lockUser(int userType, final Handler.Callback callback) {
        
        // 组装参数
        Map<String,String> params = new HashMap<>();
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        // With a null default, userName stays null until signUp has succeeded; the HashMap still
        // accepts the null value.
        String userName = pres.getString("userName", null);
        
        params.put("username", userName);
        params.put("usertype", String.valueOf(userType));
        params.put("imei", Util.readIMEI(IMSSdk.mContext));
        
        String url = IMSSdk.PROTOCOL+"://"+IMSSdk.HOST+"/"+IMSSdk.APP_NAME+"/userinfo/lockUser.action";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Message msg = Message.obtain();
                // what 1009 marks lockUser replies. On success obj holds a fixed text instead of
                // the reply.
                msg.what = 1009;
                
                try {
                    if (response.isNull("resultcode")) {
                        msg.arg1 = 2017;
                        msg.obj = "没有响应码";
                    } else {
                        String resultCode = response.getString("resultcode");
                        switch (resultCode) {
                            case "000000":
                                msg.arg1 = 1111;
                                msg.obj = "操作成功";
                                break;
                            default:
                                msg.arg1 = 2014;
                                msg.obj = resultCode;
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.arg1 = 2018;
                    msg.obj = e;
                }
                
                // 回调
                callback.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = Message.obtain();
                msg.what = 1009;
                msg.arg1 = 2018;
                msg.obj = error;
                // 回调
                callback.handleMessage(msg);
            }
        });
        
        // 添加到队列中
        RequestManager.getInstance().addRequest(request);
    }
    
    /**
     * 解锁操作
     * @param lockTrade
     * @param userType
     * @param callback
     */
    public static void unLockUser(String lockTrade, int userType, final Handler.Callback callback) {
        
        // 组装参数
        Map<String,String> params = new HashMap<>();
        // 用户名从preference中取得
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        String userName = pres.getString("userName", null);
        
        params.put("username", userName);
        // lockTrade is sent as given under locktrade, the only field added beyond what lockUser
        // sends.
        params.put("locktrade", lockTrade);
        params.put("usertype", String.valueOf(userType));
        params.put("imei", Util.readIMEI(IMSSdk.mContext));
        
        String url = IMSSdk.PROTOCOL+"://"+IMSSdk.HOST+"/"+IMSSdk.APP_NAME+"/userinfo/unlockUser.action";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Message msg = Message.obtain();
                // what 1010 marks unLockUser replies. arg1 follows the same 1111, 2014, 2017 and
                // 2018 scheme as the other two methods.
                msg.what = 1010;
                
                try {
                    if (response.isNull("resultcode")) {
                        msg.arg1 = 2017;
                        msg.obj = "没有响应码";
                    } else {
                        String resultCode = response.getString("resultcode");
                        switch (resultCode) {
                            case "000000":
                                msg.arg1 = 1111;
                                msg.obj = "操作成功";
                                break;
                            default:
                                msg.arg1 = 2014;
                                msg.obj = resultCode;
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.arg1 = 2018;
                    msg.obj = e;
                }
                
                // 回调
                callback.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = Message.obtain();
                msg.what = 1010;
                msg.arg1 = 2018;
                msg.obj = error;
                // 回调
                callback.handleMessage(msg);
            }
        });
        
        // 添加到队列中
        RequestManager.getInstance().addRequest(request);
    }
}
