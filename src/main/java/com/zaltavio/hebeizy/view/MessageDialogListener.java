/*
 * Callback that receives the clicked button view from MessageDialog.
 */
package com.zaltavio.hebeizy.view;

import android.view.View;

public interface MessageDialogListener {
	public void onClick(View v);
}
