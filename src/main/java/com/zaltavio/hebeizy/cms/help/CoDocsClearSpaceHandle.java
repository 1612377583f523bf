/*
 * Plugs CoDocs into the maintenance cleanup through ClearSpaceUtils. excute deletes CoDocs item
 * folders older than seven days and rows older than thirty. getDeleteSize makes the same call as a
 * dry run, so it reports what excute would free. getSize reports the whole folder.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

public class CoDocsClearSpaceHandle implements ClearSpaceHandle {

    public static final String CODOCS = LocalDataMeta.CoDocs.getDataCode();
    private Context mContext;
    public CoDocsClearSpaceHandle(Context context) {
        mContext = context;
    }

    @Override
    public void excute() {
        ClearSpaceUtils.deleteAttams(LocalDataMeta.CoDocs,7,30,mContext,true);

    }

    @Override
    public long getSize() {
        return ClearSpaceUtils.getSize(LocalDataMeta.CoDocs);
    }

    @Override
    public long getDeleteSize() {
        return ClearSpaceUtils.deleteAttams(LocalDataMeta.CoDocs,7,30,mContext,false);
    }

}
