package com.zaltavio.hebeizy.chat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.zaltavio.android.utils.StringUtils;

/**
 * 判断主Activity的存活情况
 */
public class IMRootHelper {

    /**
     * Takes the top running task and checks whether its base activity is this package's main
     * activity; for package a.b the expected name is a.b.main.MainActivity. An empty name gives
     * false.
     */
    public static boolean isMainActivityExist(Context mContext) {


        ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Index 0 requires getRunningTasks to return at least one entry.
        ActivityManager.RunningTaskInfo mTask = mActivityManager.getRunningTasks(1).get(0);//取出oa中正在使用的栈


        String baseActivityName = mTask.baseActivity.getClassName();
        if (StringUtils.hasText(baseActivityName)) {
            Log.d("IMRootHelper","baseActivityName: "+baseActivityName);
            Log.d("IMRootHelper","MainActivityName: "+ mContext.getPackageName()+".main.MainActivity");
            return baseActivityName.equals(mContext.getPackageName() + ".main.MainActivity");

        }
        return false;

    }

}
