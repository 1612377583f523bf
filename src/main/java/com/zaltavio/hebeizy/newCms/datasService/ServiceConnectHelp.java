/*
 * Process-wide singleton that binds DataDetailsService once and hands the service to callers.
 * While binding is pending, callers get null and their listener is kept. onServiceConnected calls
 * each kept listener and then clears the set. The static status moves from unconnected to
 * connecting to connected, and a disconnect resets it so the next getService binds again.
 */
package com.zaltavio.hebeizy.newCms.datasService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.zaltavio.android.utils.LogUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 *
 * 连接数据明细服务器
 *  Connect the data details server.
 */
public class ServiceConnectHelp {

    private DataDetailsService dataSyncProvider;

    private Context mContext;

    /**
     * Callers waiting for the connection; cleared after each connect notification.
     */
    private HashSet<OnserviceConnctedListener> listeners = null;

    private static ServiceConnectHelp _INSTANCE_ = null;

    private Object listenersLock = new Object();

    private static final  int SERVICE_CONNECT_CONNECTING = 1;
    private static final  int SERVICE_CONNECT_CONNECTED = 2;
    private static final  int SERVICE_CONNECT_UNCONNECTED = 3;

    //服务未起
    public static int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;


    private ServiceConnectHelp(Context context){
        // Keeps only the application context, so the singleton does not hold the caller's context.
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation; only the first caller's context is used.
     */
    public static ServiceConnectHelp getInstance(Context context){

        if(_INSTANCE_ == null){
            synchronized (ServiceConnectHelp.class){
                if(_INSTANCE_ == null) {
                    _INSTANCE_ = new ServiceConnectHelp(context);
                }
            }
        }
        return _INSTANCE_;
    }

    public DataDetailsService getService( OnserviceConnctedListener listener){

        // Listeners are kept only while not connected; during CONNECTING they are added without a
        // second bind.
        if(serviceConnectStatus != SERVICE_CONNECT_CONNECTED){
            synchronized (listenersLock) {
                if(listeners == null){
                    listeners = new HashSet<OnserviceConnctedListener>();
                }
                listeners.add(listener);
            }
        }

        if(serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED){

            // If binding fails, the status stays UNCONNECTED, so the next getService call tries to
            // bind again.
            if(!mContext.bindService(new Intent(mContext, DataDetailsService.class), mConnection, Context.BIND_AUTO_CREATE)){

                String errstr = "数据后台同步服务未能启动，程序可能出现异常。";
                Toast.makeText(mContext, errstr, Toast.LENGTH_LONG).show();
                LogUtils.error(errstr, new IllegalStateException(errstr));

            }else {
                synchronized (ServiceConnectHelp.this){
                    serviceConnectStatus = SERVICE_CONNECT_CONNECTING;
                }
            }
        }
        // Still null unless a connection has already completed.
        return dataSyncProvider;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {

            synchronized (ServiceConnectHelp.this){
                serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
                dataSyncProvider = null;
            }

        }

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The binder is cast to the service's LocalBinder, so the service must run in this
            // process.
            dataSyncProvider = ((DataDetailsService.LocalBinder) service).getService();

            synchronized (ServiceConnectHelp.this) {
                serviceConnectStatus = SERVICE_CONNECT_CONNECTED;

                // Listeners run under the instance lock, and the set is cleared afterwards so each
                // is notified only once.
                if(listeners != null){

                    Iterator<OnserviceConnctedListener> mIter = listeners.iterator();
                    while (mIter.hasNext()){
                        OnserviceConnctedListener onts = mIter.next();
                        onts.onServiceConnected(dataSyncProvider);
                    }
                    listeners.clear();
                }
            }
        }
    };



    /**
     * Callback handed to getService to receive the service once binding completes.
     */
    interface OnserviceConnctedListener {

        public void onServiceConnected(DataDetailsService service);
    }
}
