/*
 * Reports device, SIM, Wi-Fi and screen details, including the User-Agent text that NetUtils sends
 * with each request. Build-based values and the MAC lookup come from static methods. Telephony and
 * screen values need the single instance, which keeps a TelephonyManager and display metrics
 * captured once, on the first getInstance call.
 */
package com.zaltavio.android.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MobileInfoUtils {

    /**
     * Public and static, so any code can set it; getUserAgent reads it afresh on each call.
     */
    public static String mUserAgent = null;

    private static MobileInfoUtils _INSTANCE_ = null;

    private TelephonyManager manager;
    private DisplayMetrics metrics;
    private WindowManager mWm;

    /**
     * Only the context of the first call builds the instance; later calls ignore their context and
     * return the same object.
     */
    public static MobileInfoUtils getInstance(Context mContext) {
        if (_INSTANCE_ == null)
            _INSTANCE_ = new MobileInfoUtils(mContext);
        return _INSTANCE_;
    }

    private MobileInfoUtils(Context mContext) {
        manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        metrics = new DisplayMetrics();
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Metrics are read once here, so width, height and density keep the values from when the
        // instance was created, even if the display later changes.
        mWm.getDefaultDisplay().getMetrics(metrics);
    }

    public static String getUserAgent() {
        // Null, empty and whitespace-only values all yield "android", since hasText trims before
        // checking the length.
        return StringUtils.hasText(mUserAgent) ? mUserAgent : "android";
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备的制造商
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Android OS版本
     *
     * @return
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getIMEI() {
        return manager.getDeviceId();
    }

    /**
     * 获取用户的IMSI(国际移动用户识别码)
     *
     * @return
     */
    public String getIMSI() {
        return manager.getSubscriberId();
    }


    /**
     * 获取用户的MAC地址
     *
     * @return
     */
    public static String getMac(Context context) {
        WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        // Gives null when the Wi-Fi manager has no connection info; otherwise whatever address the
        // platform reports.
        return wifiInfo != null ? wifiInfo.getMacAddress() : null;
    }

    /**
     * 获取SIM运营商名称
     *
     * @return
     */
    public String getNetworkOperatorName() {
        return manager.getNetworkOperatorName();
    }

    /**
     * 获取SIM卡序列号
     *
     * @return
     */
    public String getSimSerialNumber() {
        return manager.getSimSerialNumber();
    }

    /**
     * 获取SIM卡的电话号码
     *
     * @return
     */
    public String getLineNumber() {
        return manager.getLine1Number();
    }

    /**
     * 获取屏幕的宽度（px）
     *
     * @return 屏幕宽px
     */
    public int getWidthPixel() {
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度(px)
     *
     * @return 屏幕高px
     */
    public int getHeightPixels() {
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕密度
     *
     * @return 屏幕密度
     */
    public float getDesity() {
        return metrics.density;
    }

}
