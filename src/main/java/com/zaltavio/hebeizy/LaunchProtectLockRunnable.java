/*
 * Holds one process-wide Runnable that, once posted on a Handler, calls
 * SmartFront.changeLockStatus(true) when its delay ends. Activities start it with a delay and
 * cancel it, and the static START_COUNTTIME, set through setStartCountTime, decides whether
 * startRunnable posts at all.
 */
package com.zaltavio.hebeizy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class LaunchProtectLockRunnable implements Runnable {
    private static final String TAG = "LaunchProtectLock锁屏任务";
    private static LaunchProtectLockRunnable _INSTANCE;
    private Handler mMainHandler;

    public static boolean START_COUNTTIME=true;


    public LaunchProtectLockRunnable(Context context) {
        // Handler() binds to the creating thread's Looper, so when first created from an
        // activity's onCreate, the task runs on the main thread.
        mMainHandler=new Handler();
    }

    public static LaunchProtectLockRunnable getInstance(Context context){
        if (_INSTANCE==null) {
            _INSTANCE=new LaunchProtectLockRunnable(context);
        }
        return _INSTANCE;
    }

    @Override
    public void run() {
        SmartFront.changeLockStatus(true);
        Log.d(TAG, "锁屏！！！");
    }


    public void startRunnable(long sleeptime){
        //设置的启动倒计时开始才执行
        if(START_COUNTTIME){
            mMainHandler.postDelayed(this, sleeptime);
        }else{
            START_COUNTTIME=false;
        }
    }

    /**
     * 移除该任务
     */
    public void removeRunnable(){
        mMainHandler.removeCallbacks(this);
    }

    /**
     * 设置在锁屏期间是否不启动计时，让计时器在锁屏期间自动停止
     * @param startCountTime
     */
    public static void setStartCountTime(boolean startCountTime) {
        START_COUNTTIME = startCountTime;
    }
}
