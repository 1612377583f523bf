/*
 * Registers a NotificationClearSpaceHandle with MaintainHelper during loadConfig, keyed by the
 * Notify_9 data code that the handle cleans.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

/**
 * 组装通知通告模块的存储管理器
 */
public class NotificationApp extends App {
    @Override
    public void loadConfig(Context context) {
        MaintainHelper.addHandle(NotificationClearSpaceHandle.NOTIFY_9, new NotificationClearSpaceHandle(context));
    }
}
