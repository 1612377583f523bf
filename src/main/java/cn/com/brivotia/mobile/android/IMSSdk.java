/*
 * Holds, in static fields shared by the whole SDK, the server host, application path, optional CA
 * certificate, the protocol chosen from that certificate, and the result code of the last local
 * operation. initialization must succeed before anything reads these fields.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.result.ResultID;

/**
 * Set-up of the SDK: the server every request goes to and the code of the last local operation.
 */
public class IMSSdk {
    public static int RESULT_CODE = ResultID.OPERATION_SUCCEED;
    public static Context mContext;
    public static String PROTOCOL = "http";
    public static String HOST;
    public static String APP_NAME;
    public static String HTTPS_CERT;

    /**
     * host is "name:port", appName the server's application path; a Base64 CA certificate in
     * httpsCert makes every request go over https trusting that CA.
     */
    public static boolean initialization(Context context, String host, String appName, String httpsCert) {
        // Reset first, so a call that succeeds after an earlier failed one reads as succeeded.
        RESULT_CODE = ResultID.OPERATION_SUCCEED;
        if (context == null || TextUtils.isEmpty(host) || TextUtils.isEmpty(appName)) {
            RESULT_CODE = ResultID.INVALID_PARAMETER;
            return false;
        }
        // The application context is kept, not the caller's, so this static field does not hold on
        // to an activity.
        mContext = context.getApplicationContext();
        HOST = host;
        APP_NAME = appName;
        HTTPS_CERT = httpsCert;
        // A null or empty certificate gives "http"; any other value gives "https".
        PROTOCOL = TextUtils.isEmpty(httpsCert) ? "http" : "https";
        return true;
    }
}
