/*
 * Reacts to a broadcast by either ending this app's process or starting the background service,
 * depending on the serviceStartWhenBoot setting.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.contact.PhoneStateService;

/**
 * 接受启动消息的接受器
 */
public class WhenBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MobDitsConfig params = MobDitsConfig.get(context);

        System.out.println("开机了:" + params.serviceStartWhenBoot);

        // When boot start is disabled, the process kills itself rather than simply returning.
        if (!params.serviceStartWhenBoot) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            context.startService(new Intent(context, DefaultDeamonService.class));
            //查询本地是否需要自动登录
            ContextLogonManager.get(context).restoreRememberedLoggedSession();

            // Checked after the remembered session is restored, so a restored login is seen here.
            if(ContextLogonManager.get(context).isUserLogged()){
                PhoneStateService.actionPhoneStateListener(context);
            }
        }
    }
}
