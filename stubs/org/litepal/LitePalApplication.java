/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (LitePal cannot be had from a registry):
 * the application class that hands LitePal its context. Written from the app's callers.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /** For code that is not started as the application. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        // This throws IllegalStateException, where LitePal throws its own GlobalException for a
        // missing context.
        if (sContext == null) throw new IllegalStateException("LitePal has no context: the application is not a LitePalApplication");
        return sContext;
    }
}
