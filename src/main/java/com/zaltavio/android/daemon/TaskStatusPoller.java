package com.zaltavio.android.daemon;

/**
 * 当前后台任务的查询器
 *
 */
public interface TaskStatusPoller {
	
	/**
	 * 判断当前任务是否已经被取消，如果返回true，则执行只能在当前整体任务中断，停止执行
	 */
	boolean isCancelled();
}
