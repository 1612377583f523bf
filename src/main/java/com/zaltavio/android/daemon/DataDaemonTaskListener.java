/*
 * Callback that receives each DataDaemonTaskResult reported for background tasks.
 */
package com.zaltavio.android.daemon;

public interface DataDaemonTaskListener {
	void onResult(DataDaemonTaskResult result);
}
