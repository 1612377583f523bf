/*
 * Runs background data tasks once per distinct request and sends each result to every Messenger
 * that asked for it. A DISPATCHER_ARRIVED message carrying an OATaskMeta comes from a client or
 * from postGetWorkItemTask. It either starts a new OAAsyncTask or joins one already running in
 * dataSyncTasks. When a task finishes, OADataDaemonTaskListenerProxy rebuilds the key from the
 * result, sends the result to the recorded Messengers and drops the entry, so a later identical
 * request starts a fresh task.
 */
package com.zaltavio.hebeizy.deamon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zaltavio.android.daemon.AbstractDaemonTaskService;
import com.zaltavio.android.utils.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class OASyncDeamonTaskService extends AbstractDaemonTaskService {

	//可以供客户端访问的事件代码
	public static final int DISPATCHER_ARRIVED = 2;//请求提交一个同步任务
	public static final int DISPATCHER_CANCEL = 3;
	public static final int DISPATCHER_USERLOGGED = 4;


	public static final String TASKMETA = "oa_taskmeta";//任务定义
	public static final String RESULT = "oa_result";//任务结果，用于向客户端返回

	public int i = 0;
	private LocalBinder mBinder = new LocalBinder();
	/**
	 * A single listener instance receives results from every task this service creates; it is
	 * passed to each OAAsyncTask constructor.
	 */
	private OADeamonTaskListener defaultListener = new OADataDaemonTaskListenerProxy();//数据任务的事件监听器


	/**
	 * Pending requests keyed by OATaskMeta, which matches on type and both data ids only. The
	 * synchronized wrapper locks single calls, so check-then-put sequences lock the map
	 * themselves.
	 */
	protected Map<OATaskMeta,DataSyncTaskMeta> dataSyncTasks = Collections.synchronizedMap(new LinkedHashMap<OATaskMeta,DataSyncTaskMeta>());//数据任务

	/**
	 * A task and the Messengers waiting for its result. Listener access locks on this object, and
	 * getListeners returns a copy that callers can iterate without holding the lock.
	 */
	protected static class DataSyncTaskMeta{
		OAAsyncTask task;
		Set<Messenger> listeners = new LinkedHashSet<Messenger>(1);

		/**
		 * A null replyTo is ignored, so that request still starts or joins a task but receives
		 * nothing.
		 */
		void addListener(Messenger messenger){
			if(messenger==null)return;

			synchronized (this) {
				if(!listeners.contains(messenger)){
					listeners.add(messenger);
				}
			}
		}

		Set<Messenger> getListeners(){
			synchronized (this) {
				return new HashSet<Messenger>(listeners);
			}
		}

		void  removeListener(Messenger messenger){
			synchronized (this) {
				listeners.remove(messenger);
			}
		}

		void clearListeners(){
			synchronized (this) {
				listeners.clear();
			}
		}
	}

	public static final String TASKTYPE = "oa_tasktype";
	public static final String BRANCHID = "oa_branchid";
	public static final String FROM = "oa_from";
	public static final String FILEID = "oa_fileid";
	public static final String FLOWINSTANCEID = "oa_flowinstanceid";
	public static final String WORKITEMID = "oa_workItemId";

	@Override
	protected void handleTaskDispatcherMessage(Message msg) {
		boolean proccessed=false;
		switch (msg.what) {
		case DISPATCHER_ARRIVED:
			Bundle btData = msg.getData();
			if(btData!=null){
				Messenger mgr = msg.replyTo;
				DataSyncTaskMeta taskMeta;
				OATaskMeta metaKey = (OATaskMeta)btData.getSerializable(TASKMETA);

				// Holding the map lock across lookup, insert and addListener stops two identical
				// requests from starting two tasks.
				synchronized (dataSyncTasks) {
					if(dataSyncTasks.containsKey(metaKey)){
						taskMeta = dataSyncTasks.get(metaKey);
					}else{
						taskMeta =  new DataSyncTaskMeta();
						dataSyncTasks.put(metaKey, taskMeta);
						taskMeta.task = new OAAsyncTask(defaultListener,this);

						int taskType = metaKey.getTaskType();

						// The arguments passed to execute depend on the type: TASK_GET_FILE adds
						// the file name, password and user-info updates pass only params, and
						// TASK_GET_USERINFO passes the type alone.
						if(OADeamonTaskResult.TASK_GET_WORKITEM == taskType
								|| OADeamonTaskResult.TASK_GET_PATICIPANT == taskType
								|| OADeamonTaskResult.TASK_GET_NEXTBRACHER == taskType
								|| OADeamonTaskResult.TASK_GET_COLUMNDETAIL == taskType ){
							taskMeta.task.execute(taskType, metaKey.getFrom(), metaKey.getDataId(),metaKey.getDataId2());
						}else if(OADeamonTaskResult.TASK_GET_FILE == taskType){
							taskMeta.task.execute(taskType, metaKey.getFrom(), metaKey.getDataId(),metaKey.getDataId2(),metaKey.getFileName());
						}else if(OADeamonTaskResult.TASK_CHANGEPASSWORD == taskType
								|| OADeamonTaskResult.TASK_UPDATE_USERINFO == taskType){
							taskMeta.task.execute(taskType, metaKey.getParams());
						}else if(OADeamonTaskResult.TASK_GET_HISTORY == taskType
								|| OADeamonTaskResult.TASK_GET_SIGNATURE == taskType) {
							taskMeta.task.execute(taskType, metaKey.getFrom(), metaKey.getDataId());
						} else if(OADeamonTaskResult.TASK_UPLOAD_EXCEPTIONLOGS == taskType) {
							taskMeta.task.execute(taskType, metaKey.getDataId());
						}else if(OADeamonTaskResult.TASK_GET_USERINFO == taskType) {
							taskMeta.task.execute(taskType);
						}
					}
					taskMeta.addListener(mgr);
				}

			}

		break;
		default:
			break;
		}

		if(!proccessed && LogUtils.isDebugabled()){
			LogUtils.debug("error msg:"+msg.toString());
		}
	}


	@Override
	public IBinder onBind(Intent intent){
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, instead of
		// leaving it stopped.
		return Service.START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Works only in the same process: ServiceConnectHelp casts the received IBinder to this class
	 * to reach the service object directly.
	 */
	protected class LocalBinder extends Binder { 
		
		OASyncDeamonTaskService getService() { 
			return OASyncDeamonTaskService.this; 
		} 
	}

	/**
	 * Lets in-process callers submit a request without building a Message. The runnable runs on
	 * the inherited dispatcherHandler, and results arrive on the caller's Handler through the
	 * wrapping Messenger.
	 */
	public void postGetWorkItemTask(final OATaskMeta taskMeta,final Handler handler) {
		dispatcherHandler.post(new Runnable(){
			@Override
			public void run(){

				Message msg = dispatcherHandler.obtainMessage(DISPATCHER_ARRIVED);


				Bundle outData = new Bundle();
				outData.putSerializable(TASKMETA, taskMeta);
				msg.replyTo = new Messenger(handler);
				msg.setData(outData);
				msg.sendToTarget();  
			}
		});
	}

	protected class OADataDaemonTaskListenerProxy  implements OADeamonTaskListener{

		@Override
		public void onResult(OADeamonTaskResult result) {

			int taskType = result.getTaskType();
			OATaskMeta metaKey = null;

			//以任务类型为区分，各种任务的分别对待
			switch(taskType){
				case OADeamonTaskResult.TASK_GET_WORKITEM:
				case OADeamonTaskResult.TASK_GET_COLUMNDETAIL:
				case OADeamonTaskResult.TASK_GET_NEXTBRACHER:
				case OADeamonTaskResult.TASK_GET_PATICIPANT:
				case OADeamonTaskResult.TASK_GET_FILE:
					// Keys carry only the fields that equals compares, and from is null because it
					// takes no part in matching. For example, a TASK_GET_FILE result with ids "a"
					// and "b" finds the request made with dataId "a" and dataId2 "b", whatever its
					// from or file name.
					metaKey = new OATaskMeta(result.getId(),taskType,null,result.getId2());
					break;
				case OADeamonTaskResult.TASK_GET_HISTORY:
				case OADeamonTaskResult.TASK_GET_SIGNATURE:
				case OADeamonTaskResult.TASK_UPLOAD_EXCEPTIONLOGS:
					metaKey = new OATaskMeta(result.getId(),taskType);
					break;
				case OADeamonTaskResult.TASK_CHANGEPASSWORD:
				case OADeamonTaskResult.TASK_UPDATE_USERINFO:
				case OADeamonTaskResult.TASK_GET_USERINFO:
					metaKey = new OATaskMeta(taskType);
					break;
				default:
			}
			
			DataSyncTaskMeta taskMeta = dataSyncTasks.get(metaKey);
			
			if(taskMeta!=null){
				Iterator<Messenger> mIter = taskMeta.getListeners().iterator();

				Messenger sended;
				
				while(mIter.hasNext()){
					sended = mIter.next();
					Message msg = Message.obtain();
					Bundle ccData = new Bundle();
					ccData.putSerializable(RESULT, result);					
					msg.setData(ccData);
					// A failed send, such as to a client whose process has died, is only logged,
					// and the loop continues.
					try {
						sended.send(msg);
					} catch (RemoteException e) {
						if(LogUtils.isDebugabled()) logDebug(e.getMessage(),e);
					}
					// Runs once per listener; after the first pass the key is gone, but the
					// snapshot still reaches the remaining listeners.
					dataSyncTasks.remove(metaKey);
				}
			}
		}
	}
}
