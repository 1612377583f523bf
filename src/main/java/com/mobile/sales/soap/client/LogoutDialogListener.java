/*
 * Dismisses the dialog when whichever button it is attached to is clicked, then logs out through
 * SessionUtils with the context given at construction.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.DialogInterface;

//对话框确认按钮的监听
final class LogoutDialogListener implements
		DialogInterface.OnClickListener {

	final Context context;
	LogoutDialogListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SessionUtils.logout(context);
	}

}
