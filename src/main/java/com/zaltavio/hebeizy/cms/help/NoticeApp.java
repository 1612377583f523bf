/*
 * Registers a NoticeClearSpaceHandle with MaintainHelper during loadConfig, keyed by the Notify_4
 * data code that the handle cleans.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

/**
 * 组装通知通告模块的存储管理器
 */
public class NoticeApp extends App {
    @Override
    public void loadConfig(Context context) {
        MaintainHelper.addHandle(NoticeClearSpaceHandle.NOTIFY_4, new NoticeClearSpaceHandle(context));
    }
}
