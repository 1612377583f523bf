/*
 * Keeps a Timer that runs a DefaultDeamonUpdateTask right away and then at a fixed interval for as
 * long as the service lives.
 */
package com.zaltavio.hebeizy.deamon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class DefaultDeamonService extends Service {
    private TimerTask doUpdateTask = new DefaultDeamonUpdateTask();
    private Timer updateTimer;

    /**
     * 5 * 60 * 1000 * 60 ms is 18,000,000 ms, that is, five hours between runs.
     */
    private int updatesInterval = 5 * 60 * 1000 * 60;

    @Override
    public void onCreate() {
        createAndScheduleUpdateTimer();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Every start request replaces the running timer, so the task also runs again at once.
        createAndScheduleUpdateTimer();
    }

    protected void createAndScheduleUpdateTimer() {
        // Cancels the old timer so that only one schedule is active.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        updateTimer = new Timer("smartfrontUpdates");
        // a TimerTask runs on one Timer only: each new timer gets a new task
        doUpdateTask = new DefaultDeamonUpdateTask();
        updateTimer.schedule(doUpdateTask, 0, updatesInterval);
    }

    @Override
    public void onDestroy() {
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
