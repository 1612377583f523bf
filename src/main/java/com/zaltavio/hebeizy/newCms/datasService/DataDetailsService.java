/*
 * Bound service that starts at most one DataDetailsAsyncTask per paperId for details, and one per
 * paperId and contentId pair for attachments. Each caller's Handler is wrapped in a Messenger and
 * added to that task's listener set. Every helper built here reports to defaultListener, which
 * serializes each TaskResult into a Message for every listener of the matching entry.
 * defaultListener removes the entry when a complete or error code arrives. A cancel call with a
 * Handler only detaches that listener; a cancel with a null Handler stops the task and drops the
 * entry.
 */
package com.zaltavio.hebeizy.newCms.datasService;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AbstractDaemonTaskService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DataDetailsService extends AbstractDaemonTaskService {

	/**
	 * Bundle key under which each TaskResult is serialized in the messages sent to listeners.
	 */
	public static final String LISTENER_RESULT = "DataDetailsService.listener_result";

	private Binder mBinder = new LocalBinder();

	private Map<String, DataSyncTaskMeta> getDetailsTasks = Collections
			.synchronizedMap(new LinkedHashMap<String, DataSyncTaskMeta>());

	/**
	 * Keyed by DataAttachmentMeta, so a key rebuilt from paperId and contentId alone finds the
	 * running entry.
	 */
	private Map<DataAttachmentMeta, DataSyncTaskMeta> getAttachmentTasks = Collections
			.synchronizedMap(new LinkedHashMap<DataAttachmentMeta, DataSyncTaskMeta>());

	private DataDetailsTaskListener defaultListener = new DataDetailsTaskListener();

	@Override
	public IBinder onBind(Intent intent) {

		return mBinder;
	}

	/**
	 * In-process binder; a client casts it and calls getService to reach this instance directly.
	 */
	protected class LocalBinder extends Binder {
		DataDetailsService getService() {
			return DataDetailsService.this;
		}
	}

	@Override
	protected void handleTaskDispatcherMessage(Message msg) {

	}

	@SuppressLint("NewApi")
	public void postGetDetailsTask(String paperId, String url, Handler handler) {
		Messenger messenger = new Messenger(handler);
		DataSyncTaskMeta dataSyncTaskMeta = getDetailsTasks.get(paperId);
		if (dataSyncTaskMeta == null) {
			dataSyncTaskMeta = new DataSyncTaskMeta();
			DataDetailsAsyncTask task = new DataDetailsAsyncTask(
					resolveDetailsHelper());
			dataSyncTaskMeta.task = task;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						TaskResult.TASK_GET_DETAILS, paperId, url);
			} else {
				task.execute(Integer.valueOf(TaskResult.TASK_GET_DETAILS), paperId, url);
			}
			getDetailsTasks.put(paperId, dataSyncTaskMeta);
			doReplySyncProgressMessage(messenger,
					new TaskResult().setStartGetDeatilsTask());
		}

		// Messengers built over the same Handler compare equal, so repeat calls do not duplicate a
		// listener, and a cancel that builds a fresh Messenger still finds it.
		dataSyncTaskMeta.addListener(messenger);

	}

	/**
	 * An unknown paperId is ignored. Passing a Handler detaches only that listener while the task
	 * keeps running. Passing null cancels the task with interruption and forgets it.
	 */
	public void cancelGetDetailsTask(String paperId, Handler handler) {
		DataSyncTaskMeta dataSyncTaskMeta = getDetailsTasks.get(paperId);
		if (dataSyncTaskMeta != null) {
			if (handler != null) {
				Messenger messenger = new Messenger(handler);
				if (dataSyncTaskMeta.listeners.contains(messenger)) {
					dataSyncTaskMeta.removeListener(messenger);
				}
			} else {
				dataSyncTaskMeta.task.cancel(true);
				getDetailsTasks.remove(paperId);
			}
		}
	}

	public void cancelGetAttachmentTask(String id, String contentId,
			Handler handler) {
		DataAttachmentMeta temp = new DataAttachmentMeta(id, contentId);

		// Locks the same map as postGetAttachmentTask, so the lookup and the removal cannot
		// interleave with the check-then-put that starts a task.
		synchronized (getAttachmentTasks) {
			DataSyncTaskMeta dataSyncTaskMeta = getAttachmentTasks.get(temp);
			if (dataSyncTaskMeta != null) {
				if (handler != null) {
					Messenger messenger = new Messenger(handler);
					if (dataSyncTaskMeta.listeners.contains(messenger)) {
						dataSyncTaskMeta.removeListener(messenger);
					}
				} else {
					dataSyncTaskMeta.task.cancel(true);
					getAttachmentTasks.remove(temp);
				}
			}
		}
	}

	/**
	 * Attaches a listener only to an attachment task already running. The start message is sent
	 * only when the task is found; otherwise nothing happens.
	 */
	public void listenerGetAttachmentTask(String id, String contendId,
			Handler handler) {
		DataAttachmentMeta dataAttachmentMeta = new DataAttachmentMeta(id,
				contendId);
		DataSyncTaskMeta dataSyncTaskMeta = getAttachmentTasks
				.get(dataAttachmentMeta);
		if (dataSyncTaskMeta != null) {
			Messenger messenger = new Messenger(handler);
			dataSyncTaskMeta.addListener(messenger);
			doReplySyncProgressMessage(messenger, new TaskResult()
					.setStartGetAttachmentTask());
		}
	}

	@SuppressLint("NewApi")
	public void postGetAttachmentTask(LocalDataMeta dateMeta, String paperId, String contentId,
			String name, String url, Handler handler) {
		Messenger messenger = new Messenger(handler);
		doReplySyncProgressMessage(messenger, new TaskResult().setStartGetAttachmentTask());
		DataAttachmentMeta temp = new DataAttachmentMeta(paperId, contentId);
		synchronized (getAttachmentTasks) {
			DataSyncTaskMeta dataSyncTaskMeta = getAttachmentTasks.get(temp);
			if (dataSyncTaskMeta == null) {
				dataSyncTaskMeta = new DataSyncTaskMeta();
				DataDetailsAsyncTask task = new DataDetailsAsyncTask(
						resolveDetailsHelper(dateMeta));
				dataSyncTaskMeta.task = task;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							TaskResult.TASK_GET_ATTACHMENT, url,
							paperId, contentId, name);

				} else {
					task.execute(Integer.valueOf(TaskResult.TASK_GET_ATTACHMENT), url,
							paperId, contentId, name);
				}
				getAttachmentTasks.put(temp, dataSyncTaskMeta);
			}
			dataSyncTaskMeta.addListener(messenger);
		}
	}

	/**
	 * Always points to the helper created by the most recent post call.
	 */
	private DetailsHelper mDetailsHelper;

	private DetailsHelper resolveDetailsHelper() {
		mDetailsHelper = new DetailsHelper(this, defaultListener);
		return mDetailsHelper;
	}

	private DetailsHelper resolveDetailsHelper(LocalDataMeta dateMeta) {
		mDetailsHelper = new DetailsHelper(this, defaultListener, dateMeta);
		return mDetailsHelper;
	}

	/**
	 * Runs on the UI thread through the task's onProgressUpdate. Attachment results are routed by
	 * id and contentId, and detail results by id alone. It iterates a copy from getListeners, so
	 * listeners added or removed meanwhile do not disturb the loop.
	 */
	class DataDetailsTaskListener implements TaskListener {

		@Override
		public void onRsult(TaskResult result) {
			int resultCode = result.getResultCode();

			if (TaskResult.isGetAttachmentTask(resultCode)) {
				String id = result.getId();
				String contentId = result.getContentId();
				DataAttachmentMeta dataAttachmentMeta = new DataAttachmentMeta(id, contentId);
				DataSyncTaskMeta dataSyncTaskMeta = getAttachmentTasks.get(dataAttachmentMeta);
				if (dataSyncTaskMeta != null) {
					Iterator<Messenger> mIter = dataSyncTaskMeta.getListeners().iterator();
					while (mIter.hasNext()) {
						Messenger sended = mIter.next();
						doReplySyncProgressMessage(sended, result);
					}
					// Cases fall through to one removal. Progress codes keep the entry, so later
					// callers can still join. For example, a complete result for paperId p1 and
					// contentId c2 reaches each listener, then a later cancel for that pair finds
					// nothing.
					switch (resultCode) {
					case TaskResult.COMPLETE_GET_ATTACHMENT_TASK:
					case TaskResult.ERROR_GET_ATTACHMENT_TASK:
						// 已结束（完成或失败）的任务移除
						getAttachmentTasks.remove(dataAttachmentMeta);
					}

				}

			} else if (TaskResult.isGetDetailsTask(resultCode)) {
				String id = result.getId();
				DataSyncTaskMeta dataSyncTaskMeta = getDetailsTasks
						.get(id);
				if (dataSyncTaskMeta != null) {
					Iterator<Messenger> mIter = dataSyncTaskMeta
							.getListeners().iterator();
					while (mIter.hasNext()) {
						Messenger sended = mIter.next();
						doReplySyncProgressMessage(sended, result);
					}
					switch (resultCode) {
					case TaskResult.COMPLETE_GET_DETAILS_TASK:
					case TaskResult.ERROR_GET_DETAILS_TASK:
						// 已结束（完成或失败）的任务移除
						getDetailsTasks.remove(id);
					}

				}
			}
		}

	}

	/**
	 * A RemoteException is printed and swallowed, so one listener whose receiver has gone does not
	 * stop delivery to the rest.
	 */
	protected void doReplySyncProgressMessage(Messenger mgr, TaskResult result) {
		Message msg = Message.obtain();
		Bundle ccData = new Bundle();
		ccData.putSerializable(LISTENER_RESULT, result);
		msg.setData(ccData);
		try {
			mgr.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs one running task with the Messengers waiting on it. The add, copy, remove and clear
	 * methods lock the instance.
	 */
	protected static class DataSyncTaskMeta {
		DataDetailsAsyncTask task;
		Set<Messenger> listeners = new LinkedHashSet<Messenger>(1);

		void addListener(Messenger messenger) {
			if (messenger != null) {
				synchronized (this) {
					if (!listeners.contains(messenger)) {
						listeners.add(messenger);
					}
				}
			}
		}

		Set<Messenger> getListeners() {
			synchronized (this) {
				// Returns a copy, so callers iterate without holding the lock. Because the copy is
				// a HashSet, delivery does not follow attach order.
				return new HashSet<Messenger>(listeners);
			}
		}

		void removeListener(Messenger messenger) {
			synchronized (this) {
				listeners.remove(messenger);
			}

		}

		void clearListeners() {
			synchronized (this) {
				listeners.clear();
			}
		}
	}

}
