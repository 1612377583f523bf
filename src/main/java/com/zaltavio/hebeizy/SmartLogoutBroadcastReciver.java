/*
 * Listens for broadcasts. When the action matches PersonalInfoFragment.LOGOUT_ACTION, it tells an
 * already running IM service to disconnect from its server; other actions are ignored.
 */
package com.zaltavio.hebeizy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.main.PersonalInfoFragment;
import com.zaltavio.hebeizy.mqtt.MyMqttService;

public class SmartLogoutBroadcastReciver extends BroadcastReceiver {

    private IMService mIMService;
    private Context mContext;
    private MyMqttService mMqttService;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (PersonalInfoFragment.LOGOUT_ACTION.equals(intent.getAction())) {
            Log.d("登出广播接收","集成平台登出了");
            disconnectIM();
            Log.e("xixi3","aa SmartLogoutBroadcastReciver.java");
        }
    }

    private void disconnectIM() {
        Intent serviceIntent = new Intent(mContext, IMService.class);

        // peekService returns a binder only for a service that is already running and bound, and
        // never starts one, so with no binder nothing is disconnected.
        IBinder binder = peekService(mContext, serviceIntent);
        if (binder != null) {
            // The cast expects the IM service's binder to be an IMService.IMBinder.
            mIMService = ((IMService.IMBinder) binder).getService();
            if (mIMService != null) {
                mIMService.disConnectToServer();
            }
        }
    }


}
