/*
 * Runs one DetailsHelper download, either document details or one attachment, on an AsyncTask
 * background thread. While the download runs, the helper's listener is replaced by a proxy that
 * passes each TaskResult to publishProgress. onProgressUpdate then hands each result to the
 * original listener on the UI thread. doInBackground restores the original listener and returns
 * null, so results are delivered only as progress.
 */
package com.zaltavio.hebeizy.newCms.datasService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zaltavio.android.daemon.TaskStatusPoller;

/**
 * 
 * 用来管理docment的详细信息下载（以及关联的附件信息下载）
 * 
 *
 */
public class DataDetailsAsyncTask extends AsyncTask<Object, TaskResult, TaskResult> implements
		TaskStatusPoller {
	private TaskListener sourceListener;
	private DetailsHelper detailsHelper;

	public static DataDetailsAsyncTask postGetDetailsTask(String paperId, String url,
			Context context, TaskListener listener) {
		DataDetailsAsyncTask task = new DataDetailsAsyncTask(context, listener);
		// The arguments are the flag, paperId and url, matching the positions that doInBackground
		// reads.
		task.execute(Integer.valueOf(TaskResult.TASK_GET_DETAILS), paperId, url);
		return task;
	}

	public static DataDetailsAsyncTask postGetAttachmentTask(String url,String paperId, String contentId, String name,
			Context context, TaskListener listener) {
		DataDetailsAsyncTask task = new DataDetailsAsyncTask(context, listener);
		// The order differs from this method's own parameters: flag, url, paperId, contentId,
		// name, which is the order that the attachment branch reads.
		task.execute(Integer.valueOf(TaskResult.TASK_GET_ATTACHMENT), url, paperId, contentId, name);
		return task;

	}

	public DataDetailsAsyncTask(Context context, TaskListener listener) {
		this(new DetailsHelper(context, listener));

	}

	public DataDetailsAsyncTask(DetailsHelper detailsHelper) {
		this.detailsHelper = detailsHelper;
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		// Keeps the caller's listener before the swap, so onProgressUpdate can forward to it and
		// the end of the method can put it back.
		sourceListener = detailsHelper.getListener();
		detailsHelper.setStatusPoller(this);
		if (sourceListener != null) {
			detailsHelper.setListener(new ProxyTaskListener());
		}
		// 8: 获取详细信息, 16: 获取附件
		int taskFlag = TaskResult.TASK_GET_DETAILS;
		if (params != null && params.length > 0) {
			// toString makes this work for a boxed Integer or a numeric String, because
			// executeOnExecutor callers pass an autoboxed int.
			taskFlag = Integer.parseInt(params[0].toString());
		}
		switch (taskFlag) {
		case TaskResult.TASK_GET_DETAILS:
			detailsHelper.getDetails(params[1].toString(),params[2].toString());
			break;
		case TaskResult.TASK_GET_ATTACHMENT:
			System.out.println("asynctask:");
			Log.v("asynctask url:", params[1].toString());
			Log.v("asynctask paperId:", params[2].toString());
			Log.v("asynctask contendId:", params[3].toString());
			Log.v("asynctask name:", params[4].toString());
			detailsHelper.getAttachment(params[1].toString(),params[2].toString(),params[3].toString(), params[4].toString());
			break;
		}
		// Restores the caller's listener once the helper call returns, so the helper no longer
		// publishes through this task.
		detailsHelper.setListener(sourceListener);
		return null;
	}

	@Override
	protected void onProgressUpdate(TaskResult... values) {
		super.onProgressUpdate(values);

		if (values != null) {
			for (TaskResult value : values) {
				sourceListener.onRsult(value);
			}
		}
	}

	/**
	 * Forwards each result from the background thread to publishProgress, so the source listener
	 * runs on the UI thread.
	 */
	class ProxyTaskListener implements TaskListener {
		@Override
		public void onRsult(TaskResult result) {
			publishProgress(result);
		}
	}

}
