/*
 * At config load, registers a CoDocs storage cleanup handle with MaintainHelper under the CoDocs
 * data code key.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

public class CoDocsApp extends App {

    @Override
    public void loadConfig(Context context) {
        MaintainHelper.addHandle(CoDocsClearSpaceHandle.CODOCS,new CoDocsClearSpaceHandle(context));
    }
}
