/*
 * Base for services that logs each lifecycle callback at debug level and offers log helpers that
 * prefix messages with the runtime subclass's simple name, the process ID and the current thread
 * ID. Each override logs and then delegates to Service, so subclasses that call super keep
 * framework behaviour.
 */
package com.zaltavio.android.daemon;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.zaltavio.android.utils.LogUtils;

/**
 * 具备调试模式的服务基类。
 *
 */
public abstract class BaseService extends Service {

    /**
     * The format is built only when debug logging is on. With pid 1234 on thread 1, a call on a
     * subclass named X logs "X[1234:1]:msg".
     */
    protected final void logDebug(String msg) {
        if (LogUtils.isDebugabled()) {
            LogUtils.debug(String.format("%s[%d:%d]:%s", this.getClass()
                            .getSimpleName(), Process.myPid(), Thread
                            .currentThread().getId(), msg));
        }
    }

    protected final void logDebug(String msg, Throwable e) {
        if (LogUtils.isDebugabled()) {
            LogUtils.debug(String.format("%s[%d:%d]:%s", this.getClass()
                            .getSimpleName(), Process.myPid(), Thread
                            .currentThread().getId(), msg), e);
        }
    }

    /**
     * Info and error helpers always format and log; there is no level check here.
     */
    protected final void logInfo(String msg) {
        LogUtils.info(String.format("%s[%d:%d]:%s", this.getClass()
                        .getSimpleName(), Process.myPid(), Thread.currentThread()
                        .getId(), msg));

    }

    protected final void logInfo(String msg, Throwable e) {
        LogUtils.info(String.format("%s[%d:%d]:%s", this.getClass()
                        .getSimpleName(), Process.myPid(), Thread.currentThread()
                        .getId(), msg), e);
    }

    protected final void logError(String msg) {
        LogUtils.error(String.format("%s[%d:%d]:%s", this.getClass()
                        .getSimpleName(), Process.myPid(), Thread.currentThread()
                        .getId(), msg));

    }

    protected final void logError(String msg, Throwable e) {
        LogUtils.error(String.format("%s[%d:%d]:%s", this.getClass()
                        .getSimpleName(), Process.myPid(), Thread.currentThread()
                        .getId(), msg), e);
    }

    @Override
    public void onCreate() {
        logDebug("onCreate()");
        super.onCreate();
    }

    /**
     * The deprecated onStart is still overridden because Service.onStartCommand calls it, so a
     * start logs both onStartCommand() and onStart().
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        logDebug("onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logDebug("onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        logDebug("onLowMemory()");
        super.onLowMemory();
    }

    /**
     * Returns Service's default result, which is false, so onRebind is not requested unless a
     * subclass overrides this.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        logDebug("onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * Service's default returns a sticky start mode, chosen by the app's target SDK, after calling
     * onStart.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logDebug("onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }
}
