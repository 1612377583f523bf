/*
 * Registers a NewsClearSpaceHandle with MaintainHelper during loadConfig, keyed by the News data
 * code that the handle cleans.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

/**
 * 组装新闻模块的存储管理器
 */
public class NewsApp extends App{
    @Override
    public void loadConfig(Context context) {
        MaintainHelper.addHandle(NewsClearSpaceHandle.NEWS, new NewsClearSpaceHandle(context));
    }
}
