/*
 * Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), which cannot be had: the share SDK needs no set-up
 * here, sharing goes through Android's own share sheet (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static boolean initialized;

    public static void initSDK(Context context) {
        // Only a flag is set here; ShareSDK's initSDK initializes the SDK.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
