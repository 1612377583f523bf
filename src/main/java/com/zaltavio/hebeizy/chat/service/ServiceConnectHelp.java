/*
 * Static helper that binds the application context to OASyncDeamonTaskService and hands out the
 * IMService from its binder. getService registers the listener and starts a bind only while the
 * status is UNCONNECTED. It returns the current service, which stays null until onServiceConnected
 * fires, so a caller that gets null should wait for its listener. On connect, every registered
 * listener is told and the status becomes CONNECTED. On disconnect, the service is dropped and the
 * status returns to UNCONNECTED, so the next getService binds again.
 */
package com.zaltavio.hebeizy.chat.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.hebeizy.deamon.OASyncDeamonTaskService;

import java.util.HashSet;
import java.util.Set;

public class ServiceConnectHelp {

    /**
     * 正在连接中
     */
    private static final int SERVICE_CONNECT_CONNECTING = 1;

    /**
     * 连接成功
     */
    private static final int SERVICE_CONNECT_CONNECTED = 2;

    /**
     * 未连接成功
     */
    private static final int SERVICE_CONNECT_UNCONNECTED = 3;

    /**
     * 标识服务是否已启动的标记
     */
    public static int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;

    /**
     * 标识服务是否已启动的标记的锁
     */
    public static Object objectLock = new Object();
    private static IMService imService;

    public static interface ServiceConnectListener {
        void onServiceConnected();
    }

    /**
     * A HashSet, so adding one listener twice keeps a single entry. Listeners are called on every
     * later connect until removed.
     */
    public static Set<ServiceConnectListener> listeners = new HashSet<>();

    /**
     * 获取IMservice，未连接时发起绑定，连接成功后通知监听器。
     */
    public static IMService getService(Context context, ServiceConnectListener listener) {
        Context application = context.getApplicationContext();
        listeners.add(listener);
        if (serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED) {
            // If binding fails, the status stays UNCONNECTED, so the next getService call tries
            // again.
            if (!application.bindService(new Intent(application,  OASyncDeamonTaskService.class), mConnection, Context.BIND_AUTO_CREATE)) {
                Toast.makeText(application, "数据后台同步服务未能启动，程序可能出现异常。", Toast.LENGTH_LONG).show();
                LogUtils.error("数据后台同步服务未能启动，程序可能出现异常。", new IllegalStateException("数据后台同步服务未能启动，程序可能出现异常。"));
            } else {
                synchronized (objectLock) {
                    serviceConnectStatus = SERVICE_CONNECT_CONNECTING;
                }
            }
        }
        return imService;
    }

    public static void removeListener(ServiceConnectListener listener) {
        listeners.remove(listener);
    }

    private static ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (objectLock) {
                serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
                imService = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an IMService.IMBinder for this cast to succeed.
            imService = ((IMService.IMBinder) service).getService();
            for (ServiceConnectListener listener :listeners){
                listener.onServiceConnected();
            }
            synchronized (objectLock) {
                serviceConnectStatus = SERVICE_CONNECT_CONNECTED;
            }
        }
    };


}
