/*
 * Lets callers listen to background tasks either with a listener, which returns a tag for
 * unListenTask, or with an Android Handler.
 */
package com.zaltavio.android.daemon;

import android.os.Handler;

public interface DataDaemonTaskListenProvider {
	/**
	 * 可以用于侦听后台的各种任务
	 * @return 返回一个侦听tag，用于注销侦听
	 */
	Object listenTasks(DataDaemonTaskListener listener);
	void listenTasks(Handler listener);
	void unListenTask(Object listenTag);
	
}
