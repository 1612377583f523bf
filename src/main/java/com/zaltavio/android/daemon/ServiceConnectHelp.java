/*
 * Binds lazily to DataSyncDaemonTaskService and keeps the binding in static fields that every
 * instance shares, so one bound service object serves all subclasses. getService returns the
 * cached service when it is bound. Otherwise it starts an asynchronous bind, marks the status as
 * connecting and returns null. The subclass learns that the service is ready through
 * onServiceConnect, which the ServiceConnection calls once it receives the binder.
 */
package com.zaltavio.android.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.zaltavio.android.utils.LogUtils;

/**
 * 一个数据同步后台服务的连接帮助类
 *
 */
abstract class ServiceConnectHelp {
	
	/*
	 * 服务联接相关
	 */
	private static final int SERVICE_CONNECT_CONNECTING = 1; // 服务连接中
	private static final int SERVICE_CONNECT_CONNECTED = 2; // 服务已连接
	private static final int SERVICE_CONNECT_UNCONNECTED = 3; // 服务未连接
	/**
	 * Status moves from unconnected to connecting in getService, to connected in
	 * onServiceConnected, and back to unconnected on disconnect.
	 */
	public static int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;	// 当前服务联接状态
	private static DataSyncDaemonTaskService dataSyncProvider = null; // 当前后台同步服务提供程序对象
	
	// 服务连接器
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (ServiceConnectHelp.this) {
				serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
				dataSyncProvider = null;
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to the service's LocalBinder, so this only works for an
			// in-process binding of that service.
			dataSyncProvider = ((DataSyncDaemonTaskService.LocalBinder)service).getService();
			
			synchronized (ServiceConnectHelp.this) {
				serviceConnectStatus = SERVICE_CONNECT_CONNECTED;
				// onServiceConnect runs while holding this instance's lock and after the provider
				// and status are set, so getService called from it returns the service.
				onServiceConnect();
			}
		}
	};
	
	private Context mContext;
	public ServiceConnectHelp(Context context) {
		// The application context is kept so the binding is not tied to an Activity's lifetime.
		this.mContext = context.getApplicationContext();
	}
	
	/**
	 * 当服务连接时回调该方法
	 */
	protected abstract void onServiceConnect();
	
	/**
     * 获得后台数据定时服务提供程序
     */
	public DataSyncDaemonTaskService getService() {

        // bindService is asynchronous, so on this path the call still returns null and the service
        // arrives later through onServiceConnected.
        if (dataSyncProvider == null) {
            if (!mContext.bindService(new Intent(mContext, DataSyncDaemonTaskService.class), mConnection, Context.BIND_AUTO_CREATE)) {
                // A false result means the service could not be bound; a toast and an error log
                // report it, and the status is left unchanged.
                Toast.makeText(mContext, "数据后台同步服务未能启动，程序可能出现异常。", Toast.LENGTH_LONG).show();
                LogUtils.error("数据后台同步服务未能启动，程序可能出现异常。", new IllegalStateException("数据后台同步服务未能启动，程序可能出现异常。"));
            }  else {
                synchronized (this) {
                    serviceConnectStatus = SERVICE_CONNECT_CONNECTING;
                }
            }
        }
        return dataSyncProvider;
    }
}
