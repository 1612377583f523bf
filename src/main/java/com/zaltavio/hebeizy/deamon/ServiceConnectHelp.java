/*
 * Binds lazily to OASyncDeamonTaskService and hands out the service object. Connection status and
 * the service reference are static, so all helpers share them, while each helper remembers whether
 * it has asked to bind. Subclasses learn that a connection has completed through onServiceConnect.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.zaltavio.android.utils.LogUtils;

public abstract class ServiceConnectHelp {

	private static final int SERVICE_CONNECT_CONNECTING = 0x01;
	private static final int SERVICE_CONNECT_CONNECTED = 0x02;
	private static final int SERVICE_CONNECT_UNCONNECTED = 0x03;
	private static OASyncDeamonTaskService dataSyncProvider;

	public static int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
	private Context mContext;
	private boolean mBindRequested;

	public ServiceConnectHelp(Context context){
		// The application context keeps the binding from being tied to a short-lived activity.
		mContext = context.getApplicationContext();
	}

	public OASyncDeamonTaskService getService(){

		if(serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED
				|| (serviceConnectStatus == SERVICE_CONNECT_CONNECTING && !mBindRequested)){

			// Binds from UNCONNECTED, or while CONNECTING if this instance has not bound yet; repeat calls do not bind again.
			if(mContext.bindService(new Intent(mContext,OASyncDeamonTaskService.class),
					mConnection,
					Context.BIND_AUTO_CREATE)){
				synchronized (this) {
					mBindRequested = true;
					if(serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED){
						serviceConnectStatus = SERVICE_CONNECT_CONNECTING;
					}
				}
			}
			else{
				// On failure the status is left unchanged, so the next getService call tries to
				// bind again.
				Toast.makeText(mContext, "数据后台同步服务未能启动，程序可能出现异常。", Toast.LENGTH_LONG).show();
				LogUtils.error("数据后台同步服务未能启动，程序可能出现异常。", new IllegalStateException("数据后台同步服务未能启动，程序可能出现异常。"));
			}
		}

		// May be null until onServiceConnected runs, because binding completes asynchronously;
		// callers needing the service at once should wait for onServiceConnect.
		return dataSyncProvider;
	}

	protected abstract void onServiceConnect();

	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {

			synchronized (ServiceConnectHelp.this) {
				// Resetting to UNCONNECTED lets the next getService call bind again.
				serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
				dataSyncProvider = null;
				mBindRequested = false;
			}
		}

		public void onServiceConnected(ComponentName name, IBinder service) {

			dataSyncProvider = ((OASyncDeamonTaskService.LocalBinder)service).getService();

			synchronized (ServiceConnectHelp.this) {
				serviceConnectStatus = SERVICE_CONNECT_CONNECTED;
				onServiceConnect();
			}
		}
	};
}
