/*
 * Storage cleanup for LocalDataMeta.Notify_31, offered to the maintenance framework as a
 * ClearSpaceHandle. Every method delegates to ClearSpaceUtils, and excute and getDeleteSize make
 * the same deleteAttams call, differing only in the final boolean.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

/**
 * 会务信息专用的存储管理
 */
public class MeetingClearSpaceHandle implements ClearSpaceHandle{
    private Context mContext;

    public static final String NOTIFY_31 = LocalDataMeta.Notify_31.getDataCode();

    public MeetingClearSpaceHandle(Context context){
        this.mContext = context;
    }

    @Override
    public void excute() {
        ClearSpaceUtils.deleteAttams(LocalDataMeta.Notify_31, 7, mContext, true);
    }

    @Override
    public long getSize() {
        return ClearSpaceUtils.getNotifySize(LocalDataMeta.Notify_31);
    }

    @Override
    public long getDeleteSize() {
        // Same arguments as excute, including the 7, but with false as the last flag. Its long
        // result is what this handle reports.
        return ClearSpaceUtils.deleteAttams(LocalDataMeta.Notify_31, 7, mContext, false);
    }
}
