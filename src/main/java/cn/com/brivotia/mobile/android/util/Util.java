/*
 * Gives an identifier for the device.
 */
package cn.com.brivotia.mobile.android.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Util {

    /** The device's IMEI; where the system does not give it, the device's Android id. */
    public static String readIMEI(Context context) {
        String imei = null;
        // getDeviceId throws SecurityException when the phone-state permission is missing;
        // catching it lets the fallback below run.
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Taken when telephony gave null or "", as well as after the exception.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }
}
