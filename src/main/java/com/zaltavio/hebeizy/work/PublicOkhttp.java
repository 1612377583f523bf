/*
 * Sends form requests to the middleware server through OkHttpUtils and reports each outcome
 * through PublicOkhttpCallback, which has one method per outcome: success with the response body,
 * error with the exception text, or no network. postUrl and getUrl are the general entry points.
 * They check connectivity, fall back to the base address when the url is empty, AES-encrypt every
 * parameter value, log the plain parameters in debug mode, and then send. The remaining methods
 * each call one fixed endpoint with unencrypted parameters and log the result before handing it
 * on. No state is kept between calls.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavio.android.AppConfig;
import com.zaltavio.android.AseUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 工作的okhttp请求工具类
 */

public class PublicOkhttp {

    /* 公共接口start--------------------------------------------------------------------- */

    /**
     * 请求url（公共接口）
     */
    public static void postUrl(final Context mContext, String url, Map<String, String> params,final PublicOkhttpCallback callback ) {
        // Returns before anything is built, so with no connection the caller gets only
        // okhttpNoNetwork and no request is sent.
        if (!NetUtils.isNetworkAlive(mContext)) {
            callback.okhttpNoNetwork();
            return;
        }

        //url判空
        if (TextUtils.isEmpty(url)) {
            // An empty or null url falls back to the server's base path instead of failing.
            url = "http://api.example:8090/hbmiddleware/";
        }

        //params判空
        if (params == null) params = new HashMap<>();

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);

        //params值 加密
        if (params != null && !params.isEmpty()) {
            // Only values are encrypted and keys are sent as given. A pair with a null key or a
            // null value is dropped without notice.
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (key != null && value != null) {
                    postFormBuilder.addParams(key, AseUtils.encryptAES(value));
                }
            }
        }

        //打印参数
        printParams(url, params);

        //请求
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception's text reaches the caller; the Call and the request id are
                // discarded.
                callback.okhttpError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is passed on unparsed, so the caller must interpret any result code
                // itself.
                callback.okhttpSucess(response);
            }
        });
    }

    /**
     * 请求url(get)   工作的okhttp请求工具类
     */
    public static void getUrl(final Context mContext, String url, Map<String, String> params,final PublicOkhttpCallback callback ) {
        if (!NetUtils.isNetworkAlive(mContext)) {
            callback.okhttpNoNetwork();
            return;
        }

        //url判空
        if (TextUtils.isEmpty(url)) {
            url = "http://api.example:8090/hbmiddleware/";
        }

        //params判空
        if (params == null) params = new HashMap<>();

        // Same steps as postUrl, except the encrypted values become query parameters of a GET.
        GetBuilder getBuilder = OkHttpUtils.get().url(url);

        //params值 加密
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (key != null && value != null) {
                    getBuilder.addParams(key, AseUtils.encryptAES(value));
                }
            }
        }

        //打印参数
        printParams(url, params);

        //请求
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.okhttpError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                callback.okhttpSucess(response);
            }
        });
    }
    /* 公共接口end--------------------------------------------------------------------- */

    /**
     * 5.29获取app版本信息
     */
    public static void selectAppversion(final Context mContext, final PublicOkhttpCallback callback) {
        // Always posts type=android in plain text, with no encryption and no debug parameter
        // logging.
        if (!NetUtils.isNetworkAlive(mContext)) {
            callback.okhttpNoNetwork();
            return;
        }

        String url = "http://api.example:8090/hbmiddleware/appinterface/appversion/obj";

        OkHttpUtils.post()
                .url(url)
                .addParams("type", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("5.29获取app版本信息异常", e.toString());
                        callback.okhttpError(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("5.29获取app版本信息", response);
                        callback.okhttpSucess(response);
                    }
                });
    }

    /**
     * 根据登录账号获取会议通知信息
     */
    public static void queryInfoByUserName(final Context mContext, String userName, final PublicOkhttpCallback callback) {
        if (!NetUtils.isNetworkAlive(mContext)) {
            callback.okhttpNoNetwork();
            return;
        }

        String url = "http://api.example:8090/hbmiddleware/appinterface/meetingNotice/queryInfoByUserName";

        // userName is sent as plain text; unlike postUrl, nothing is encrypted here.
        OkHttpUtils.post()
                .url(url)
                .addParams("userName", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("根据登录账号获取会议通知信息异常", e.toString());
                        callback.okhttpError(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("根据登录账号获取会议通知信息", response);
                        callback.okhttpSucess(response);
                    }
                });
    }

    /**
     * 根据账号查询加班及可调休假期信息
     *
     * @param userName 用户登录账号
     */
    public static void selectVacationByUserName(final Context mContext, String userName, final PublicOkhttpCallback callback) {
        // There is no connectivity check in this method, so a missing connection reaches the
        // caller through okhttpError once the request fails, and okhttpNoNetwork is never called.
        String url = "http://api.example:8090/hbmiddleware/appinterface/overTimeApplication/selectVacationByUserName";

        OkHttpUtils.post()
                .url(url)
                .addParams("userName", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("10.X.7 根据用户名查询加班及可调休假期信息异常", e.toString());
                        callback.okhttpError(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("10.X.7 根据用户名查询加班及可调休假期信息", response);
                        callback.okhttpSucess(response);
                    }
                });
    }

    //打印参数
    private static void printParams(String url, Map<String, String> params) {
        // Logs nothing outside debug mode. The params map still holds the values from before
        // encryption, so the log shows what the caller passed rather than what was sent.
        if (AppConfig.isDebugMode()) {
            MyLogUtils.showLog("接口地址", "url  " + url);
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (!"jsonData".equals(key)) {
                        MyLogUtils.showLog("接口参数jsonData", "params: " + key + " = " + value);
                    } else {
                        // A jsonData value longer than 50 characters is cut. For a 60-character
                        // value, substring(0, 49) keeps 49 characters and "..." is appended. A
                        // value of exactly 50 characters is printed whole.
                        MyLogUtils.showLog("接口参数", "params: " + key + " = " + ((value != null && value.length() > 50) ? value.substring(0, 49) + "..." : value));
                    }
                }
            }
        }
    }

    /**
     * 工作的okhttp请求工具类-结果回调
     */
    public interface PublicOkhttpCallback {
        /**
         * Receives the response body exactly as the server returned it.
         */
        void okhttpSucess(String json);

        /**
         * Receives the exception's toString() text, not a server response.
         */
        void okhttpError(String json);

        /**
         * Called instead of sending a request when NetUtils reports no live network.
         */
        void okhttpNoNetwork();

    }
}
