/*
 * Runs one daemon request per task on an AsyncTask worker thread and hands its results back on the
 * UI thread. Each static Post factory builds a task and executes it at once. The first parameter
 * is an OADeamonTaskResult task-type constant, and the entries after it depend on that type.
 * doInBackground parses the type, unpacks the remaining entries by position and calls the matching
 * OAServiceHelper method. During that call the helper's data listener is swapped for a proxy that
 * publishes results as progress, and onProgressUpdate passes them on to the original listener.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.Context;
import android.os.AsyncTask;

public class OAAsyncTask extends AsyncTask<Object, OADeamonTaskResult, OADeamonTaskResult> {
	/**
	 * Listener that receives results; doInBackground overwrites it with whatever data listener the
	 * helper holds when the task starts.
	 */
	protected OADeamonTaskListener mListener;
	protected Context mContext;
	protected OAServiceHelper helper;

	/**
	 * Builds a fresh OAServiceHelper around this listener, so that listener is the one
	 * doInBackground captures and later restores.
	 */
	public OAAsyncTask(OADeamonTaskListener listener,Context mContext) {
		this(new OAServiceHelper(mContext, listener),mContext);
	}
	
	/**
	 * Every factory executes the task immediately and returns it so the caller can cancel it;
	 * AsyncTask.execute works only once per instance. Here params[1] is from and params[2] is
	 * workItemId, and no fourth entry is passed, so the TASK_GET_WORKITEM case uses -1 as the
	 * result code.
	 */
	public static OAAsyncTask PostGetWorkItemDetail(Context mContext,String workItemId,String from,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_WORKITEM,
							from,
							workItemId);
		return task;		
	}
	public static OAAsyncTask PostGetHistoryRecord(Context mContext,String flowInstanceId,String from,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_HISTORY,
							from,
							flowInstanceId);
		return task;		
	}
	/**
	 * Only two id strings follow the type, so the branch-id slot read by the TASK_GET_NEXTBRACHER
	 * case stays null.
	 */
	public static OAAsyncTask PostGetBranches(Context mContext,String workItemID,String workItemId,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_NEXTBRACHER,
							workItemID,
							workItemId);
		return task;		
	}
	public static OAAsyncTask PostGetParticipants(Context mContext,String workItemID,String workItemId,String brachId,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_PATICIPANT,
							workItemID,
							workItemId,
							brachId);
		return task;		
	}
	public static OAAsyncTask PostCommitWorkItem(Context mContext,String workItemID,String workItemId,String brachId,String plist,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_COMMIT_WORKITEM,
							workItemID,
							workItemId,
							brachId,
							plist);			
		return task;				
	}
	
	public static OAAsyncTask PostSaveData(Context mContext,String workItemID,String workItemId,String plist,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_SAVE_DATA,
							workItemID,
							workItemId,
							plist);
		return task;		
	}
	
	public static OAAsyncTask PostGetFile(Context mContext,String workItemID,String workItemId,String fileID,String fileName,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_FILE,
							workItemID,
							workItemId,
							fileID,
							fileName);
		return task;		
	}

	/**
	 * pageIndex travels as a boxed Integer, and the TASK_QUERY_CMS case reads it with toString and
	 * parseInt, so 3 becomes "3" and then 3 again.
	 */
	public static OAAsyncTask PostQueryCmsItem(Context mContext,String cmsChannelID,int pageIndex,String key,String nodeIDs,OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_QUERY_CMS,
				cmsChannelID,
				pageIndex,
				key,
				nodeIDs);
		return task;		
	}	
	public static OAAsyncTask PostGetSignature(Context mContext,int SignatureType,String pin, OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_SIGNATURE,
				pin,
				SignatureType);
		return task;		
	}
	
	/**
	 * flag lands in params[1], which the TASK_GET_DOCUMENTS case parses with Integer.parseInt. It
	 * must be a decimal integer string, or NumberFormatException is thrown on the worker thread.
	 */
	public static OAAsyncTask PostGetQueryDoc(Context mContext,String flag, String keyword, String pageIndex,String userId, OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_GET_DOCUMENTS,
				flag,
				keyword,
				pageIndex,
				userId);
		return task;		
	}
	
	public static OAAsyncTask PostTransCommand(Context mContext,String command, OADeamonTaskListener mListener)
	{
		OAAsyncTask task = new OAAsyncTask(mListener, mContext);
		task.execute(OADeamonTaskResult.TASK_TRANSCOMMAND,
				command);
		return task;		
	}
	
	/**
	 * doInBackground replaces this helper's data listener for the length of the call and then
	 * restores the one it found. Two tasks sharing one helper at the same time would therefore
	 * capture each other's proxy.
	 */
	public OAAsyncTask(OAServiceHelper helper,Context mContext) {
		this.helper = helper;
		this.mContext = mContext;
	}

	@Override
	protected OADeamonTaskResult doInBackground(Object... params) {
		// route helper results through publishProgress while the task runs
		mListener = helper.getDataListener();
		// The proxy is installed only when a listener exists. onProgressUpdate calls mListener
		// without a null check and is reached only through that proxy.
		if(mListener != null){
			helper.setDataListener(new OADataDaemonTaskListenerProxy());
		}
		int type = OADeamonTaskResult.TASK_UNKNOW;
		if (params != null && params.length > 0) {
			// Type constants arrive as autoboxed Integers: TASK_GET_WORKITEM (0x0040) becomes "64"
			// and then 64. A non-numeric first entry throws NumberFormatException.
			type = Integer.parseInt(params[0].toString());
		}
		// The hook runs after the listener swap and before the request is dispatched, and it is
		// skipped when no type was given.
		if (OADeamonTaskResult.TASK_UNKNOW != type) {
			onInBackgroundStart();
		}
		switch (type) {
		case OADeamonTaskResult.TASK_UNKNOW:

			break;
		case OADeamonTaskResult.TASK_GET_WORKITEM:
		{
			String workItemID = null;
			String workItemId = null;
			int resultCode = -1;
			// Each case reads a slot only if it is present and leaves missing ones null; an entry
			// of another type fails the String cast. The optional fourth slot must be a decimal
			// string.
			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			if (params.length > 3) {
				resultCode = Integer.parseInt((String)params[3]);
			}
			helper.postGetWorkItemDetails(workItemID,workItemId,resultCode);
		}	
			break;
			
		case OADeamonTaskResult.TASK_GET_COLUMNDETAIL:
		{
			String SearchId = null;
			String conid = null;
			String Sord = null;
			
			if(params.length>1)
			{
				SearchId = (String)params[1];
			}
			if(params.length>2)
			{
				conid = (String)params[2];
			}
			if(params.length>3)
			{
				Sord = (String)params[3];
			}
			helper.postGetColumndetail(SearchId, conid, Sord);
		}
		break;
		case OADeamonTaskResult.TASK_GET_HISTORY:
		{
			String workItemID = null;
			String workItemId = null;
			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			helper.postGetHistoryRecords(workItemID,workItemId);
		}
			break;
		case OADeamonTaskResult.TASK_GET_NEXTBRACHER:
		{
			String workItemID = null;
			String workItemId = null;
			String brachId = null;
			
			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			if (params.length > 3) {
				brachId = (String) params[3];
			}
			helper.postGetNextBranches(workItemID,workItemId,brachId);
		}
			break;
		case OADeamonTaskResult.TASK_GET_PATICIPANT:
		{
			String workItemID = null;
			String workItemId = null;
			String brachId = null;
			
			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			if (params.length > 3) {
				brachId = (String) params[3];
			}
			helper.postGetParticipants(workItemID,workItemId,brachId);
		}
			break;
		case OADeamonTaskResult.TASK_COMMIT_WORKITEM:
		{
			String workItemID = null;
			String workItemId = null;
			String brachId = null;
			String plist = null;
			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			if (params.length > 3) {
				brachId = (String) params[3];
			}
			if (params.length > 4) {
				plist = (String) params[4];
			}
			helper.postCommitWorkItem(workItemID,workItemId,brachId,plist);
		}
			break;
		case OADeamonTaskResult.TASK_SAVE_DATA:
		{
			String workItemID = null;
			String workItemId = null;
			String plist = null;
		
			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			if (params.length > 3) {
				plist = (String) params[3];
			}
			helper.postSaveData(workItemID,workItemId,plist);
		}
			break;
		case OADeamonTaskResult.TASK_GET_FILE:
		{
			String workItemID = null;
			String workItemId = null;
			String fileID = null;
			String fileName = null;

			if (params.length > 1) {
				workItemID = (String) params[1];
			}
			if (params.length > 2) {
				workItemId = (String) params[2];
			}
			if (params.length > 3) {
				fileID = (String) params[3];
			}			
			if (params.length > 4) {
				fileName = (String) params[4];
			}		
			helper.postGetFile(workItemID,workItemId,fileID,fileName);
		}
			break;
		case OADeamonTaskResult.TASK_QUERY_CMS:
		{
			String channelID = null;
			int pageIndex = 0;
			String key = null;
			String nodeIDs = null;
			if (params.length > 1) {
				channelID = (String) params[1];
			}
			if (params.length > 2) {
				String s = params[2].toString();
				pageIndex = Integer.parseInt(s);
			}
			if (params.length > 3) {
				key = (String) params[3];
			}
			if (params.length > 4) {
				nodeIDs = (String) params[4];
			}
			helper.postQueryCMSItem(channelID,pageIndex,key,nodeIDs);
		}
			break;
		case OADeamonTaskResult.TASK_GET_DOCUMENTS:
		{
			int mType = Integer.parseInt(params.length > 1 ? (String) params[1] : null);
			String mChannelId = null;
			String mPageIndex = null;
			String mCondition = null;
			
			if(params.length>2)
			{
				mChannelId = (String)params[2];
			}
			if(params.length>3)
			{
				mPageIndex = (String)params[3];
			}
			if(params.length>4)
			{
				mCondition = (String)params[4];
			}
			helper.postQueryNcmsDoc(mType,mChannelId, mPageIndex, mCondition);
		}
			break;
		case OADeamonTaskResult.TASK_GET_SIGNATURE:
		{
			String pin = null;
			String SignatureType = null;
			if (params.length > 1) {
				pin = (String) params[1];
			}
			// A null second slot leaves SignatureType null instead of failing on toString. The
			// helper then receives the type before the pin, the reverse of the slot order.
			if (params.length > 2 && params[2] != null) {
				SignatureType = params[2].toString();
			}
			helper.postGetSignature(SignatureType, pin);
		}
			break;		
		case OADeamonTaskResult.TASK_CHANGEPASSWORD:
		{
			String []plist = null;
			String OldPwd = null , NewPwd = null;
			if (params.length > 1) {
				// Both passwords arrive as one String[] in params[1]. With no such entry an empty
				// array leaves both null, and a one-element array leaves NewPwd null.
				plist = (String []) params[1];
			}
			else
			{
				plist = new String[0];
			}
			
			if (plist.length > 0) {
				OldPwd = plist[0];
			}
			if (plist.length > 1) {
				NewPwd = plist[1];
			}
			helper.postChangePassword(OldPwd, NewPwd);
		}
			break;
		case OADeamonTaskResult.TASK_UPDATE_USERINFO:
		{
			String []userInfo = null;
			String mobile = null , telephone = null , shortphone  = null ;
			String officeaddress = null;
			if (params.length > 1) {
				// params[1] holds one String[] with mobile, telephone, shortphone and
				// officeaddress in that order; entries it lacks stay null.
				userInfo = (String []) params[1];
			}
			else
			{
				userInfo = new String[0];
			}
			
			if (userInfo.length > 0) {
				mobile = userInfo[0];
			}
			if (userInfo.length > 1) {
				telephone = userInfo[1];
			}
			if (userInfo.length > 2) {
				shortphone = userInfo[2];
			}
			if (userInfo.length > 3) {
				officeaddress = userInfo[3];
			}		
			helper.postUpdateUserInfo(mobile , telephone , shortphone,officeaddress);
		}
			break;
		case OADeamonTaskResult.TASK_GET_USERINFO:
		{
			helper.postGetUserInfo();
		}			
			break;
		case OADeamonTaskResult.TASK_UPLOAD_EXCEPTIONLOGS:
		{
			String fileName = null;
			if(params.length > 1) {
				fileName = (String)params[1];
			}
			helper.postUploadExceptionLogs(fileName);
		}
			break;
		case OADeamonTaskResult.TASK_TRANSCOMMAND:
		{
			String command = null;
			if (params.length > 1) {
				command = (String)params[1];
			}
			helper.postTransCommand(command);
		}
			break;
		default:
			break;
		}
		// Puts back the listener captured at the start, so later helper calls stop publishing to
		// this finished task.
		helper.setDataListener(mListener);
		// Results reach the caller only as progress updates, so the task's own result carries
		// nothing.
		return null;
	}

	/**
	 * Empty hook for subclasses, called on the worker thread.
	 */
	protected void onInBackgroundStart() {

	}
	
	// forwards results to the UI thread via onProgressUpdate
	protected class OADataDaemonTaskListenerProxy implements
			OADeamonTaskListener {
		/**
		 * Results reported after cancel() are dropped before publishProgress queues them.
		 */
		@Override
		public void onResult(OADeamonTaskResult result) {
			if (!isCancelled()) {
				publishProgress(result);
			}
		}
	}
	
	
	 /**
	  * Runs on the UI thread and checks for cancellation again, since cancel can fall between
	  * publishProgress and delivery. Each result is then handed to the captured listener in order.
	  */
	 @Override
	 protected void onProgressUpdate(OADeamonTaskResult... values)
	 {
		 if(!isCancelled() && values != null)
		 {
		 for(OADeamonTaskResult result:values)
		 {
			 mListener.onResult(result);
		 }
		 }
	}		

}
