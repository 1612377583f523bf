/*
 * Callback through which detail and attachment task results reach the caller.
 */
package com.zaltavio.hebeizy.newCms.datasService;

/**
 *
 * 提供结果回调
 *
 */
public interface TaskListener {

    public void onRsult(TaskResult result);

}
