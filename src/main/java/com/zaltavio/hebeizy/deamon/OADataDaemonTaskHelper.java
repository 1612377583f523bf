/*
 * Sends daemon requests to OASyncDeamonTaskService and delivers their results to one listener on
 * the Handler's thread. Each post method wraps its arguments in an OATaskMeta tagged with a
 * task-type constant and passes it to postTask. postTask submits the task straight away when a
 * service reference is held, and otherwise queues it and sets lazyFlag. When the service connects,
 * through either the ServiceConnection or the ServiceConnectHelp callback, the queue is flushed in
 * insertion order. The service replies through resultHandler with a Message whose data holds an
 * OADeamonTaskResult under OASyncDeamonTaskService.RESULT.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.zaltavio.android.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class OADataDaemonTaskHelper {
	protected final Context context;

	protected Handler resultHandler;
	private static final int SERVICE_CONNECT_CONNECTING = 0x0001;
	private static final int SERVICE_CONNECT_CONNECTED = 0x0002;
	private static final int SERVICE_CONNECT_UNCONNECTED = 0x0003;

	/**
	 * 当前延迟加载状态：ATTS_DOWN_LAZY 表示有待投递的任务，0 表示不需要延迟加载。
	 */
	private int lazyFlag;
	
	private Object lazyListenAttachmentsDownloadsLock = new Object();
	private Object lazyPostAttachmentsDownloadsLock = new Object();
	private int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;

	/**
	 * Tasks waiting for the service, null when none are waiting. The LinkedHashSet keeps
	 * submission order and stores a task equal to one already queued only once.
	 */
	private Set<OATaskMeta> lazyPostGetWorkItem;

	private static final int ATTS_DOWN_LAZY = 0x0002;
	
	private ServiceConnectHelp mConnectHelp;
	
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference makes postTask queue new tasks until the service connects
			// again.
			synchronized (OADataDaemonTaskHelper.this) {
				dataSyncProvider = null;
				serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
				lazyFlag = 0;
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			dataSyncProvider = ((OASyncDeamonTaskService.LocalBinder) service)
					.getService();
			synchronized (OADataDaemonTaskHelper.this) {
				serviceConnectStatus = SERVICE_CONNECT_CONNECTED;
				// The queue is flushed only if something was queued while the service was
				// unavailable.
				if (lazyFlag == ATTS_DOWN_LAZY) {
					doLazyStartGetWorkItemTask();
				}
			}
		}
	};

	private OASyncDeamonTaskService dataSyncProvider;

	private OADeamonTaskListener mListener;

	public OADataDaemonTaskHelper(Context context,
			OADeamonTaskListener listener) {
		// The helper's own field keeps the application context rather than the caller's.
		this.context = context.getApplicationContext();

		mListener = listener;

		// A Handler built without a Looper argument binds to the constructing thread's Looper.
		// This constructor therefore needs a thread that has one, and results are delivered on
		// that thread.
		resultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				convertMsgToTaskResultListener(msg);
			}
		};
		
		mConnectHelp = new ServiceConnectHelp(context){

			@Override
			protected void onServiceConnect() {		
				dataSyncProvider = mConnectHelp.getService();					
				if (lazyFlag == ATTS_DOWN_LAZY) {
					doLazyStartGetWorkItemTask();
				}
					
			}
		};					 
		// If this yields null, postTask queues tasks until onServiceConnect supplies the service.
		dataSyncProvider = mConnectHelp.getService();	
	}

	// 服务连接后投递之前排队的任务
	protected void doLazyStartGetWorkItemTask() {
		// Submits each queued task in insertion order with the shared resultHandler, then drops
		// the queue so a later connection cannot resubmit it.
		synchronized (lazyPostAttachmentsDownloadsLock) {
			if (lazyPostGetWorkItem != null) {
				OATaskMeta metaDown = null;
				Iterator<OATaskMeta> mIter = lazyPostGetWorkItem.iterator();
				while (mIter.hasNext()) {
					metaDown = mIter.next();
					dataSyncProvider.postGetWorkItemTask(metaDown,
							resultHandler);
				}
			}
			lazyPostGetWorkItem = null;
		}
	}

	/**
	 * 将Message中的结果转换为TaskResult并交给监听器
	 * @param msg
	 */
	protected void convertMsgToTaskResultListener(Message msg) {
		// The reply is read back as a Serializable from the Message's Bundle and passed to the
		// listener on the handler's thread.
		OADeamonTaskResult result = (OADeamonTaskResult)msg.getData().getSerializable(OASyncDeamonTaskService.RESULT);
		mListener.onResult(result);
	}
	
	private void initDeamonTaskReactor() {
		// BIND_AUTO_CREATE starts the service if needed. A false return means no connection will
		// follow, so the user is warned and the failure is logged.
		if (!context.bindService(new Intent(context,OASyncDeamonTaskService.class), mConnection,
				Context.BIND_AUTO_CREATE)) {
			Toast.makeText(context, "数据后台同步服务未能启动，程序可能出现异常。", Toast.LENGTH_LONG)
					.show();
			LogUtils.error("数据后台同步服务未能启动，程序可能出现异常。", new IllegalStateException("数据后台同步服务未能启动，程序可能出现异常。"));
		} else {
			synchronized (this) {
				serviceConnectStatus = SERVICE_CONNECT_CONNECTING;
			}
		}
	}
	//去获取用户任务列表
	public void postGetWorkItem(String from,String workItemId,int status){
		// The int status is sent as a String, so 2 becomes "2".
		OATaskMeta taskMeta = new OATaskMeta(workItemId,OADeamonTaskResult.TASK_GET_WORKITEM,from,String.valueOf(status));
		postTask(taskMeta);
	}
	//获取字段栏位
	public void postGetColumnDetails(String userId,String SearchId,String conid){
		OATaskMeta taskMeta = new OATaskMeta(SearchId,OADeamonTaskResult.TASK_GET_COLUMNDETAIL,userId,conid);
		postTask(taskMeta);
	}
	//获取意见历史
	public void postGetHistory(String userId,String workItemId){
		OATaskMeta taskMeta = new OATaskMeta(workItemId,OADeamonTaskResult.TASK_GET_HISTORY,userId);
		postTask(taskMeta);
	}
	
	public void postGetNextBranch(String userId,String workItemId,String branch){
		OATaskMeta taskMeta = new OATaskMeta(workItemId,OADeamonTaskResult.TASK_GET_NEXTBRACHER,userId,branch);
		postTask(taskMeta);
	}
	
	public void postGetParticipant(String userId,String workItemId,String TransationId){
		OATaskMeta taskMeta = new OATaskMeta(workItemId,OADeamonTaskResult.TASK_GET_PATICIPANT,userId,TransationId);
		postTask(taskMeta);
	}
	
	public void postGetFile(String userId,String workItemId,String FileId,String FileName){
		// Tagged TASK_GET_FILE, so results report that type.
		OATaskMeta taskMeta = new OATaskMeta(workItemId,OADeamonTaskResult.TASK_GET_FILE,userId,FileId,FileName);
		postTask(taskMeta);	
	}
	
	public void postGetSignature(String style,String from){
		OATaskMeta taskMeta = new OATaskMeta(style,OADeamonTaskResult.TASK_GET_SIGNATURE,from);
		postTask(taskMeta);	
	}
	
	public void postChangePassword(String oldPwd,String newPwd){ 
		OATaskMeta taskMeta = new OATaskMeta(OADeamonTaskResult.TASK_CHANGEPASSWORD,new String[]{oldPwd,newPwd});
		postTask(taskMeta);		
	}
	
	public void postGetUserInfo(){ 
		OATaskMeta taskMeta = new OATaskMeta(OADeamonTaskResult.TASK_GET_USERINFO);
		postTask(taskMeta);		
	}
	
	public void postUpdateUserInfo(String mobile,String telephone,String shortphone,String officeAddress){ 
		OATaskMeta taskMeta = new OATaskMeta(OADeamonTaskResult.TASK_UPDATE_USERINFO,new String[]{mobile,telephone,shortphone,officeAddress});
		postTask(taskMeta);		
	}
	
	public void postUploadExceptionLogs(String logFileName){ 
		OATaskMeta taskMeta = new OATaskMeta(logFileName,OADeamonTaskResult.TASK_UPLOAD_EXCEPTIONLOGS);
		postTask(taskMeta);		
	}
	
	
	// 服务未连接时先缓存任务，连接后再投递
	private void postTask(OATaskMeta taskMeta) {
		synchronized (this) {
			if (dataSyncProvider != null) {
				dataSyncProvider.postGetWorkItemTask(taskMeta, resultHandler);
			} else {
				synchronized (lazyListenAttachmentsDownloadsLock) {
					if (lazyPostGetWorkItem == null) {
						lazyPostGetWorkItem =  new LinkedHashSet<OATaskMeta>();
					}
					lazyPostGetWorkItem.add(taskMeta);
				}
				// Marks that the next connection must flush the queue.
				if (lazyFlag == 0) {
					lazyFlag = ATTS_DOWN_LAZY;
				}
			}
		}    	
	}
}
