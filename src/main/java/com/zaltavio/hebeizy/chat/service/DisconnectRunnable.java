/*
 * A lazily created single instance that, when posted with a delay on a Handler, calls whichever
 * listener was set last. Posting it twice before it fires queues two runs, and removeRunnable
 * cancels every pending run.
 */
package com.zaltavio.hebeizy.chat.service;

import android.os.Handler;

public class DisconnectRunnable implements Runnable {

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance.
     */
    private Handler mMainHandler = new Handler();

    private static DisconnectRunnable _INSTANCE;

    public static DisconnectRunnable getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new DisconnectRunnable();
        }
        return _INSTANCE;
    }

    private TimeUpRunListener mListener;

    public void setTimeUpListener(TimeUpRunListener listener) {
        this.mListener = listener;
    }

    public static interface TimeUpRunListener {
        void run();
    }

    @Override
    public void run() {
        if (mListener != null) {
            mListener.run();
        }
    }

    /**
     * 延时执行
     */
    public void startRunnable(long sleeptime) {
        mMainHandler.postDelayed(this, sleeptime); // 开始Timer
    }

    /**
     * 取消尚未执行的任务
     */
    public void removeRunnable() {
        mMainHandler.removeCallbacks(this);
    }
}
