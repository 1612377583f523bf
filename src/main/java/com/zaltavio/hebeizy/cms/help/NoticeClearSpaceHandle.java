/*
 * Storage cleanup for LocalDataMeta.Notify_4, shaped like the other notify handles. getSize reads
 * getNotifySize, while excute and getDeleteSize share one deleteAttams call with 7 and differ only
 * in the last boolean.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

public class NoticeClearSpaceHandle implements ClearSpaceHandle {
    public Context mContext;

    public static final String NOTIFY_4 = LocalDataMeta.Notify_4.getDataCode();

    public NoticeClearSpaceHandle(Context context){
        this.mContext = context;
    }

    @Override
    public void excute() {
        ClearSpaceUtils.deleteAttams(LocalDataMeta.Notify_4, 7, mContext, true);
    }

    @Override
    public long getSize() {
        return ClearSpaceUtils.getNotifySize(LocalDataMeta.Notify_4);
    }

    @Override
    public long getDeleteSize() {
        // Keep these arguments in step with excute, which makes the same call with true.
        return ClearSpaceUtils.deleteAttams(LocalDataMeta.Notify_4, 7, mContext, false);
    }
}
