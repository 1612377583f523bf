/*
 * Runs three kinds of background jobs for local data metas: full data sync, sync of one data id,
 * and attachment download. Clients post, listen to or cancel jobs through the public methods,
 * which wrap callbacks in Handlers and Messengers and queue requests on the inherited
 * dispatcherHandler. handleTaskDispatcherMessage picks the job kind from which bundle keys carry
 * text, then either joins a running job or starts an AsyncTask kept in one of three maps. Every
 * task reports through the shared proxy listener to onDataSyncProgressUpdate, which forwards each
 * result to the task's own listeners and then to the global taskListeners. That method also drops
 * the map entry once a job reaches a final result code, and sync helpers are cached per meta and
 * shared between tasks.
 */
package com.zaltavio.android.daemon;

import android.content.Intent;
import android.os.Binder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.DataAttachmentMeta;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.db.LocalMetaDataManager;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.ObjectUtils;
import com.zaltavio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 *数据同步服务。
 *
 */
public class DataSyncDaemonTaskService extends AbstractDaemonTaskService 
implements AttachDownloadProvider, DataSyncProvider, DataDaemonTaskListenProvider{
	
	/**
	 * 分发本地为数据同步消息
	 */
	public final static int DISPATCHER_ARRIVED=2;

	/**
	 * 分发本地为数据同步消息 取消数据同步
	 */
	public final static int DISPATCHER_CANCEL=3;
	/**
	 * 用户登出事件
	 */
	public final static int DISPATCHER_USERLOGGED=4;
	
	/**
	 * 上下文登录管理
	 */
	protected ContextLogonManager logonManager; 
	
	/**
	 * 本地数据管理
	 */
	protected LocalMetaDataManager metaDataManager;
	
	
	
	/**
	 * 本机数据同步的工具
	 */
	protected ConcurrentHashMap<LocalDataMeta, DbDataCacheSyncHelper> synchHelpers=new ConcurrentHashMap<LocalDataMeta, DbDataCacheSyncHelper>(3);
	
	/**
	 * 数据同步的整体进度通知
	 */
	protected Set<Messenger> taskListeners=Collections.synchronizedSet(new LinkedHashSet<Messenger>());
	
	
	/**
	 * 正在进行的所有附件下载任务
	 */
	protected Map<DataAttachmentMeta, DataSyncTaskMeta> attachDownloadTasks=Collections.synchronizedMap(new LinkedHashMap<DataAttachmentMeta, DataSyncTaskMeta>());
	
	/**
	 * 正在同步指定ID数据的数据
	 */
	protected Map<DataAttachmentMeta, DataSyncTaskMeta> dataSyncWithIdTasks=Collections.synchronizedMap(new LinkedHashMap<DataAttachmentMeta, DataSyncTaskMeta>());
	
	/**
	 * 正在数据同步的数据
	 */
	protected Map<LocalDataMeta, DataSyncTaskMeta> dataSyncTasks=Collections.synchronizedMap(new LinkedHashMap<LocalDataMeta, DataSyncTaskMeta>());
	
	
	/**
	 * 同步进度的默认监听
	 */
	private final DataDaemonTaskListener defaultDataListener=new DataDaemonTaskListenerProxy();
	
	
	/**
	 * Returned from onBind for every bind; getService hands in-process clients the service
	 * instance itself rather than a remote interface.
	 */
	private LocalBinder mBinder=new LocalBinder();
	
	/**
	 * 数据同步任务的元信息
	 *
	 */
	protected static class DataSyncTaskMeta{
		/**
		 * 任务监听
		 */
		Set<Messenger> listeners;
		/**
		 * 任务本身
		 */
		DbDataCacheAsyncTask task;
		
		/**
		 * Starts with no listeners and no task; the doAdd methods assign task only after the meta
		 * is already stored in its map.
		 */
		DataSyncTaskMeta(){
			super();
			listeners=new LinkedHashSet<Messenger>(1);
		}
		
		
		/**
		 * A null messenger is ignored, so requests without a replyTo can pass it straight in.
		 * Duplicates are skipped, and the lock on this meta guards the set against concurrent add,
		 * remove and copy.
		 */
		void addListener(Messenger messenger){
			if(messenger!=null){
				synchronized(this){
					if(!listeners.contains(messenger)){
						listeners.add(messenger);
					}
				}
			}
		}
		
		/**
		 * Returns a copy taken under the lock, so callers can iterate and send messages while
		 * other threads add or remove listeners.
		 */
		Set<Messenger> getListeners(){
			synchronized(this){
				return new HashSet<Messenger>(listeners);
			}
		}
		
		void removeListener(Messenger messenger){
			synchronized(this){
				listeners.remove(messenger);
			}
		}
		
		/**
		 * Empties the listener set only; the task keeps running and stays in its map.
		 */
		void clearListeners(){
			synchronized(this){
				listeners.clear();
			}
		}
	}
	
	/**
	 * Both managers are fetched before any request is handled; resolveLoggedUserUid and
	 * doKeepLoggedUserAlive rely on logonManager being set here.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		logonManager=ContextLogonManager.get(this);
		metaDataManager=LocalMetaDataManager.get(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * Copies the keys first, then asks for a cancel of each full data sync with no reply
	 * messenger, so each queued cancel stops the task and removes its entry. Download and id-sync
	 * tasks are not touched here.
	 */
	protected void doCancelTasks(){
		ArrayList<LocalDataMeta> metas=new ArrayList<LocalDataMeta>(dataSyncTasks.size());
		Iterator<LocalDataMeta> metaIter=dataSyncTasks.keySet().iterator();
		while(metaIter.hasNext()){
			metas.add(metaIter.next());
		}
		for(int i=0;i<metas.size();i++){
			cancelDataSyncTask(metas.get(i));
		}
	}
	
	/**
	 * The cancels are only queued at the front of the dispatcher queue here; they run when the
	 * dispatcher next processes messages.
	 */
	@Override
	public void onDestroy() {
		doCancelTasks();
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * Returns the instance of the service for a given binder.
	 */
	protected class LocalBinder extends Binder {
		DataSyncDaemonTaskService getService() {
			return DataSyncDaemonTaskService.this;
		}
	}

	/**
	 * The intent is not read; START_STICKY asks the system to recreate the service after it is
	 * killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
    

	/**
	 * Overloads without an id or attachment name pass the wildcard markers, so they listen to
	 * every download of the meta, or of the given id.
	 */
	@Override
	public Handler listenAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final AttachmentDownloadListener listener) {
		return listenAttachmentDownloadTask(dataMeta, "__any_data_id__", "__any_data_atts__", listener);
	}

	@Override
	public Handler listenAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final String dataId, final AttachmentDownloadListener listener) {
		return listenAttachmentDownloadTask(dataMeta, dataId, "__any_data_atts__", listener);
	}

	@Override
	public Handler listenAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final String dataId, final String attName,
			final AttachmentDownloadListener listener) {
		// new Handler() binds to the caller's Looper, so these overloads must run on a thread with
		// a Looper, and the listener is called on that thread. The returned Handler can later be
		// passed to a cancel overload to detach only this listener.
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertAttachmentDownloadMsgToListener(msg, listener);
			};
		};
		listenAttachmentDownloadTask(dataMeta, dataId, attName, result);
		return result;
	}

	@Override
	public Handler listenAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final DataDaemonTaskListener listener) {
		return listenAttachmentDownloadTask(dataMeta, "__any_data_id__", "__any_data_atts__", listener);
	}

	@Override
	public Handler listenAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final String dataId, final DataDaemonTaskListener listener) {
		return listenAttachmentDownloadTask(dataMeta, dataId, "__any_data_atts__", listener);
	}

	@Override
	public Handler listenAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final String dataId, final String attName,
			final DataDaemonTaskListener listener) {
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertAttachmentDownloadMsgToListener(msg, listener);
			};
		};
		listenAttachmentDownloadTask(dataMeta, dataId, attName, result);
		return result;
	}

	@Override
	public void listenAttachmentDownloadTask(LocalDataMeta dataMeta,
			String dataId, Handler handler) {
		listenAttachmentDownloadTask(dataMeta, dataId, "__any_data_atts__", handler);
	}

	@Override
	public void listenAttachmentDownloadTask(LocalDataMeta dataMeta,
			Handler handler) {
		listenAttachmentDownloadTask(dataMeta, "__any_data_id__", "__any_data_atts__", handler);
	}

	/**
	 * Registers the handler's Messenger on matching running downloads and replies at once with a
	 * status. In the wildcard branches one reply goes out per matched download, so with no match
	 * no message is sent; the exact branch always sends one reply.
	 */
	@Override
	public void listenAttachmentDownloadTask(LocalDataMeta dataMeta,
			String dataId, String attName,Handler handler) {
		Assert.notNull(dataMeta);
		Assert.hasText(dataId);
		Assert.hasText(attName);
		Assert.notNull(handler);
		
		// The markers "__any_data_id__" and "__any_data_atts__" act as wildcards: with no id,
		// every download of this meta is matched; with an id but no attachment name, downloads are
		// matched by meta and data id.
		final boolean noDataId=ObjectUtils.nullSafeEquals("__any_data_id__", dataId);
		final boolean noAttName=ObjectUtils.nullSafeEquals("__any_data_atts__", attName);
		
		final Messenger mgr = new Messenger(handler);
		final DataAttachmentMeta metaKey;
		
		// Matching keys are gathered first and looked up again in a second pass. A key removed in
		// between yields a null task and a no-task reply.
		if(noDataId){
			Set<DataAttachmentMeta> listenedTask=new LinkedHashSet<DataAttachmentMeta>();
			Iterator<DataAttachmentMeta> mIter=attachDownloadTasks.keySet().iterator();
			while(mIter.hasNext()){
				DataAttachmentMeta downMetaKey=mIter.next();
				if(ObjectUtils.nullSafeEquals(downMetaKey.getMetaData(), dataMeta)){
					listenedTask.add(downMetaKey);
				}
			}
			
			mIter=listenedTask.iterator();
			while(mIter.hasNext()){
				DataAttachmentMeta metDown=mIter.next();
				DataSyncTaskMeta metaTask=attachDownloadTasks.get(metDown);
				if(metaTask!=null){
					metaTask.addListener(mgr);
					// The reply carries the dataId and attName as given, which may be the wildcard
					// markers, not the id or name of the matched download.
					doReplyDownloadProgressMessage(mgr,new DataDaemonTaskResult(dataMeta)
					.setAttachDownloadTasking(dataId,attName));
				}else{
					doReplyDownloadProgressMessage(mgr,new DataDaemonTaskResult(dataMeta)
					.setNoAttachDownTask(dataId, attName));
				}
			}
		}else if(noAttName){
			Set<DataAttachmentMeta> listendDowns=new LinkedHashSet<DataAttachmentMeta>();
			// Example: dataId "42" keeps a running key only if it equals
			// dataMeta.getAttachmentMetaData("42", key.getAttachment()), that is, a download of
			// some attachment of data 42 under this meta.
			Iterator<Map.Entry<DataAttachmentMeta, DataSyncTaskMeta>> mIter=attachDownloadTasks.entrySet().iterator();
			while(mIter.hasNext()){
				Map.Entry<DataAttachmentMeta, DataSyncTaskMeta> metaEntry=mIter.next();
				DataAttachmentMeta downMetaKey=metaEntry.getKey();
				if(ObjectUtils.nullSafeEquals(downMetaKey.getMetaData(), dataMeta) 
						&& ObjectUtils.nullSafeEquals(dataMeta.getAttachmentMetaData(dataId, downMetaKey.getAttachment()),downMetaKey)){
					listendDowns.add(downMetaKey);
				}
			}
			
			Iterator<DataAttachmentMeta> mIter1=listendDowns.iterator();
			while(mIter1.hasNext()){
				DataAttachmentMeta metDown=mIter1.next();
				DataSyncTaskMeta metaTask=attachDownloadTasks.get(metDown);
				if(metaTask!=null){
					metaTask.addListener(mgr);
					doReplyDownloadProgressMessage(mgr,new DataDaemonTaskResult(dataMeta)
					.setAttachDownloadTasking(dataId,attName));
				}else{
					doReplyDownloadProgressMessage(mgr,new DataDaemonTaskResult(dataMeta)
					.setNoAttachDownTask(dataId, attName));
				}
			}
			
		}else{
			// No wildcard: the key is built the same way doAddDownloadTask builds it, so an exact
			// match finds the running download.
			metaKey=dataMeta.getAttachmentMetaData(dataId, attName);
			if(attachDownloadTasks.containsKey(metaKey)){
				DataSyncTaskMeta task=attachDownloadTasks.get(metaKey);
				task.addListener(mgr);
				doReplyDownloadProgressMessage(mgr,new DataDaemonTaskResult(dataMeta).setAttachDownloadTasking(dataId,attName));
			}else{
				doReplyDownloadProgressMessage(mgr,new DataDaemonTaskResult(dataMeta).setNoAttachDownTask(dataId,attName));
			}
		}
	}

	@Override
	public Handler listenDataSyncTask(final LocalDataMeta dataMeta,
			final DataDaemonTaskListener listener) {
		Assert.notNull(dataMeta);Assert.notNull(listener);
		
		// The handler only passes TASK_DATA_SYNC results to the listener; download results sent to
		// it are dropped.
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertDataSyncMessageToListener(msg, listener);
			}};
		listenDataSyncTask(dataMeta, result);
		return result;
	}

	@Override
	public void listenDataSyncTask(LocalDataMeta dataMeta,Handler handler) {
		// The initial status is posted through doReplySyncProgressMessage, so it reaches the
		// handler after this call returns. Messenger equality follows the handler's binder, so the
		// fresh Messenger added to the task matches mgr when it is later removed.
		Assert.notNull(dataMeta); Assert.notNull(handler);
		Messenger mgr=new Messenger(handler);
		if(dataSyncTasks.containsKey(dataMeta)){
			dataSyncTasks.get(dataMeta).addListener(new Messenger(handler));
			doReplySyncProgressMessage(mgr,new DataDaemonTaskResult(dataMeta).setDataSyncTasking(dataMeta));
		}else{
			doReplySyncProgressMessage(mgr,new DataDaemonTaskResult(dataMeta).setNoDataSyncTask());
		}
	}
	
	/**
	 * Messages with another what, or without a "__rlt__" result in their bundle, are dropped
	 * silently.
	 */
	private void convertDataSyncMessageToListener(final Message msg,final DataDaemonTaskListener listener){
		if(msg.what==DataDaemonTaskResult.TASK_DATA_SYNC && msg.getData()!=null &&
				msg.getData().containsKey("__rlt__")){
			DataDaemonTaskResult result=(DataDaemonTaskResult)msg.getData().getSerializable("__rlt__");
			listener.onResult(result);
		}
	}

	@Override
	public Handler postDataSyncTask(final LocalDataMeta dataMeta,final DataDaemonTaskListener listener) {
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertDataSyncMessageToListener(msg, listener);
			};
		};
		postDataSyncTask(dataMeta, result);
		return result;
	}

	/**
	 * A global listener gets every result from every task kind; msg.what tells sync results
	 * (TASK_DATA_SYNC) from download and id-sync results (TASK_ATTS_DOWN).
	 */
	@Override
	public void listenTasks(Handler handler) {
		Assert.notNull(handler);
		taskListeners.add(new Messenger(handler));
	}

	/**
	 * The returned Handler is the key for unListenTask. Because it converts only TASK_DATA_SYNC
	 * messages, this listener never sees download or id-sync results.
	 */
	@Override
	public Object listenTasks(final DataDaemonTaskListener listener) {
		Assert.notNull(listener);
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertDataSyncMessageToListener(msg, listener);
			}};
		taskListeners.add(new Messenger(result));
		return result;
	}

	/**
	 * A new Messenger on the same handler shares its binder, so it equals the one added by
	 * listenTasks and removes it; non-Handler keys are rejected.
	 */
	@Override
	public void unListenTask(Object listenKey) {
		Assert.notNull(listenKey);
		if(!(listenKey instanceof Handler)){
			throw new IllegalArgumentException("error handler");
		}
		taskListeners.remove(new Messenger(((Handler)listenKey)));
	}

	/**
	 * With no handler the caller gets no replies, though global task listeners still receive the
	 * progress.
	 */
	@Override
	public void postDataSyncTask(LocalDataMeta dataMeta) {
		postDataSyncTask(dataMeta, (Handler)null);
	}
	
	/**
	 * The bundle holds only "__mta__", which sends the request to the full-sync branch of
	 * handleTaskDispatcherMessage. The Runnable builds the message on the dispatcher thread, so
	 * requests are handled in the order they were posted.
	 */
	@Override
	public void postDataSyncTask(final LocalDataMeta dataMeta,final Object handler) {
		Assert.notNull(dataMeta);
		if(handler!=null && !(handler instanceof Handler)){
			throw new IllegalArgumentException("error handler");
		}
		
		dispatcherHandler.post(new Runnable() {
			@Override
			public void run() {
				Message msg=dispatcherHandler.obtainMessage();
				msg.what=DISPATCHER_ARRIVED;
				Bundle otData=new Bundle();
				otData.putSerializable("__mta__", dataMeta);
				if(handler!=null){
					msg.replyTo=new Messenger((Handler)handler);
				} 
				msg.setData(otData);
				msg.sendToTarget();
			}
		});
	}

	
	/**
	 * Same filter as the data sync converter but for TASK_ATTS_DOWN, so it also passes on id-sync
	 * results, which are sent with that what.
	 */
	private void convertAttachmentDownloadMsgToListener(final Message msg,final DataDaemonTaskListener listener){
		if(msg.what==DataDaemonTaskResult.TASK_ATTS_DOWN && msg.getData()!=null &&
				msg.getData().containsKey("__rlt__")){
			DataDaemonTaskResult result=(DataDaemonTaskResult)msg.getData().getSerializable("__rlt__");
			listener.onResult(result);
		}
	}
	
	/**
	 * Only the four codes below become listener calls; any other result code, such as an initial
	 * status reply, is ignored.
	 */
	private void convertAttachmentDownloadMsgToListener(final Message msg,final AttachmentDownloadListener listener){
		if(msg.what==DataDaemonTaskResult.TASK_ATTS_DOWN && msg.getData()!=null &&
				msg.getData().containsKey("__rlt__")){
			DataDaemonTaskResult result=(DataDaemonTaskResult)msg.getData().getSerializable("__rlt__");
			switch(result.getResultCode()){
			case DataDaemonTaskResult.AttachmentDownloading:
				listener.onStartDownloadAttachment(result.getDataIdentity(), result.getAttachmentName(), result.getCountLength());
				break;
			case DataDaemonTaskResult.CompleteAttachmentDownload:
				listener.onCompleteAttachmentDownload(result.getDataIdentity(), result.getAttachmentName(), result.getFinishedLength());
				break;
			case DataDaemonTaskResult.ErrorAttachmentDownload:
				listener.onErrorAttachmentDownload(result.getDataIdentity(), result.getAttachmentName(), result.getErrorThrowable());
				break;
			case DataDaemonTaskResult.CancelAttachmentDownload:
				listener.onCancelAttachmentDownload(result.getDataIdentity(), result.getAttachmentName(), result.getFinishedLength());
				break;
			default:
				break;
				
			}
		}
	}
	
	@Override
	public Handler postAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final String dataId,final String attName,final DataDaemonTaskListener listener) {
		
		// The handler is bound to the caller's Looper; download results for this request arrive
		// there as DataDaemonTaskResult objects.
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertAttachmentDownloadMsgToListener(msg, listener);
			};
		};
		postAttachmentDownloadTask(dataMeta, dataId, attName, result);
		return result;
	}

	@Override
	public Handler postAttachmentDownloadTask(final LocalDataMeta dataMeta,
			final String dataId,final String attName,final AttachmentDownloadListener listener) {
		Assert.notNull(listener);
		
		Handler result = new Handler(){
			public void handleMessage(Message msg) {
				convertAttachmentDownloadMsgToListener(msg, listener);
			};
		};
		postAttachmentDownloadTask(dataMeta, dataId, attName, result);
		return result;
	}
	
	/**
	 * With a null handler the download runs without per-request replies; only global task
	 * listeners hear about it.
	 */
	@Override
	public void postAttachmentDownloadTask(final LocalDataMeta dataMeta,final String dataId,final String attName) {
		postAttachmentDownloadTask(dataMeta, dataId, attName, (Handler)null);
	}
	
	/**
	 * All three keys are put in the bundle, which selects the download branch when both id and
	 * name have text.
	 */
	@Override
	public void postAttachmentDownloadTask(final LocalDataMeta dataMeta,final String dataId,final String attName, final Handler handler) {
		Assert.notNull(dataMeta);
		Assert.hasText(dataId);Assert.hasText(attName);
		
		dispatcherHandler.post(new Runnable() {
			@Override
			public void run() {
				Message msg=dispatcherHandler.obtainMessage();
				msg.what=DISPATCHER_ARRIVED;
				Bundle otData=new Bundle();
				otData.putSerializable("__mta__", dataMeta);
				otData.putSerializable("__did__", dataId);
				otData.putSerializable("__ats__", attName);
				if(handler!=null){msg.replyTo=new Messenger(handler);}
				msg.setData(otData);
				msg.sendToTarget();
			}
		});
	}
	

	/**
	 * The bundle has "__did__" but no "__ats__", which makes handleTaskDispatcherMessage start an
	 * id sync rather than a download.
	 */
	public void postSyncDataWithIdTask(final LocalDataMeta dataMeta,final String id, final Handler handler) {
		Assert.notNull(dataMeta);Assert.notNull(handler);
		Assert.hasText(id);
		
		dispatcherHandler.post(new Runnable() {
			@Override
			public void run() {
				Message msg=dispatcherHandler.obtainMessage();
				msg.what=DISPATCHER_ARRIVED;
				Bundle otData=new Bundle();
				otData.putSerializable("__mta__", dataMeta);
				otData.putSerializable("__did__", id);
				if(handler!=null){msg.replyTo=new Messenger(handler);}
				msg.setData(otData);
				msg.sendToTarget();
			}
		});
	}
	
	/**
	 * These overloads fill in wildcard markers and, where none is given, a null handler, which
	 * cancels the matched tasks outright instead of detaching one listener.
	 */
	@Override
	public void cancelAttachmentDownloadTask(final LocalDataMeta dataMeta) {
		cancelAttachmentDownloadTask(dataMeta, "__any_data_id__", "__any_data_atts__");
	}

	@Override
	public void cancelAttachmentDownloadTask(final LocalDataMeta dataMeta,final String dataId) {
		cancelAttachmentDownloadTask(dataMeta, dataId, "__any_data_atts__");
	}
	
	@Override
	public void cancelAttachmentDownloadTask(final LocalDataMeta dataMeta,final String dataId,final String attachName) {
		cancelAttachmentDownloadTask(dataMeta, dataId, attachName, null);
	}
	
	@Override
	public void cancelAttachmentDownloadTask(final LocalDataMeta dataMeta,final String dataId, Handler handler) {
		cancelAttachmentDownloadTask(dataMeta, dataId, "__any_data_atts__", handler);
	}
	
	@Override
	public void cancelAttachmentDownloadTask(final LocalDataMeta dataMeta, Handler handler) {
		cancelAttachmentDownloadTask(dataMeta,"__any_data_id__", "__any_data_atts__", handler);
	}
	
	/**
	 * With a handler only that handler's Messenger is detached from the matched tasks, which keep
	 * running; with none the tasks are cancelled and removed. Example: exact id "42" and name "a"
	 * with no running key queue nothing, and the caller gets no message either way.
	 */
	@Override
	public void cancelAttachmentDownloadTask(final LocalDataMeta dataMeta,final String dataId,final String attachName, final Handler handler) {
		Assert.notNull(dataMeta);
		Assert.hasText(dataId);
		Assert.hasText(attachName);
		
		DataAttachmentMeta key=dataMeta.getAttachmentMetaData(dataId, attachName);
		
		// A cancel is queued if the exact key is running at call time, or whenever a wildcard
		// marker is given, since matching keys are then resolved on the dispatcher thread.
		if(attachDownloadTasks.containsKey(key) || ObjectUtils.nullSafeEquals(dataId, "__any_data_id__")
				|| ObjectUtils.nullSafeEquals(attachName, "__any_data_atts__")){
			// Front of the queue so the cancel is handled before add requests already waiting in
			// the dispatcher.
			dispatcherHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					Message msg=dispatcherHandler.obtainMessage();
					msg.what=DISPATCHER_CANCEL;
					if(handler!=null){
						msg.replyTo=new Messenger(handler);
					}
					Bundle otData=new Bundle();
					otData.putSerializable("__mta__", dataMeta);
					otData.putSerializable("__did__", dataId);
					otData.putSerializable("__ats__", attachName);
					
					msg.setData(otData);
					msg.sendToTarget();
				}
			});
		}
		
	}


	@Override
	public void cancelDataSyncTask(LocalDataMeta dataMeta) {
		cancelDataSyncTask(dataMeta, null);
	}

	/**
	 * Queued only if the meta is tracked at call time; the bundle lacks "__did__" and "__ats__",
	 * so the dispatcher takes the data sync cancel path.
	 */
	@Override
	public void cancelDataSyncTask(final LocalDataMeta dataMeta,final Object handler) {
		Assert.notNull(dataMeta);
		if(handler!=null && !(handler instanceof Handler)){
			throw new IllegalArgumentException("error handler");
		}
		
		if(dataSyncTasks.containsKey(dataMeta)){
			dispatcherHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					Message msg=dispatcherHandler.obtainMessage();
					msg.what=DISPATCHER_CANCEL;
					if(handler!=null){
						msg.replyTo=new Messenger((Handler)handler);
					}
					Bundle otData=new Bundle();
					otData.putSerializable("__mta__", dataMeta);
					msg.setData(otData);
					msg.sendToTarget();
				}
			});
		}
	}
	
	

	/**
	 * 返回当前登录的用户的UID
	 */
	protected String resolveLoggedUserUid(){
		// Depends on logonManager, which is set in onCreate.
		return logonManager.getLoggedUser().getUid();
	}
	


	/**
	 * Matches keys the same way listenAttachmentDownloadTask does. Because entries are removed
	 * right after cancel(true), later results from a cancelled task find no entry and only reach
	 * global listeners.
	 */
	private void doCancelDownloadTask(final LocalDataMeta metaData,final Messenger sources,
			final String dataId, final String attName){
		
		final boolean noDataId=ObjectUtils.nullSafeEquals(dataId, "__any_data_id__");
		final boolean noAttName=ObjectUtils.nullSafeEquals(attName, "__any_data_atts__");
		
		// Two passes again: keys are collected first so the map is not changed while its key set
		// is being iterated.
		if(noDataId){
			Set<DataAttachmentMeta> removedDowns=new LinkedHashSet<DataAttachmentMeta>();
			Iterator<DataAttachmentMeta> mIter=attachDownloadTasks.keySet().iterator();
			while(mIter.hasNext()){
				DataAttachmentMeta downMetaKey=mIter.next();
				if(ObjectUtils.nullSafeEquals(downMetaKey.getMetaData(), metaData)){
					removedDowns.add(downMetaKey);
				}
			}
			
			mIter=removedDowns.iterator();
			while(mIter.hasNext()){
				DataAttachmentMeta metDown=mIter.next();
				DataSyncTaskMeta metaTask=attachDownloadTasks.get(metDown);
				if(metaTask!=null){
					if(sources!=null){
						metaTask.removeListener(sources);
					}else{
						metaTask.task.cancel(true);
						attachDownloadTasks.remove(metDown);
					}
				}
			}
		}else if(noAttName){
			Set<DataAttachmentMeta> removedDowns=new LinkedHashSet<DataAttachmentMeta>();
			Iterator<Map.Entry<DataAttachmentMeta, DataSyncTaskMeta>> mIter=attachDownloadTasks.entrySet().iterator();
			while(mIter.hasNext()){
				Map.Entry<DataAttachmentMeta, DataSyncTaskMeta> metaEntry=mIter.next();
				DataAttachmentMeta downMetaKey=metaEntry.getKey();
				if(ObjectUtils.nullSafeEquals(downMetaKey.getMetaData(), metaData) 
						&& ObjectUtils.nullSafeEquals(metaData.getAttachmentMetaData(dataId, downMetaKey.getAttachment()),downMetaKey)){
					removedDowns.add(downMetaKey);
				}
			}
			
			Iterator<DataAttachmentMeta> mIter1=removedDowns.iterator();
			while(mIter1.hasNext()){
				DataAttachmentMeta metDown=mIter1.next();
				DataSyncTaskMeta metaTask=attachDownloadTasks.get(metDown);
				if(metaTask!=null){
					if(sources!=null){
						metaTask.removeListener(sources);
					}else{
						metaTask.task.cancel(true);
						attachDownloadTasks.remove(metDown);
					}
				}
			}
			
		}else{
			// Exact key; a source not listening to this task is left alone, and the task is
			// untouched.
			DataAttachmentMeta metaKey=metaData.getAttachmentMetaData(dataId, attName);
			DataSyncTaskMeta taskMeta=attachDownloadTasks.get(metaKey);
			if(taskMeta!=null){
				if(sources!=null){
					if(taskMeta.listeners.contains(sources)){
						taskMeta.removeListener(sources);
					}
				}else{
					taskMeta.task.cancel(true);
					attachDownloadTasks.remove(metaKey);
				}
			}
		}
			
	}
	
	/**
	 * A non-null source only detaches itself; a null source cancels the task and drops its entry
	 * at once.
	 */
	private void doCancelDataSyncTask(final LocalDataMeta metaData,final Messenger sources){
		
			DataSyncTaskMeta taskMeta=dataSyncTasks.get(metaData);
			if(taskMeta!=null){
				if(sources!=null){
					if(taskMeta.listeners.contains(sources)){
						taskMeta.removeListener(sources);
					}
				}else{
					taskMeta.task.cancel(true);
					dataSyncTasks.remove(metaData);
				}
			}
		
	}
	
	private void doAddDownloadTask(final LocalDataMeta metaData,final Messenger sources,
			final String dataId, final String attName){
		// Joining a running download only adds the listener and sends it no initial status; the
		// tasking reply goes out only when a new task is created.
		DataAttachmentMeta metaKey=metaData.getAttachmentMetaData(dataId, attName);
		DataSyncTaskMeta taskMeta=attachDownloadTasks.get(metaKey);
		if(taskMeta!=null){
			taskMeta.addListener(sources);
			return;
		}
		taskMeta=new DataSyncTaskMeta();
		taskMeta.addListener(sources);
		// The meta is stored before the task is built, so a second request for the same key finds
		// it and joins.
		attachDownloadTasks.put(metaKey, taskMeta);
		if(sources!=null){
			doReplyDownloadProgressMessage(sources, new DataDaemonTaskResult(metaData).setAttachDownloadTasking(dataId, attName));
		}
		taskMeta.task=new DbDataCacheAsyncTask(defaultDataListener){
			@Override
			protected DataDaemonTaskResult doInBackground(Object... params) {
				try{
					DbDataCacheSyncHelper helper=resolveDataSynchronizeHelper(metaData);
					helper.setStatusPoller(this);
					helper.downloadAttachment(dataId, attName);
					return null;
				}catch(Throwable e){
					return new DataDaemonTaskResult(metaData).setErrorAttachmentDownload(dataId, attName, e);
				}
			}
		};
		// The thread pool executor lets this run alongside other tasks instead of waiting on
		// AsyncTask's serial executor.
		taskMeta.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void doAddSyncDataWithIdTask(final LocalDataMeta metaData,final Messenger sources, final String dataId){
		// The key uses the attachment wildcard marker for the name, and it lives in its own map,
		// so it does not collide with download keys for the same id.
		DataAttachmentMeta metaKey=metaData.getAttachmentMetaData(dataId, "__any_data_atts__");
		DataSyncTaskMeta taskMeta=dataSyncWithIdTasks.get(metaKey);
		if(taskMeta!=null){
			taskMeta.addListener(sources);
			return;
		}
		taskMeta=new DataSyncTaskMeta();
		taskMeta.addListener(sources);
		dataSyncWithIdTasks.put(metaKey, taskMeta);
		if(sources!=null){
			// Id-sync status goes through the download reply path, so receivers get it with what
			// TASK_ATTS_DOWN.
			doReplyDownloadProgressMessage(sources, new DataDaemonTaskResult(metaData).setDataSyncWithIdTasking(dataId));
		}
		taskMeta.task=new DbDataCacheAsyncTask(defaultDataListener){
			@Override
			protected DataDaemonTaskResult doInBackground(Object... params) {
				try{
					DbDataCacheSyncHelper helper=resolveDataSynchronizeHelper(metaData);
					helper.setStatusPoller(this);
					// The result encodes whether the data was updated: true gives 1 and false
					// gives 0, passed with the id.
					boolean updated=helper.identityUpdateData(dataId);
					return new DataDaemonTaskResult(metaData).setCompleteSynchronizationWithId(updated?1:0, dataId);
				}catch(Throwable e){
					return new DataDaemonTaskResult(metaData).setErrorSyncDataWithId(dataId, e);
				}
			}
		};
		taskMeta.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * One sync task per data: a request for a data already syncing only adds its listener.
	 */
	private void doAddDataSyncTask(final LocalDataMeta metaData,final Messenger sources){
		DataSyncTaskMeta taskMeta=dataSyncTasks.get(metaData);
		if(taskMeta!=null){
			taskMeta.addListener(sources);
			return;
		}
		// A new meta is tracked before its task exists, so a repeated request that arrives next
		// joins it.
		taskMeta=new DataSyncTaskMeta();
		taskMeta.addListener(sources);
		dataSyncTasks.put(metaData, taskMeta);
		if(sources!=null){
			doReplySyncProgressMessage(sources, new DataDaemonTaskResult(metaData).setDataSyncTasking(metaData));
		}
		// Errors are returned as a result carrying the Throwable; success returns null.
		taskMeta.task=new DbDataCacheAsyncTask(defaultDataListener){
			@Override
			protected DataDaemonTaskResult doInBackground(Object... params) {
				try{
					DbDataCacheSyncHelper helper=resolveDataSynchronizeHelper(metaData);
					helper.setStatusPoller(this);
					helper.syncDatas();
					return null;
				}catch(Throwable e){
					// e.g. no logged user for a user's data
					return new DataDaemonTaskResult(metaData).setE(e);
				}
			}
		};
		taskMeta.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Returns the single sync helper cached for this meta, creating it on first use (and again for
	 * user-owned data when the logged-in user changed); every helper reports progress through the
	 * shared default listener.
	 */
	protected DbDataCacheSyncHelper resolveDataSynchronizeHelper(final LocalDataMeta metaData){
		DbDataCacheSyncHelper helper=synchHelpers.get(metaData);
		// Identity check: if the helper's directoryHelper is not the instance
		// AttachmentsDirectoryHelper.get now returns, the cached helper is dropped. remove(key,
		// value) removes it only if no other thread has already replaced it.
		if(helper!=null && metaData.isUserOwner() && helper.directoryHelper!=AttachmentsDirectoryHelper.get(this, metaData)){
			synchHelpers.remove(metaData, helper);
			helper=null;
		}
		if(helper==null){
			helper=new DbDataCacheSyncHelper(this, metaData,defaultDataListener);
			// If two threads create a helper at once, putIfAbsent keeps the first, and the later
			// one uses it and discards its own.
			DbDataCacheSyncHelper oldHelper=synchHelpers.putIfAbsent(metaData, helper);
			if(oldHelper!=null){
				helper=oldHelper;
			}
		}
		return helper;
	}
	
	@Override
	protected void handleTaskDispatcherMessage(Message msg) {
		// Example for ARRIVED: "__did__" "42" with no "__ats__" gives an id sync, both keys give a
		// download, and neither gives a full sync. For CANCEL, both id and name with text give a
		// download cancel, and anything else cancels the full sync of the meta.
		final boolean debug=LogUtils.isDebugabled();
		boolean proccessed=false;
		switch(msg.what){
		case DISPATCHER_CANCEL:{
			Bundle ctData=msg.getData();
			if(ctData!=null){
				// replyTo may be null, which means a cancel stops the task and an add registers no
				// listener.
				Messenger mgr=msg.replyTo;
				LocalDataMeta data=(LocalDataMeta)ctData.getSerializable("__mta__");
				if(data!=null){
					String dataId=ctData.getString("__did__");
					String attName=ctData.getString("__ats__");
					if(StringUtils.hasText(dataId) && StringUtils.hasText(attName)){
						this.doCancelDownloadTask(data, mgr, dataId, attName);
					}else{
						this.doCancelDataSyncTask(data, mgr);
					}
					proccessed=true;
				}
			}
			break;
		}
		case DISPATCHER_ARRIVED:{
			Bundle btData=msg.getData();
			if(btData!=null){
				Messenger mgr=msg.replyTo;
				LocalDataMeta data=(LocalDataMeta)btData.getSerializable("__mta__");
				if(data!=null){
					String dataId=btData.getString("__did__");
					String attName=btData.getString("__ats__");
					if(StringUtils.hasText(dataId) && !StringUtils.hasText(attName)){
						this.doAddSyncDataWithIdTask(data, mgr, dataId);
					}else if(StringUtils.hasText(dataId) && StringUtils.hasText(attName)){
						this.doAddDownloadTask(data, mgr, dataId, attName);
					}else{
						this.doAddDataSyncTask(data, mgr);
					}
					proccessed=true;
				}
			}
			break;
		}
			
		}
		
		// A missing bundle or meta, or any other what value, DISPATCHER_USERLOGGED included, is
		// only logged when debugging is on.
		if(!proccessed){
			if(debug){
				LogUtils.debug("error msg:"+msg.toString());
			}
		}
	}

	/**
	 * 返回给发送者消息
	 * @param mgr
	 * @param result
	 */
	private void doReplyDownloadProgressMessage(Messenger mgr,final DataDaemonTaskResult result){
		// Sends at once on the calling thread, unlike sync replies, which are posted. A
		// RemoteException from a dead receiver is only logged, and the messenger stays registered.
		Assert.notNull(mgr);Assert.notNull(result);
		
		Message msg=Message.obtain();
		msg.what=DataDaemonTaskResult.TASK_ATTS_DOWN;
		Bundle ccData=new Bundle();
		ccData.putSerializable("__rlt__", result);
		msg.setData(ccData);
		
		try {
			mgr.send(msg);
		} catch (RemoteException e) {
			if(LogUtils.isDebugabled()){
				logDebug(e.getMessage(),e);
			}
		}
	}
	
	/**
	 * 返回给发送者消息
	 * @param mgr
	 * @param result
	 */
	private void doReplySyncProgressMessage(final Messenger mgr,final DataDaemonTaskResult result){
		// Posting to the dispatcher defers the send, so the status reply in listenDataSyncTask
		// arrives after the call returns. A later progress update can also be removed from its map
		// before its message is sent.
		Assert.notNull(mgr);Assert.notNull(result);
		
		dispatcherHandler.post(new Runnable() {
			@Override
			public void run() {
				Message msg=Message.obtain();
				msg.what=DataDaemonTaskResult.TASK_DATA_SYNC;
				Bundle ccData=new Bundle();
				ccData.putSerializable("__rlt__", result);
				msg.setData(ccData);
				
				try {
					mgr.send(msg);
				} catch (RemoteException e) {
					if(LogUtils.isDebugabled()){
						logDebug(e.getMessage(),e);
					}
				}
			}
		});
	}
	
	
	/**
	 * 执行登录时保持登录登录
	 * @throws Exception
	 */
	protected synchronized void doKeepLoggedUserAlive() throws Exception{
		// Synchronized on the service, so concurrent keep-alive calls run one at a time.
		logonManager.keepAliveLogged();
	}
	
	/**
	 * Each result goes first to its task's listeners, then to global listeners not already in
	 * sendeds, so a messenger in both gets it once. Example: A listens to the task and globally,
	 * and B only globally, so each gets one message.
	 */
	protected void onDataSyncProgressUpdate(final LocalDataMeta datameta,final DataDaemonTaskResult result){
		logDebug("onDataSyncProgressUpdate()");
		DataSyncTaskMeta taskMeta;
		Set<Messenger> sendeds=new LinkedHashSet<Messenger>();
		// A final sync code removes the task, so a new post for the meta starts a fresh task
		// instead of joining this one.
		if(result.isDataSyncTaskResult()){
			taskMeta=dataSyncTasks.get(datameta);
			if(taskMeta!=null){
				Iterator<Messenger> mIter=taskMeta.getListeners().iterator();
				while(mIter.hasNext()){
					Messenger sended=mIter.next();
					doReplySyncProgressMessage(sended, result);
					sendeds.add(sended);
				}
				switch(result.getResultCode()){
				case DataDaemonTaskResult.ErrorSynchronization:
				case DataDaemonTaskResult.CompleteSynchronization:
				case DataDaemonTaskResult.CancelSynchronization:
					dataSyncTasks.remove(datameta);//移除任务
					break;
				}
			}
			//通知所有的监听者
			if(taskListeners.size()>0){
				Iterator<Messenger> mIter=taskListeners.iterator();
				while(mIter.hasNext()){
					Messenger wellSend=mIter.next();
					if(!sendeds.contains(wellSend)){
						doReplySyncProgressMessage(wellSend,result);
					}
				}
			}
		}else if(result.isAttachDownloadTaskResult()){
			// The key is rebuilt from the result's id and name, matching the key doAddDownloadTask
			// stored.
			DataAttachmentMeta metaKey=datameta.getAttachmentMetaData(result.getDataIdentity(), result.getAttachmentName());
			taskMeta=attachDownloadTasks.get(metaKey);
			if(taskMeta!=null){
				Iterator<Messenger> mIter=taskMeta.getListeners().iterator();
				while(mIter.hasNext()){
					Messenger sended=mIter.next();
					doReplyDownloadProgressMessage(sended, result);
					sendeds.add(sended);
				}
				switch(result.getResultCode()){
				
				case DataDaemonTaskResult.ErrorAttachmentDownload:
				case DataDaemonTaskResult.CompleteAttachmentDownload:
				case DataDaemonTaskResult.CancelAttachmentDownload:
					attachDownloadTasks.remove(metaKey);
					break;
				}
			}
			//通知所有的监听者
			if(taskListeners.size()>0){
				Iterator<Messenger> mIter=taskListeners.iterator();
				while(mIter.hasNext()){
					Messenger wellSend=mIter.next();
					if(!sendeds.contains(wellSend)){
						doReplyDownloadProgressMessage(wellSend,result);
					}
				}
			}
		}else if(result.isDataSyncWithIdTaskResult()){
			// Id-sync entries are keyed with the attachment wildcard marker, as in
			// doAddSyncDataWithIdTask. In this branch the entry is removed only on
			// CompleteSynchronizationWithId.
			DataAttachmentMeta metaKey=datameta.getAttachmentMetaData(result.getDataIdentity(), "__any_data_atts__");
			taskMeta=dataSyncWithIdTasks.get(metaKey);
			if(taskMeta!=null){
				Iterator<Messenger> mIter=taskMeta.getListeners().iterator();
				while(mIter.hasNext()){
					Messenger sended=mIter.next();
					doReplyDownloadProgressMessage(sended, result);
					sendeds.add(sended);
				}
				switch(result.getResultCode()){
				case DataDaemonTaskResult.CompleteSynchronizationWithId:
					dataSyncWithIdTasks.remove(metaKey);
					break;
				}
			}
			//通知所有的监听者
			if(taskListeners.size()>0){
				Iterator<Messenger> mIter=taskListeners.iterator();
				while(mIter.hasNext()){
					Messenger wellSend=mIter.next();
					if(!sendeds.contains(wellSend)){
						doReplyDownloadProgressMessage(wellSend,result);
					}
				}
			}
		}else{
			// A result that is none of the three kinds reaches no listener and is only logged as
			// an error.
			LogUtils.error("error result:"+result.toString());
		}
		
	}
	
	/**
	 * Shared by every helper and task; it routes each result by the meta the result carries, not
	 * by which task produced it.
	 */
	protected class DataDaemonTaskListenerProxy implements DataDaemonTaskListener{

		@Override
		public void onResult(DataDaemonTaskResult result) {
			onDataSyncProgressUpdate(result.getMetaData(), result);
		}
		
	}
	
}
