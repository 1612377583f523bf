/*
 * When the app loads its configuration, registers an email cleanup handler with MaintainHelper
 * under the EmailClearSpaceHandle.Email key.
 */
package com.zaltavio.hebeizy.email;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

/**
 * 初始化邮件的全局信息
 */
public class EmailApp extends App {

	@Override
	public void loadConfig(Context context) {
		// 注册邮件的垃圾清理
		MaintainHelper.addHandle(EmailClearSpaceHandle.Email, new EmailClearSpaceHandle(context));
	}
}
