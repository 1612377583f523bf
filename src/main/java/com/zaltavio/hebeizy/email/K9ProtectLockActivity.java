/*
 * Base activity for mail screens that relocks the app behind ReLoginActivity after time away.
 * onCreate registers a screen on/off receiver and records the activity with BaseActivity, and
 * onDestroy undoes both, so the two must stay paired. Leaving the app (onStop while logged in and
 * not in front) or turning the screen off starts the protect runnable with a 20-second delay.
 * Returning cancels it, through onStart or a screen-on event while in front. If SmartFront reports
 * that the lock has tripped, the flag is cleared and the re-login screen opens.
 */
package com.zaltavio.hebeizy.email;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melletix.k9.activity.K9Activity;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.login.ReLoginActivity;

import java.util.List;

/**
 * 邮件解锁需继承的父类，集成屏幕解锁服务
 */
public class K9ProtectLockActivity extends K9Activity {

    private Intent lockIntent;

    /**
     * Delay passed to the protect runnable before it locks.
     */
    private long sleepTime; // ms

    private ActivityManager mActivityManager;

    private ScreenOnBroadcastReciver sOnBroadcastReciver;

    /**
     * Obtained with getInstance, so the start and cancel calls below reach the same task.
     */
    private LaunchProtectLockRunnable protectRunnable;

    private IntentFilter recevierFilter;

    public K9ProtectLockActivity() {
        sleepTime = 20000; // 20s 定时加锁
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        lockIntent = new Intent();
        lockIntent.setClass(this, ReLoginActivity.class);
        protectRunnable = LaunchProtectLockRunnable.getInstance(this);
        sOnBroadcastReciver = new ScreenOnBroadcastReciver();
        recevierFilter = new IntentFilter();
        recevierFilter.addAction(Intent.ACTION_SCREEN_ON);
        recevierFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Each mail screen registers its own receiver; onDestroy must unregister it, or the
        // receiver leaks.
        registerReceiver(sOnBroadcastReciver, recevierFilter);
        BaseActivity.addRuningActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isUserLogged()) {
            Log.d("邮件手术密码锁:", "任务取消");
            protectRunnable.removeRunnable();
        }
        // The flag is cleared before launching the re-login screen, so a later onStart does not
        // open it again.
        if (SmartFront.isProtectLockBySleep) {
            SmartFront.changeLockStatus(false);
            startActivity(lockIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving between this app's own screens still leaves it in the foreground, so that case
        // starts no lock timer.
        if (isUserLogged() && !isAppOnForeground()) {
            Log.d("邮件手术密码锁:", "任务启动");
            protectRunnable.startRunnable(sleepTime);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sOnBroadcastReciver);
        BaseActivity.removeRunningActivity(this);
        super.onDestroy();
    }

    /**
     * Restores the remembered session first, so a user who can be restored still counts as logged
     * in.
     */
    protected boolean isUserLogged() {
        if (!ContextLogonManager.get(K9ProtectLockActivity.this).isUserLogged()) {
            ContextLogonManager.get(K9ProtectLockActivity.this).restoreRememberedLoggedSession();
        }
        return ContextLogonManager.get(K9ProtectLockActivity.this).isUserLogged();
    }

    public boolean isAppOnForeground() {
        // From 5.0 on the task list holds only this app's own tasks, so this app's own process must
        // be in the foreground too; then only the top task is checked, by package name.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(1);
        if (taskInfos != null && taskInfos.size() > 0
            && TextUtils.equals(getPackageName(), taskInfos.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    private class ScreenOnBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Screen-on is handled only while this app is in front, with the same
            // cancel-then-relock steps as onStart; the application context is used because this
            // runs in a receiver.
            if (Intent.ACTION_SCREEN_ON.equals(action) && isAppOnForeground()) {
                if (isUserLogged()) {
                    Log.d("手术密码锁:", "任务取消");
                    protectRunnable.removeRunnable();
                }
                if (SmartFront.isProtectLockBySleep) {
                    SmartFront.changeLockStatus(false);
                    Intent otherIntent = new Intent(K9ProtectLockActivity.this.getApplicationContext(),
                            ReLoginActivity.class);
                    otherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    otherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(otherIntent);
                }
            }

            // Screen-off starts the timer with no foreground check; only a logged-in user is
            // needed.
            if (Intent.ACTION_SCREEN_OFF.equals(action) && isUserLogged()) {
                Log.d("手术密码锁:", "任务启动");
                protectRunnable.startRunnable(sleepTime);
            }
        }
    };

}
