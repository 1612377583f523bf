/*
 * At config load, registers a MeetingClearSpaceHandle with MaintainHelper under its NOTIFY_31 key.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

public class MeetingApp extends App {
    @Override
    public void loadConfig(Context context) {
        MaintainHelper.addHandle(MeetingClearSpaceHandle.NOTIFY_31,new MeetingClearSpaceHandle(context));
    }
}
