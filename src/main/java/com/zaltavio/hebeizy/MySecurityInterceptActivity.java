/*
 * Ties the protected-screen base activity to this app's LoginActivity as its logon screen, and
 * adds a network check that asks the user to open network settings.
 */
package com.zaltavio.hebeizy;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.login.LoginActivity;

public class MySecurityInterceptActivity extends AppProtectLockSecurityActivity{

	@Override
	protected Class<?> resolveLogonActivityClass() {
		return LoginActivity.class;
	}

	@Override
	protected void onFirstSuccessAgentLogged() {
		super.onFirstSuccessAgentLogged();
	}

	/**
	 * Returns at once without waiting for the dialog. It gives false when there is no network,
	 * after showing a prompt whose confirm button opens network setup and whose cancel button just
	 * closes it.
	 */
	protected boolean isNetworkConnected() {
		if (!NetUtils.isNetworkAlive(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.set_for_no_network);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NetUtils.launchNetworkSetup(MySecurityInterceptActivity.this);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
			return false;
		}
		return true;
	}
}
