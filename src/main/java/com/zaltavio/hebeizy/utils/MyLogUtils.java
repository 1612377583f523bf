/*
 * Wraps Android logging and toasts: showLog logs at error level only when AppConfig.isDebugMode()
 * is true. questUrlError shows a fixed long toast and then closes the loading dialog through
 * DialogUtils.
 */
package com.zaltavio.hebeizy.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zaltavio.android.AppConfig;

public class MyLogUtils {
	public static void showLog(String title, String content) {
		if (AppConfig.isDebugMode()) {
			Log.e(title, content);
		}
	}
	  
	
	/**显示短时间气泡**/
	public static void showToas(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	/**长时间气泡**/
	public static void showToas_l(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	public static void questUrlError(String message, Context mContext) {
		showToas_l(mContext, "系统错误！");
		DialogUtils.closeLoadingDialog();
	}
}
