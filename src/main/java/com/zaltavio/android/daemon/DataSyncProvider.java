/*
 * Declares how callers submit, cancel and listen to remote-data sync tasks for a LocalDataMeta.
 * Results go either to a DataDaemonTaskListener or to a Handler. The listener overloads return a
 * task identifier, and the taskId overloads let a caller supply its own.
 */
package com.zaltavio.android.daemon;

import android.os.Handler;

import com.zaltavio.android.agents.LocalDataMeta;

/**
 * 远程数据同步提供者接口
 * @类功能描述 为需要远程数据同步的类提供同步的相关方法。
 *         
 */
public interface DataSyncProvider 
{
	public static final String LISTENER_RESULT = "__rlt__";
	public static final String LISTENER_META = "__mta__";
	
	/**
	 * 提交同步任务
	 * @param metaData 远程数据的元数据描述
	 * @param taskListener 任务执行的结果的监听接口
	 * @return 同步任务标识，用于取消同步使用
	 */
	public Object postDataSyncTask(LocalDataMeta metaData, DataDaemonTaskListener taskListener);
	
	/**
	 * 提交同步任务
	 * @param metaData 远程数据的元数据描述
	 * @param taskId 同步任务标识
	 */
	public void postDataSyncTask(LocalDataMeta metaData, Object taskId);
	
	/**
	 * 提交同步任务
	 * @param metaData 远程数据的元数据描述
	 */
	public void postDataSyncTask(LocalDataMeta metaData);
	
	/**
	 * 取消同步任务,
	 * @param metaData 远程数据的元数据描述
	 */
	public void cancelDataSyncTask(LocalDataMeta metaData);
	
	/**
	 * 取消同步任务
	 * @param metaData 远程数据的元数据描述
	 * @param taskId 同步任务标识,即postDataSyncTask(LocalDataMeta metaData, Object taskId)的taskID参数
	 */
	public void cancelDataSyncTask(LocalDataMeta metaData,Object taskId);
	
	/**
	 * 监听数据同步任务的处理
	 * @param metaData  远程数据的元数据描述
	 * @param taskListener 任务执行的结果的监听接口
	 * @return  同步任务标识，用于取消同步使用
	 */
	public Object listenDataSyncTask(LocalDataMeta metaData, DataDaemonTaskListener taskListener);
	
	/**
	 * 监听数据同步任务的处理
	 * @param metaData 远程数据的元数据描述
	 * @param handler 用于更新UI的处理类
	 */
	public void listenDataSyncTask(LocalDataMeta metaData, Handler handler);
	
}
