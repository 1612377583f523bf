/*
 * Callback through which OtherAppListServiceHelper reports each fetch outcome.
 */
package com.zaltavio.hebeizy.deamon;

/**
 * 应用管理
 * 异步任务服务类-事件监听
 */
public interface OtherAppListTaskListener {
	public void onResult(OtherAppListDeamonTaskResult result);
}
