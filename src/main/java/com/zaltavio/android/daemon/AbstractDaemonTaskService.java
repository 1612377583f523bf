/*
 * Runs a dedicated looper thread for the lifetime of the service and hands every message posted to
 * dispatcherHandler to the subclass's handleTaskDispatcherMessage on that thread. onCreate blocks
 * on a zero-permit semaphore until the worker has built its Handler, so dispatcherHandler is ready
 * when onCreate returns. onDestroy quits that looper before the base teardown.
 */
package com.zaltavio.android.daemon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Semaphore;

/**
 * 后台服务线程的抽象基类。
 *
 */
public abstract class AbstractDaemonTaskService extends BaseService {


    /**
     * 所有后台任务类的处理线程。
     * 通过{@code dispatcherHandler}投递消息到后台线程中去处理。
     *
     * @see {@link Handler}
     */
    protected Handler dispatcherHandler;
    /**
     * 后台任务处理线程。
     */
    protected Thread dispatcherThread;

    private Semaphore hSem;

    @Override
    public void onCreate() {
        super.onCreate();
        hSem = new Semaphore(0);

        // 启动后台任务处理线程
        dispatcherThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                // Created after Looper.prepare, so the handler binds to this worker's looper and
                // handleMessage runs off the main thread.
                dispatcherHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        handleTaskDispatcherMessage(msg);
                    }
                };
                // Released before loop(), because loop() does not return until the looper quits.
                hSem.release(1);
                Looper.loop();
            }
        });

        dispatcherThread.start();
        // wait for handler to be ready.
        try {
            hSem.acquire();
        } catch (InterruptedException e) {
            throw new IllegalStateException("等待服务处理线程启动失败", e);
        }
        hSem = null;
    }

    @Override
    public void onDestroy() {
        dispatcherHandler.getLooper().quit();

        super.onDestroy();
    }

    /**
     * 子类需要重载此类来处理任务调度，通过{@link Handler} 的消息机制。
     *
     * @param msg 待调度处理的消息
     */
    protected abstract void handleTaskDispatcherMessage(Message msg);
}
