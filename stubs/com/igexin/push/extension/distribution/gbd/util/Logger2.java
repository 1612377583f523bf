/* Stand-in for the Getui SDK's Logger2 (the SDK cannot be had): writes to the Android log. */
package com.igexin.push.extension.distribution.gbd.util;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
