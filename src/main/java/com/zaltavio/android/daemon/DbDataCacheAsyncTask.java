/*
 * Bridges background work to a DataDaemonTaskListener. Results passed to the inner proxy from the
 * worker thread reach the listener through onProgressUpdate, and the value doInBackground returns
 * arrives through onPostExecute.
 */
package com.zaltavio.android.daemon;

import android.os.AsyncTask;

/**
 * A background task of the data daemon: doInBackground (overridden) does the work and may publish
 * progress results through a DataDaemonTaskListenerProxy; the progress and the final result reach the
 * listener on the main thread. The task is its own TaskStatusPoller (cancelled or not).
 */
public class DbDataCacheAsyncTask
	extends AsyncTask<Object, DataDaemonTaskResult, DataDaemonTaskResult>
	implements TaskStatusPoller
{
	private final DataDaemonTaskListener listener;
	
	public DbDataCacheAsyncTask(DataDaemonTaskListener listener)
	{
		this.listener = listener;
	}
	
	class DataDaemonTaskListenerProxy
		implements DataDaemonTaskListener
	{
		
		public DataDaemonTaskListenerProxy()
		{
			super();
		}
		
		/**
		 * @see com.zaltavio.android.daemon.DataDaemonTaskListener#onResult(com.zaltavio.android.daemon.DataDaemonTaskResult)
		 */
		@Override
		public void onResult(DataDaemonTaskResult result) 
		{
			// publishProgress queues the result for onProgressUpdate on the main thread. AsyncTask
			// drops it once the task is cancelled.
			publishProgress(result);
		}
		
	}
	
	/**
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(DataDaemonTaskResult result) 
	{
		// A null result or a null listener means nothing is delivered. With the default
		// doInBackground returning null, only progress results are delivered.
		if (result != null && listener != null)
			listener.onResult(result);
	}
	
	/**
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void onProgressUpdate(DataDaemonTaskResult... values) 
	{
		// Each value is delivered in the order it was published.
		if (listener != null)
			for (DataDaemonTaskResult value : values)
				listener.onResult(value);
	}
	
	protected void onInBackgroundStart()
	{
		
	}
	
	protected void onInBackgroundEnd()
	{
		
	}
	
	/**
	 * <p>覆盖该方法，返回的结果对象将作为onPostExecute的result参数，并执行
	 * 使用DataDaemonTaskResult的相关方法前行更新result，并调用publishProgress，将执行进度
	 * 以更新值返回。更新值将作为onProgressUpdate的参数，返回给UI线程处理。</p><br/>
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object)
	 */
	@Override
	protected DataDaemonTaskResult doInBackground(Object... params) 
	{
		// Subclasses override this; the default does no work and returns null.
		return null;
	}
}
