/*
 * On each network-change broadcast, asks LogUploadManager to upload the logs when Wi-Fi is active,
 * then logs the change whatever the network state.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.NetUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUploadManager manager = LogUploadManager.get(context);
        if (NetUtils.isWifiAlive(context)) {
            manager.uploadLog();
        }
        LogUtils.info("网络发生变化");
    }

}
