/*
 * Storage cleanup for LocalDataMeta.News. getSize uses the general ClearSpaceUtils.getSize rather
 * than getNotifySize, and deleteAttams here takes two numeric arguments, 7 and 30.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

/**
 * 新闻专用的存储管理
 */
public class NewsClearSpaceHandle implements ClearSpaceHandle {
    private Context mContext;

    public static final String NEWS = LocalDataMeta.News.getDataCode();

    public NewsClearSpaceHandle(Context context){
        this.mContext = context;
    }

    @Override
    public void excute() {
        // Both 7 and 30 must stay identical in getDeleteSize, which repeats this call with false
        // as the last argument.
        ClearSpaceUtils.deleteAttams(LocalDataMeta.News, 7, 30, mContext, true);
    }

    @Override
    public long getSize() {
        return ClearSpaceUtils.getSize(LocalDataMeta.News);
    }

    @Override
    public long getDeleteSize() {
        return ClearSpaceUtils.deleteAttams(LocalDataMeta.News, 7, 30, mContext, false);
    }
}
