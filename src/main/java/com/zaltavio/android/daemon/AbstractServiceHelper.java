package com.zaltavio.android.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zaltavio.android.utils.Assert;

/**
 * Helper class to operate service connection.
 * <p/>
 * Subclasses can call {@link #bindService(Context)} to bind
 * {@link DataSyncDaemonTaskService} and call {@link #unBindService()}
 * to unbinds the service.
 *
 */
public abstract class AbstractServiceHelper {

    // 服务连接的三种状态
    /** 正在绑定 */
    protected static final int SERVICE_CONNECT_CONNECTING = 1;
    /** 已经绑定 */
    protected static final int SERVICE_CONNECT_CONNECTED = 2;
    /** 已经解绑 */
    protected static final int SERVICE_CONNECT_UNCONNECTED = 3;

    /**
     * 数据同步服务引用
     */
    protected DataSyncDaemonTaskService dataSyncProvider;
    /**
     * 当前服务连接状态，默认{@code 服务解绑}
     */
    protected int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;

    private Context mBindContext;

    /**
     * 解绑同步服务，停止服务
     */
    protected void unBindService() {
        // Unbinding happens only in the connected state; in any other state this call does
        // nothing.
        synchronized (this) {
            if (serviceConnectStatus == SERVICE_CONNECT_CONNECTED) {
                // The unbind goes through the context that was used to bind and uses the same
                // connection object that was passed to bindService.
                mBindContext.unbindService(mConnection);
                mBindContext = null;
                dataSyncProvider = null;
                serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
            }
        }
    }

    /**
     * 启动绑定同步服务，开始服务
     *
     * @param context 上下文
     */
    protected void bindService(Context context) {
        Assert.notNull(context);
        // A second bind is skipped unless the state is unconnected; the state becomes connected
        // only in the callback below.
        if (serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED) {
            Intent intent = new Intent(context, DataSyncDaemonTaskService.class);
            mBindContext = context;
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service goes away unexpectedly; the reference is cleared so it is
            // not used after the loss.
            dataSyncProvider = null;
            serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds when the service returns its LocalBinder, which means it runs in
            // the same process.
            DataSyncDaemonTaskService.LocalBinder binder = (DataSyncDaemonTaskService.LocalBinder) service;
            dataSyncProvider = binder.getService();
            synchronized (this) {
                serviceConnectStatus = SERVICE_CONNECT_CONNECTED;
            }
        }
    };
}
