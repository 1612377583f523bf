/*
 * Plain stand-in for the Baidu location SDK's LocationClient, which cannot be had. The statistics
 * module (com.demo.app.AppApplication) only holds one and stops it on exit; no location is produced.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Baidu's LocationClient starts locating here; this stub only sets a flag and never produces a
     * location.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
