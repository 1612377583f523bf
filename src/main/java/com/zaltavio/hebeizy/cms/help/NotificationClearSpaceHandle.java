/*
 * Storage cleanup for LocalDataMeta.Notify_9. getSize reads getNotifySize, and excute and
 * getDeleteSize issue the same deleteAttams call with 7, differing only in the final boolean.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

/**
 * 通知通告专用的存储管理
 */
public class NotificationClearSpaceHandle implements ClearSpaceHandle {
    public Context mContext;

    public static final String NOTIFY_9 = LocalDataMeta.Notify_9.getDataCode();

    public NotificationClearSpaceHandle(Context context){
        this.mContext = context;
    }

    @Override
    public void excute() {
        ClearSpaceUtils.deleteAttams(LocalDataMeta.Notify_9, 7, mContext, true);
    }

    @Override
    public long getSize() {
        return ClearSpaceUtils.getNotifySize(LocalDataMeta.Notify_9);
    }

    @Override
    public long getDeleteSize() {
        // Any change to the arguments here must be mirrored in excute, which makes the identical
        // call with true.
        return ClearSpaceUtils.deleteAttams(LocalDataMeta.Notify_9, 7, mContext, false);
    }
}
