/*
 * Starts a delayed lock whenever a logged-in user leaves this app or turns the screen off, and on
 * return decides from SmartFront.isProtectLockBySleep whether to show ReLoginActivity. One shared
 * LaunchProtectLockRunnable carries the timer. onStop and the screen-off broadcast post it, while
 * onStart and the screen-on broadcast cancel it, the latter only when the app is in front. The
 * fired timer calls SmartFront.changeLockStatus(true), and the return paths call
 * changeLockStatus(false) before launching the lock screen. Each instance registers its own screen
 * receiver in onCreate and drops it in onDestroy.
 */
package com.zaltavio.hebeizy;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.uis.SecurityInterceptActivity;
import com.zaltavio.hebeizy.chat.util.IMNotificationHelper;
import com.zaltavio.hebeizy.login.LoginActivity;
import com.zaltavio.hebeizy.login.ReLoginActivity;
import com.zaltavio.hebeizy.utils.MyLogUtils;

import java.util.List;

/**
 * 主要功能：管理应用锁屏功能,增加应用锁屏功能,根据需求设定应用切换多久后应用需要锁屏
 */
public class AppProtectLockSecurityActivity extends SecurityInterceptActivity {


    /**
     * 应用切换到后台多长时间需要锁屏的时间(毫秒)
     */
    private long sleepTime = 20000;
    /**
     * 统计应用切换到后台的runnableTask
     */
    private LaunchProtectLockRunnable protectRunnable;
    /**
     * 系统黑屏和亮屏广播接收
     */
    private ScreenOnBroadcastReciver sOnBroadcastReciver;
    /**
     * 黑屏和亮屏广播接收器的IntentFilter
     */
    private IntentFilter recevierFilter;
    /**
     * 锁屏的Activity(唤醒)的设置
     */
    private Intent lockIntent;
    /**
     * 获取系统的当前运行状态Manager
     */
    private ActivityManager mActivityManager;


    /**
     * Prepares everything the receiver and lifecycle callbacks use before the receiver is
     * registered: the ActivityManager for isAppOnForeground, the reusable lock intent and the
     * shared timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        lockIntent = new Intent();
        //锁屏唤醒界面
        lockIntent.setClass(this, ReLoginActivity.class);

        //延时锁屏runnable Task
        protectRunnable = LaunchProtectLockRunnable.getInstance(this);

        //广播,监听屏幕的开与闭
        sOnBroadcastReciver = new ScreenOnBroadcastReciver();
        recevierFilter = new IntentFilter();
        recevierFilter.addAction(Intent.ACTION_SCREEN_ON);
        recevierFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Every live activity registers its own receiver, so with three activities on the back
        // stack one screen-off posts the same timer three times; a single removeRunnable still
        // clears all three, because Handler.removeCallbacks drops every pending post of that
        // Runnable.
        registerReceiver(sOnBroadcastReciver, recevierFilter);
    }


    /**
     * 子类返回登陆Activity
     *
     * @return
     */
    @Override
    protected Class<?> resolveLogonActivityClass() {
        return LoginActivity.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogUtils.showLog("AppProtectLockSecurityActivity", "onResume");
        //清理所有通知
        IMNotificationHelper.clearAllNotivication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //当App唤醒的时候判断当前的用户是否已经登陆
        if (isUserLogged()) {
            //如果在计算锁屏之间app又重新回到前台那就之前的计时归0
            Log.d("手术密码锁:", "任务取消");
            // Cancelling first drops a timer that is still pending when the app comes back; a
            // timer that already fired has called changeLockStatus(true) and is handled by the
            // check below.
            protectRunnable.removeRunnable();
        }
        //设置是否允许应用锁工具锁屏
        if (SmartFront.isProtectLockBySleep) {
            //修改锁屏状态(执行锁屏后必须恢复)
            SmartFront.changeLockStatus(false);
            startActivity(lockIntent);
        }
    }

    @Override
    protected void onStop() {
        // A stop caused by another of this app's screens coming up leaves the process foreground
        // with this package on top, so only leaving the app starts the countdown, 20000 ms (20 s)
        // by default.
        super.onStop();
        //判断当前的应用的用户是否处于登陆状态
        if (isUserLogged()) {
            //判断当前的应用是不是在前台
            if (!isAppOnForeground()) {
                Log.d("手术密码锁:", "任务启动");
                //如果用户登陆后并且app切换到后台那么计时
                protectRunnable.startRunnable(sleepTime);
            }
        }
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; leaving it registered would leak the
        // receiver together with the destroyed activity.
        unregisterReceiver(sOnBroadcastReciver);
        super.onDestroy();
    }

    /**
     * 判断当前的用户是否已经登陆
     *
     * @return
     */
    protected boolean isUserLogged() {
        //获取有没有登陆
        if (!ContextLogonManager.get(this).isUserLogged()) {
            //恢复当前的登陆,包括所有的用户信息、用户权限、基础信息等
            ContextLogonManager.get(this).restoreRememberedLoggedSession();
        }
        // Reads the state after the restore attempt, so true means either an active session or one
        // rebuilt from the remembered login.
        return ContextLogonManager.get(this).isUserLogged();
    }

    /**
     * 获取当前app是不是在前台
     *
     * @return
     */
    public boolean isAppOnForeground() {
        // From 5.0 on the task list holds only this app's own tasks: its process must be in front too.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance; anything but IMPORTANCE_FOREGROUND
        // returns false without querying tasks.
        ActivityManager.getMyMemoryState(processInfo);
        if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager
                .getRunningTasks(1);

        // getRunningTasks(1) asks for at most the top task; null or empty counts as background,
        // otherwise the app is in front only when that task's top activity belongs to this
        // package.
        if (taskInfos != null && taskInfos.size() > 0) {
            return TextUtils.equals(getPackageName(), taskInfos
                    .get(0).topActivity
                    .getPackageName());
        }
        return false;
    }

    /**
     * 黑屏亮屏广播接收
     */
    private class ScreenOnBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-on acts only when this app is on top, so waking the phone over another app
            // keeps the pending timer running and shows no lock screen.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.d("手术密码锁:", "屏幕亮啦");
                //判断当前的应用是不是在前台
                if (isAppOnForeground()) {
                    //如果app在前台
                    if (isUserLogged()) {
                        Log.d("手术密码锁:", "任务取消");
                        protectRunnable.removeRunnable();
                    }
                    //设置是否允许应用锁工具锁屏
                    if (SmartFront.isProtectLockBySleep) {
                        //修改锁屏状态(执行锁屏后必须恢复)
                        SmartFront.changeLockStatus(false);
                        startActivity(lockIntent);
                    }
                }
            }
            //屏幕灭,锁屏时间,读秒时间
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off starts the timer for a logged-in user whether or not the app is in
                // front, so switching the screen off inside the app also leads to the lock after
                // sleepTime.
                Log.d("手术密码锁:", "屏幕又黑啦");
                if (isUserLogged()) {
                    Log.d("手术密码锁:", "任务启动");
                    //如果用户登陆后并且app切换到后台那么计时
                    protectRunnable.startRunnable(sleepTime);
                }

            }

        }

    }
}
