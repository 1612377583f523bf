/*
 * Keeps one local data set described by a LocalDataMeta in step with a remote data service, and
 * downloads attachments for it. The public entry points pick a path (full first load, paged
 * incremental update, whole-list reload, or contact file import), fetch JSON messages or files
 * through NetUtils, and hand each page to the abstract storage hooks that subclasses implement.
 * Every write is bracketed by beginSaveDatas, then commitSaveDatas only on success, then
 * endSaveDatas in a finally block. Progress, completion, cancel and error outcomes are posted to
 * an optional listener. Cancellation is polled from a TaskStatusPoller between steps.
 */
package com.zaltavio.android.daemon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zaltavio.android.agents.AgentServiceURLs;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.utils.AppUtils;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.GetContactGzip;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.ObjectUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理服务器数据同步操作帮助类<br>
 * 提供数据元相关的一些同步工具方法集，本类主要以该操作类为一个同步数据任务单元，提供线程安全的监听器模式，<br>
 * **此前缀标记的方法在执行时可以会触发事件监听
 * 
 *
 */
public abstract class AbstractDataCacheSyncHelper {
	/**
	 * Both the context and the meta are required; the constructor asserts they are non-null and
	 * derives the HTTP client, attachment directory and service URLs from them.
	 */
	protected final Context context;
	protected final LocalDataMeta localDataMeta;

	/**
	 * Guarded by this object's monitor together with statusPoller, so a listener or poller can be
	 * swapped from another thread while a sync runs.
	 */
	private DataDaemonTaskListener dataListener;

	protected TaskStatusPoller statusPoller;
	
	private DbDataQueryHelper mDataQueryHelper;
	 /**
	  * Shared by all helper instances, so that only one contact import runs at a time.
	  * firstSyncData claims it under the class monitor, and both that path and the finally block
	  * of syncDatas release it.
	  */
	 private static volatile boolean  newContractLock=false;
	protected final HttpClient httpClient;
	protected final AgentServiceURLs.DataServiceURLs dataServiceURLs;
	/**
	 * Shared placeholder handed out when no listener is set; postDataEvent then drops it, so
	 * events are not allocated for nobody.
	 */
	protected final static DataDaemonTaskResult NonListenerResult=new DataDaemonTaskResult();
	
	protected static final int DefaultBufferSize = 1024;
	protected static final int DataOnePickPageSize = 512;

	/**
	 * Fallback page size, used only when the meta's own page size is zero or negative.
	 */
	protected int onePickPageSize = DataOnePickPageSize;
	protected final AttachmentsDirectoryHelper directoryHelper;
	
	public AbstractDataCacheSyncHelper(Context context, LocalDataMeta localDataMeta) {
		this(context, localDataMeta,null,null);
	}
	
	public AbstractDataCacheSyncHelper(Context context, LocalDataMeta localDataMeta, DataDaemonTaskListener listener) {
		this(context, localDataMeta,listener,null);
	}
	
	public AbstractDataCacheSyncHelper(Context context, LocalDataMeta localDataMeta, DataDaemonTaskListener listener, TaskStatusPoller statusPoller) {
		this.context = context;
		this.localDataMeta = localDataMeta;
		this.dataListener = listener;
		Assert.notNull(context);
		Assert.notNull(localDataMeta);
		// Derived collaborators are fixed here, so replacing the meta means building a new helper.
		this.httpClient =HttpAgentHelper.get(context).getHttpClient();
		this.directoryHelper=AttachmentsDirectoryHelper.get(context, localDataMeta);
		this.dataServiceURLs = AgentServiceURLs.get(context).getDataServiceURLs(localDataMeta);
		this.statusPoller=statusPoller;
		// Only the readable database is opened here; it is used to record the client version
		// during first loads of the client app data.
		mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context)
					.getReadableDatabase());
	}
	
	public LocalDataMeta getLocalDataMeta() {
		return localDataMeta;
	}
	
	public void setStatusPoller(TaskStatusPoller statusPoller) {
		synchronized (this) {
			this.statusPoller = statusPoller;
		}
	}
	
	public void setDataListener(DataDaemonTaskListener listener) {
		synchronized (this) {
			this.dataListener = listener;
		}
	}

	public DataDaemonTaskListener getDataListener(){
		synchronized (this) {
			return dataListener;
		}
	}

	/**
	 * The listener runs while this helper's monitor is held. A listener on another thread that
	 * calls the setters waits until the callback returns, but a callback on the sync thread can
	 * call them because the monitor is reentrant.
	 */
	protected void postDataEvent(DataDaemonTaskResult e){
		synchronized (this) {
			if(dataListener!=null){
				dataListener.onResult(e);
			}
		}
	}
	
	/**
	 * With no poller set, a task can never be cancelled.
	 */
	protected boolean testCanceled() {
		synchronized(this){
			return statusPoller!=null&&statusPoller.isCancelled();
		}
	}
	
	/**
	 * Returns the shared placeholder when no listener is registered; otherwise returns a fresh
	 * result bound to the given meta so each event carries its own state.
	 */
	protected DataDaemonTaskResult obtainDataTaskResult(LocalDataMeta localDataMeta){
		synchronized (this) {
			return dataListener==null?NonListenerResult:new DataDaemonTaskResult(localDataMeta);
		}
	}
	private static int pagesize=1000;

	/**
	 * Storage hooks supplied by subclasses. The sync paths always call beginSaveDatas before
	 * writes and endSaveDatas in finally, and call commitSaveDatas only when a step succeeds.
	 * execInsert receives a complete statement built from the saved INSERT header plus one data
	 * line.
	 */
	protected abstract void deleteDatas(String tableName);
	protected abstract void beginSaveDatas();
	protected abstract void commitSaveDatas();
	protected abstract boolean getSize();
	protected abstract void endSaveDatas();
	protected abstract boolean isFinishSavaData();
	protected abstract void cleanLocalDatas();
	protected abstract int execInsert(String line);
	protected  abstract int countLocalRecords();
	protected abstract int insertLocalData(JsonMessageEntity dataMsg,List<String> list,String savainsert);
	protected abstract int saveOrUpdateLocalData(JsonMessageEntity dataMsg);
	protected abstract void flushMetaData();
	
	private static int numcount=0;

	private String Version;

	private int readCount;
	
	/**
	 * ***下载附件到本地，下载过程中触发开始、进度、完成、取消或失败事件
	 */
	protected boolean doDownloadAttachment(String id,String fileName){
		// Streams and the temporary file are declared outside the try so the catch block can close
		// them and remove a partial download.
		InputStream ism=null;
		OutputStream osm=null;
		File tmpDownloadFile=null;
		boolean result=false;
		String enAttName=fileName;
		try {
			// Spaces become %20 rather than the '+' URLEncoder emits, so the name survives as a
			// URL path segment; if encoding fails the raw name is used.
			enAttName=URLEncoder.encode(fileName, "utf-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.getMessage(), e);
		}
		String attURL=dataServiceURLs.getAttachmentURL(id, enAttName);
		try{
			// Refreshes the logged-on session before the request.
			ContextLogonManager.get(context).keepAliveLogged();
			long attLength=0;
			// The length is still 0 here because it is only known once the response entity
			// arrives.
			postDataEvent(obtainDataTaskResult(localDataMeta).setStartDownloadAttachment(id, fileName, attLength));
			HttpGet downloadGet=new HttpGet(attURL);
			HttpResponse downloadRes=NetUtils.executeRequest(context,httpClient, downloadGet);
			// Lets NetUtils act on the HTTP status before the body is read.
			NetUtils.dealHttpStatus(context,downloadRes);

			ism=downloadRes.getEntity().getContent();
			// The entity's length can be negative when the server sends none, and progress events
			// then carry that value unchanged.
			attLength=downloadRes.getEntity().getContentLength();
			long finishedLength=0;
			String downloadFileName=directoryHelper.getAttachmentFileName(id, fileName);
			File downloadFinishedFile=new File(downloadFileName);
			// Data is written to a sibling ".tmp" file so an existing attachment stays intact
			// until the whole body has arrived.
			tmpDownloadFile=new File(downloadFileName+".tmp");
			osm=new FileOutputStream(tmpDownloadFile);
			byte[] buffer=new byte[DefaultBufferSize];
			// Cancellation is checked before every 1 KB read, so a cancel stops the transfer
			// within one buffer; each written chunk posts a progress event with the running total.
			for(;!testCanceled();){
				
				int count=ism.read(buffer,0,DefaultBufferSize);
				if(count<=0)
					break;
				osm.write(buffer, 0, count);
				
				finishedLength+=count;
				postDataEvent(obtainDataTaskResult(localDataMeta).setAttachmentDownloadProgress(id, fileName,attLength, finishedLength));
			}
			// Read once so the move, the cleanup and the final event all agree, even if
			// cancellation flips afterwards.
			boolean canceled=testCanceled();
			if(!canceled){
				// Whatever occupies the final path, file or directory, is removed first so the
				// move does not collide with it.
				if(downloadFinishedFile.exists()){
					if(downloadFinishedFile.isDirectory()) FileUtils.deleteDirectory(downloadFinishedFile);
					else FileUtils.deleteQuietly(downloadFinishedFile);
				}
				FileUtils.moveFile(tmpDownloadFile, downloadFinishedFile);
			}
			//尝试关闭
			IOUtils.closeQuietly(ism);
			// Streams are closed before the cancelled temp file is deleted, so the file is no
			// longer held open.
			IOUtils.closeQuietly(osm);
			if(canceled) FileUtils.deleteQuietly(tmpDownloadFile);
			
			if(!canceled){
				postDataEvent(obtainDataTaskResult(localDataMeta).setCompleteAttachmentDownload(id, fileName, finishedLength));
				result=true;
			}
			else{
				postDataEvent(obtainDataTaskResult(localDataMeta).setCancelAttachmentDownload(id, fileName, finishedLength));
			}
		}catch(Throwable e){
			//尝试关闭
			IOUtils.closeQuietly(ism);
			IOUtils.closeQuietly(osm);
			//删除未完成的文件
			if(tmpDownloadFile!=null) FileUtils.deleteQuietly(tmpDownloadFile);
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setErrorAttachmentDownload(id, fileName, e));
		}
		return result;
	}
	/**
	 * 文件同步更新下载方法，指定[标识]，[文件名]参数的附件文件名称，将该附件下载到客户端，覆盖原有的文件
	 * @param identity
	 * @param fileName
	 * @return boolean
	 */
	public boolean downloadAttachment(String identity,String fileName){
		return doDownloadAttachment(identity, fileName);
	}
//*******以下为数据同步的操作

	/**
	 * 设置 新的分页大小
	 * @param initiatePageSize
	 */
	public void setOnePickPageSize(int initiatePageSize){
		onePickPageSize=initiatePageSize;
	}
	
	/**
	 * 根据 KEY 主键更新指定记录
	 * @param identity
	 * @return 是否成功更新了一条记录
	 */
	protected boolean doUpdateByIdentity(String identity){
		Assert.hasText(identity,"必须传入ID字符串");
		boolean result=false;
		try{
			// Announces a single-item incremental step, with old and new version both set to the
			// current local version and counts of 1, because one record is refreshed without
			// changing the data set version.
			postDataEvent(obtainDataTaskResult(localDataMeta).setDataIncrementalSynchronizing(localDataMeta.getVersion(), localDataMeta.getVersion(), 1, 1, 1, new Date()));
			JsonMessageEntity itemMsg=getRemoteDataMessage(dataServiceURLs.getDataByIdURL(identity));
			// The record is stored only if the task is not cancelled and the reply's message code
			// matches this meta. The result is true only when the store hook reports exactly one
			// affected record.
			if(!testCanceled()&&localDataMeta.getMessageCode().equals(itemMsg.getMessageCode())){
				result=1==saveOrUpdateLocalData(itemMsg);
				postDataEvent(obtainDataTaskResult(localDataMeta).setDataIncrementalSynchronized(localDataMeta.getVersion(), localDataMeta.getVersion(), 1, 1,1, new Date()));
			}
			
			if(!testCanceled()){
				// Completion reports 1 or 0 records. A cancel observed at this point reports 0,
				// even if the record was already saved.
				postDataEvent(obtainDataTaskResult(localDataMeta).setCompleteSynchronization(localDataMeta.getVersion(), result?1:0));
			}
			else{
				postDataEvent(obtainDataTaskResult(localDataMeta).setCancelCompleteCount(0));
			}
		}catch(Throwable e){
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setE(e));
		}
		
		return result;
	}

	/**
	 * 根据 KEY 主键更新指定记录
	 * @return
	 */

	public boolean identityUpdateData(String identity){
		return doUpdateByIdentity(identity);
	}
	
	
	/**
	 * 根据 KEY 主键判断指定记录是否存在远程服务器上面
	 * @param identity
	 * @return boolean
	 */
	protected boolean doTestIdentityExisted(String identity){
		Assert.hasText(identity,"必须传入ID字符串");
		boolean result=false;
		try{
			// Any non-zero integer from the service counts as existing; a failed request leaves
			// the result false and posts an error event instead.
			result=0!=NetUtils.getRemoteInteger(context,httpClient, dataServiceURLs.getIdExisted(identity));
			postDataEvent(obtainDataTaskResult(localDataMeta).setDataItemExisted(identity, result));
		}catch(Throwable e){
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setErrorDataItemExisted(identity, e));
		}
		
		return result;
	}
	
	/**
	 * 根据 KEY 主键判断指定记录是否存在远程服务器上面
	 * @param identity
	 * @return boolean
	 */
	public boolean testRemoteDataExisted(String identity){
		return doTestIdentityExisted(identity);
	}
	
	/**
	 * 从服务器上获取对应的版本号
	 * @return version 获取失败时返回 0
	 */
	public int getRemoteVersion(){
		int version=0;
		try{
			version=getRemoteDataVersion(dataServiceURLs.getVersionURL());
		}catch(Throwable e){
			LogUtils.error(e.getMessage(), e);
		}
		return version;
	}

	public JsonMessageEntity getRemoteLastMetaData(){
		JsonMessageEntity result=null;
		try{
			result=getRemoteDataMessage(dataServiceURLs.getMetaURL());
			
			// A reply with no items, or whose first item's "c" code differs from this meta's
			// message code, is turned into an exception so the error event is posted. The message
			// is still returned, because it was assigned before the check.
			if(!result.hasData()||!ObjectUtils.nullSafeEquals(localDataMeta.getMessageCode(), result.getDataItem(0).getString("c")))
				throw new IllegalArgumentException("无返回结果");
			JSONObject dataItem=result.getDataItem(0);
			int serverVersion=Integer.parseInt(dataItem.getString("v"));
			// A version of zero or below is reported as 1, so listeners never see a non-positive
			// server version.
			if(serverVersion<=0) serverVersion=1;
			int serverCount=Integer.parseInt(dataItem.getString("t"));
			
			postDataEvent(obtainDataTaskResult(localDataMeta).setLastMetaDataReturned(serverVersion, serverCount));
		}catch(Throwable e){
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setErrorLastMetaData(e));
		}
		return result;
	}
	
	public JsonMessageEntity getRemoteMetaDataUpdate(int baseversion){
		JsonMessageEntity result=null;
		try{
			// Asks the service for meta changes since the given base version, and validates and
			// clamps the reply the same way as getRemoteLastMetaData.
			result=getRemoteDataMessage(dataServiceURLs.getUpdateMetaURL(baseversion));
			
			if(!result.hasData()||!ObjectUtils.nullSafeEquals(localDataMeta.getMessageCode(), result.getDataItem(0).getString("c")))
				throw new IllegalArgumentException("无返回结果");
			JSONObject dataItem=result.getDataItem(0);
			int serverVersion=Integer.parseInt(dataItem.getString("v"));
			if(serverVersion<=0) serverVersion=1;
			int serverCount=Integer.parseInt(dataItem.getString("t"));

			postDataEvent(obtainDataTaskResult(localDataMeta).setVersionMetaDataReturned(baseversion, serverVersion, serverCount));

		}catch(Throwable e){
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setErrorVersionMetaData(baseversion,e));
		}
		return result;
	}
	
	/**
	 * 增量更新数据，根据本地数据元的 version 本地版本号<br> 
	 * 本地版本号不大于 0 时由该方法自动调用首次初始化同步数据<br>
	 * 本地数据过期时先进行清理删除，再进行数据创建
	 * 
	 * @return 同步的记录数，0 时表示该数据元无变化
	 */
	public int syncDatas(){
		// Expiry applies only when a re-init delay is configured. The ThirdApp data only has its
		// version reset, because syncThirdAppInfo below clears and reloads it anyway. The other
		// kinds are cleared here, and the version reset is saved in the same transaction.
		if(localDataMeta.getReInitDelay()>0&&localDataMeta.isLocalDataExpired()){
			if(LocalDataMeta.ThirdApp.equals(localDataMeta)){
				localDataMeta.setVersion(0);
				flushMetaData();
			}else{
				try{
					beginSaveDatas();
					cleanLocalDatas();
					localDataMeta.setVersion(0);
					flushMetaData();
					commitSaveDatas();
				}
				finally{
					endSaveDatas();
				}
			}
		}
		// Read after the possible reset, so an expired data set falls into the first-load path
		// below.
		int lastVersion=localDataMeta.getVersion();
		int syncCount=0;
		try{
			ContextLogonManager.get(context).keepAliveLogged();
			// Dispatch by data kind: the app's own data, channel info or documents always reload
			// as a whole; ThirdApp reloads only when unversioned; everything else does a first
			// load at version 0 or below, or a paged update otherwise.
			if(LocalDataMeta.SelfApp.equals(localDataMeta))
				syncCount= syncUpdatedAppData(localDataMeta, dataServiceURLs);
			else if(LocalDataMeta.channelInfo.equals(localDataMeta)||LocalDataMeta.document.equals(localDataMeta)){
				syncCount= syncChannelInfo(localDataMeta, dataServiceURLs);	
			}
			else if(LocalDataMeta.ThirdApp.equals(localDataMeta)){
				if(lastVersion<=0){
					syncCount= syncThirdAppInfo(localDataMeta, dataServiceURLs);	
				}
			}
			else{
				if(lastVersion<=0) syncCount= firstSyncData(localDataMeta, dataServiceURLs);
				else{
					syncCount= syncUpdatedData(localDataMeta, dataServiceURLs);
					/**
					 * 服务器版本比本地版本低或服务器记录数多于本地，重建本地数据
					 */
					if(syncCount==-1){
						try{
							beginSaveDatas();
							cleanLocalDatas();
							localDataMeta.setVersion(0);
							flushMetaData();
							commitSaveDatas();
						}
						finally{
							endSaveDatas();
						}
						syncCount= firstSyncData(localDataMeta, dataServiceURLs);
					}
				}
			}
		
			if(!testCanceled()){
				postDataEvent(obtainDataTaskResult(localDataMeta).setCompleteSynchronization(localDataMeta.getVersion(), syncCount));
			}
			else{
				postDataEvent(obtainDataTaskResult(localDataMeta).setCancelCompleteCount(syncCount));
			}
		}catch(Throwable e){
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setE(e));
		}finally{
			 // Releases the shared contact lock whatever the outcome, so a failed contact import
			 // does not block later ones.
			 if (localDataMeta.isNewContact() && newContractLock) {
				 newContractLock = false;
			 }
		}
		return syncCount;
	}
	
	/**
	 * 同步客户端应用的三方应用信息
	 * @param metaData
	 * @param sUrls
	 * @return
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws JSONException
	 */
	private int syncThirdAppInfo(LocalDataMeta metaData, AgentServiceURLs.DataServiceURLs sUrls) throws ClientProtocolException, IllegalStateException, IOException, JSONException {
		int result=0;
		// The full list is fetched before anything is cleared, so a failed request leaves the
		// existing local data in place.
		JsonMessageEntity dataMsg=getRemoteDataMessage(sUrls.getAllURL());
		if(dataMsg.getMessageCode().equals(metaData.getMessageCode())){
			try{
				// Clearing and reloading are two separate transactions, so the version reset to 0
				// is saved even if the reload then fails.
				beginSaveDatas();
				cleanLocalDatas();
				localDataMeta.setVersion(0);
				flushMetaData();
				commitSaveDatas();
			}
			finally{
				endSaveDatas();
			}
			try{
				beginSaveDatas();
				result+=saveOrUpdateLocalData(dataMsg);
				commitSaveDatas();
			}
			finally{
				endSaveDatas();
			}
		}
		// The meta is stamped with the message's creation time and version 1 even when the message
		// code did not match and nothing was stored. Because of that, syncDatas does not load
		// ThirdApp again until it is reset.
		Date serverUpdateTime=dataMsg.getCreateTime();
		metaData.setUpdateTime(serverUpdateTime);
		metaData.setVersion(1);
		flushMetaData();
		postDataEvent(obtainDataTaskResult(localDataMeta).setDataIncrementalSynchronized(0, 0, 0, 0,0, null));
		
		return result;
	}
	
	/**
	 * 同步三方应用列表中单个三方应用的菜单项
	 * @param id
	 */
	public void syncDatas(String id){
		try{
			// Fetches and stores the menu of one third-party app; completion reports the stored
			// count with the app id, while a cancel posts nothing.
			int syncCount= syncThirdAppMenu(localDataMeta, dataServiceURLs, id);
			if(!testCanceled()){
				postDataEvent(obtainDataTaskResult(localDataMeta).setCompleteSynchronizationWithId(syncCount, id));
			}
		}catch(Exception e){
			LogUtils.error(e.getMessage(), e);
			postDataEvent(obtainDataTaskResult(localDataMeta).setErrorSyncDataWithId(id, e));
		}
	}
	
	/**
	 * 同步三方应用菜单项
	 * @param metaData
	 * @param sUrls
	 * @param id
	 * @return
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws JSONException
	 */
	private int syncThirdAppMenu(LocalDataMeta metaData,
			AgentServiceURLs.DataServiceURLs sUrls, String id) throws ClientProtocolException, IllegalStateException, IOException, JSONException {
		int result=0;
		// Menu items are saved on top of existing data without any clearing, in a single
		// transaction.
		JsonMessageEntity dataMsg=getRemoteDataMessage(sUrls.getThirdMenuUrl(id));
		if(dataMsg.getMessageCode().equals(metaData.getMessageCode())){
			try{
				beginSaveDatas();
				result+=saveOrUpdateLocalData(dataMsg);
				commitSaveDatas();
			}
			finally{
				endSaveDatas();
			}
		}
		return result;
		
	}

	private int syncChannelInfo(LocalDataMeta metaData, AgentServiceURLs.DataServiceURLs sUrls) throws ClientProtocolException, IllegalStateException, IOException, JSONException {
		int result=0;
		// Channel info and documents are always fetched as one complete list and saved over the
		// existing rows; no version comparison is done.
		JsonMessageEntity metaMsg=getRemoteDataMessage(sUrls.getAllURL());
		if(metaMsg.getMessageCode().equals(metaData.getMessageCode())){
			if(LocalDataMeta.document.equals(metaData)){
				// Only documents get this zero-valued synchronized event, and it is posted before
				// the save.
				postDataEvent(obtainDataTaskResult(metaData).setDataIncrementalSynchronized(0, 0, 0, 0,0, null));
			}
			
			try{
				beginSaveDatas();
				result+=saveOrUpdateLocalData(metaMsg);
				commitSaveDatas();
			}
			finally{
				endSaveDatas();
			}
		}
		return result;
	}
	/**
	 * 从服务器上下载并生成对应的 数据项JSON 对象<br>
	 * 注意，当获取错误时，将抛出异常
	 * @param dataURL
	 * @return JSONObject
	 */
	protected JsonMessageEntity getRemoteDataMessage(String dataURL)throws ClientProtocolException, IOException, IllegalStateException,  JSONException{
		// Network, status and JSON failures all propagate to the caller, which decides which event
		// to post.
		return NetUtils.getRemoteDataMessage(context,httpClient,dataURL);
		
	}
	
	/**
	 * 从服务器上获取对应的版本号
	 * @return int 失败时将抛出异常
	 */
	protected int getRemoteDataVersion(String dataVersionURL)
			throws ClientProtocolException,
			IOException, IllegalStateException{
			return NetUtils.getRemoteInteger(context,httpClient, dataVersionURL);
	}
	
	/**
	 * 初始化第一次同步数据，比较出新值，并进行本地数据保存，占位事件包括：
	 * <ul>
	 * <li>setDataInitiateSynchronizing(int newVersion, int newCount, int pageSize, int fromIndex, Date updateTime)
	 * <li>setDataInitiateSynchronized(int newVersion, int newCount, int pageSize, int fromIndex, Date updateTime)
	 * </ul>
	 * @return int
	 * 
	 */
	private int firstSyncData(LocalDataMeta metaData, AgentServiceURLs.DataServiceURLs sUrls) throws ClientProtocolException, IllegalStateException, IOException, JSONException{
		int result=0;
		int serverCount=0;
		int serverVersion=0;
		int defaultPageSize;
		// The meta's own page size wins when positive; otherwise the helper's onePickPageSize, 512
		// unless changed, is used.
		if(metaData.getPageSize()<=0) defaultPageSize=onePickPageSize;
		else defaultPageSize=metaData.getPageSize();
		Date serverUpdateTime;
		// Resumes an interrupted first load from the version, count, next offset and time saved by
		// snapInitData, so pages already committed are not fetched again.
		if(metaData.isInitDataSnapped()){
			LocalDataMeta.DataInitMeta initMeta=metaData.getInitMeta();
			serverCount=initMeta.getLastCount();
			serverVersion=initMeta.getLastVersion();
			int from=initMeta.getLastFrom();
			serverUpdateTime=initMeta.getLastTime();
			result=doInitSynchData(metaData, sUrls, serverVersion, serverCount, defaultPageSize, from, serverUpdateTime);	
		}else if(metaData.isAppendClientApp()||metaData.isAppendAppCode()||metaData.isAppendCcode()){
			JsonMessageEntity metaMsg=getRemoteDataMessage(sUrls.getAllURL());
			// The list message's version string must be an integer, or NumberFormatException
			// aborts the first load.
			int versionItem= Integer.parseInt(metaMsg.getMessageVersion());
			// Only the data code "clientapp" records this version in the local client version info
			// under CURVER.
			if(metaData.getDataCode().equals("clientapp")){
				mDataQueryHelper.updateClientVersionInfo("CURVER", String.valueOf(versionItem));	
			}
			JsonMessageEntity vmetaMsg=getRemoteDataMessage(sUrls.getvVersionURL(versionItem));
			
			if(!testCanceled()&&vmetaMsg.hasData()&&ObjectUtils.nullSafeEquals(metaData.getMessageCode(), vmetaMsg.getDataItem(0).getString("c"))){			
				JSONObject dataItem=vmetaMsg.getDataItem(0);
				serverVersion=Integer.parseInt(dataItem.getString("v"));
				if(serverVersion<=0) serverVersion=1;
				// serverCount and from are both 1, so doInitSynchData runs exactly one iteration
				// that fetches the whole list.
				serverCount = 1;
				int from=1;
				serverUpdateTime=vmetaMsg.getCreateTime();
				result=doInitSynchData(metaData, sUrls, serverVersion, serverCount, defaultPageSize, from, serverUpdateTime);	
			}
		}
		else if(metaData.isDocument()||metaData.isChannelInfo()){
			JsonMessageEntity metaMsg=getRemoteDataMessage(sUrls.getAllURL());
			// Version 0 is passed through unclamped on this path, and the count of 1 again forces
			// a single full-list fetch.
			serverVersion = 0;
			serverCount = 1;
			int from=1;
			serverUpdateTime=metaMsg.getCreateTime();
			result=doInitSynchData(metaData, sUrls, serverVersion, serverCount, defaultPageSize, from, serverUpdateTime);
		
		}else if(metaData.isNewContact()){
			 boolean interrupted=false;
			 // Spins until it can claim the class-wide contact lock, checking once per second. An
			 // interrupt gives up the wait and skips the import; the finally block in syncDatas
			 // still clears the lock.
			 while(true){
				 synchronized(AbstractDataCacheSyncHelper.class){
					 if(!newContractLock){
						 newContractLock = true;
						 break;
					 }
				 }
				 try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					interrupted=true;
					break;
				}
			 }
			 // 等待其他通讯录同步时被中断，则放弃本次同步
			 if(!interrupted){
				 Log.d("同步数据中firstSyncData", metaData.getDataCode() + " firstSyncData");
				 int from=1;
				 // The start event uses result, which is still 0 here, as the starting index.
				 postDataEvent(obtainDataTaskResult(localDataMeta).setDataInitiateStart(0, 0, defaultPageSize, result));
				 GetContactGzip down=new GetContactGzip();
				 // The contact data arrives as a gzip file downloaded by GetContactGzip, and
				 // readContactdata then reads it from GetContactGzip.SDPATH.
				 String fileName = down.getGzip(sUrls.getBaseContactURL(), context);//下载文件
				 List<String> list = readContactdata(metaData, GetContactGzip.SDPATH, fileName);
				 
				 if (StringUtils.hasText(fileName)) {
					// The version is the text between the first underscore and the first dot of
					// the file name, for example "contact_42.gz" gives 42; without an underscore
					// the version stays 0.
					int start = fileName.indexOf("_");
					int end = fileName.indexOf(".");
					if (start >= 0 && end > 0) {
						serverVersion  = Integer.parseInt(fileName.substring(start + 1, end));
					} 	
				}
				 // The total is the number of data lines, excluding the INSERT header lines.
				 serverCount = list.size();
				serverUpdateTime=DateUtils.now();
				Log.d("当前线程=============", Thread.currentThread().getName());
				result=doInitContactData(metaData, sUrls, serverVersion, serverCount, defaultPageSize, from, serverUpdateTime, list);
				newContractLock = false;
			 }
		}else{		
			JsonMessageEntity metaMsg=getRemoteDataMessage(sUrls.getMetaURL());
			if(!testCanceled()&&metaMsg.hasData()&&ObjectUtils.nullSafeEquals(metaData.getMessageCode(), metaMsg.getDataItem(0).getString("c"))){			
				JSONObject dataItem=metaMsg.getDataItem(0);
				serverVersion=Integer.parseInt(dataItem.getString("v"));
				if(serverVersion<=0) serverVersion=1;
				serverCount=Integer.parseInt(dataItem.getString("t"));
				int from=1;
				serverUpdateTime=metaMsg.getCreateTime();
				result=doInitSynchData(metaData, sUrls, serverVersion, serverCount, defaultPageSize, from, serverUpdateTime);	
			}
		}
		// The initial load is marked finished only when not cancelled; after a cancel, the
		// snapshot saved by snapInitData lets a later run resume.
		if(!testCanceled()){
			metaData.finishedInitData();
			flushMetaData();
		}
		return result;
	}
	private int doInitSynchData(LocalDataMeta metaData, AgentServiceURLs.DataServiceURLs sUrls,
			int serverVersion, int serverCount, int defaultPageSize, int from,Date serverUpdateTime)
			throws ClientProtocolException, IllegalStateException, IOException,
			JSONException {
		int result=0;

		// Pages through the server data one window at a time. For example, a count of 1200 with
		// page size 512 requests offsets 1, 513 and 1025, and then stops at 1537.
		while(serverCount>0&&from<=serverCount&&!testCanceled()){
			final int oldFrom=from;
			postDataEvent(obtainDataTaskResult(localDataMeta).setDataInitiateSynchronizing(
					serverVersion, serverCount, defaultPageSize, oldFrom, serverUpdateTime));
			JsonMessageEntity dataMsg;
			// These kinds have no ranged endpoint, so the full list is fetched once, and the
			// caller's count of 1 ends the loop after it.
			if(metaData.isAppendClientApp()||metaData.isAppendAppCode()||metaData.isAppendCcode()||metaData.isDocument()||metaData.isChannelInfo()){
				dataMsg=getRemoteDataMessage(sUrls.getAllURL());
			}else{			
			dataMsg=getRemoteDataMessage(sUrls.getRangeURL(from, defaultPageSize));
			}
			// A cancel seen after the fetch discards the page without opening a transaction.
			if(testCanceled()) break;
			try{
				beginSaveDatas();
				// A message code that does not match this meta ends paging with nothing written
				// for that page; endSaveDatas still runs.
				if(dataMsg.getMessageCode().equals(metaData.getMessageCode())){
					result+=insertLocalData(dataMsg,null,null);
					from+=defaultPageSize;

					if(!testCanceled()){
						// The next offset is saved with the page in the same transaction, so a
						// resume never repeats or skips a committed page. A cancel here leaves the
						// page uncommitted.
						metaData.snapInitData(serverVersion,  serverCount, from, serverUpdateTime);
						flushMetaData();
						commitSaveDatas();
					}
				}
				else{
					break;
				}
			}
			finally{
				endSaveDatas();
			}
			// The synchronized event reports the page's starting offset, not the advanced one.
			postDataEvent(obtainDataTaskResult(localDataMeta).setDataInitiateSynchronized(
					serverVersion, serverCount, defaultPageSize, oldFrom, serverUpdateTime));

		}
		return result;
	}
	/**
	 * Set by readContactdata and prepended to every data line by doInitContactData, so the file
	 * must be read before the import runs.
	 */
	private  String savainsert;
	// 读取通讯录数据文件，INSERT 语句头保存到 savainsert，其余各行作为数据返回
		private List<String> readContactdata(LocalDataMeta metaData,String path,String fileName) throws IOException {

			// Any line containing "INSERT" replaces the saved header, so the last such line wins;
			// every other line, empty ones included, becomes a data row.
			List<String> list=new ArrayList<String>();
			String value = null;
			try {
				 File file = new File(path,fileName);
				 InputStream instream = new FileInputStream(file);
		         BufferedReader br = new BufferedReader(new InputStreamReader(instream));
		         String temp = null;
				try {
					
					while (true) {
						temp = br.readLine();
				        if (temp == null) {
				             break;
				        }
				       value = temp;
				       if(value.contains("INSERT")){
				    	   savainsert = value;   
				       } else{
				    	   
				       list.add(value);
				       }
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Parse errors and open errors are both rethrown as IOException. The inner
					// message is then replaced by the outer catch's "read failed" one.
					throw new IOException("通讯录表文件解析失败");
				}finally{
					br.close();
					instream.close();
				}
			} catch (Exception e) {
					e.printStackTrace();
					throw new IOException("通讯录表文件读取失败");
			} 
			return list;
		}
	private int doInitContactData(LocalDataMeta metaData,
			AgentServiceURLs.DataServiceURLs sUrls, int serverVersion, int serverCount,
			int defaultPageSize, int from, Date serverUpdateTime, List<String> list)
			throws ClientProtocolException, IllegalStateException, IOException,
			JSONException {

		int result=0;
		// All existing contact rows are deleted outside any transaction before inserts begin.
		deleteDatas(metaData.getLocalName());
		Log.d("当前线程=============doInitContactData", Thread.currentThread().getName());
		for(int i=0;i<list.size();i++){
			// A transaction is opened only when the subclass reports none in progress. This lets
			// one transaction span each batch of up to pagesize inserts.
			if(!isFinishSavaData()){
				beginSaveDatas();
			}
			String line = list.get(i);
			execInsert(savainsert + line);
			// The batch is committed every pagesize lines and at the last line. from then holds
			// the zero-based index of the last committed line, and result the number of lines
			// stored, for example 1000, 2000 and finally 2500.
			if ((i + 1) % pagesize == 0 || i == list.size() - 1) {
				commitSaveDatas();
				from=i;
				endSaveDatas();
				result=i+1;

				postDataEvent(obtainDataTaskResult(localDataMeta).setDataInitiateSynchronizing(serverVersion, serverCount, defaultPageSize, result,
						serverUpdateTime));
				
				Log.d("数据插入中==========" + metaData.getIdentityName(), "serverCount = " + serverCount + " count = " + result);
				try {
					// Pauses 300 ms after each committed batch; an interrupt is logged and the
					// import continues.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
		// The snapshot is taken only after at least one line was imported and no cancel is
		// pending; it stores the last index as the resume offset.
		if(!testCanceled()&&list.size()>0){
			metaData.snapInitData(serverVersion,  serverCount, from, serverUpdateTime);
			flushMetaData();
		}

		postDataEvent(obtainDataTaskResult(localDataMeta).setDataInitiateSynchronized(
				serverVersion, serverCount, defaultPageSize, from, serverUpdateTime));

		return result;
	}
	
	/**
	 * 同步应用程序数据
	 * @param metaData
	 * @param sUrls
	 * @return
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws JSONException
	 * @throws NameNotFoundException 
	 */
	private int syncUpdatedAppData(LocalDataMeta meDataMeta, AgentServiceURLs.DataServiceURLs sUrls) throws ClientProtocolException, IllegalStateException, IOException, JSONException, PackageManager.NameNotFoundException{
		int result=0;
		// The installed app's version code is the base version, and only the first item is
		// requested (offset 1, size 1).
		JsonMessageEntity dataMsg=getRemoteDataMessage(sUrls.getUpdateRangeURL(AppUtils.getVersionCode(context), 1, 1));
		if(dataMsg.getMessageCode().equals(meDataMeta.getMessageCode())){
			try{
				beginSaveDatas();
				result+=saveOrUpdateLocalData(dataMsg);
				commitSaveDatas();
			}
			finally{
				endSaveDatas();
			}
		}
		// The zero-valued synchronized event is posted whether or not anything was stored.
		postDataEvent(obtainDataTaskResult(localDataMeta).setDataIncrementalSynchronized(0, 0, 0, 0,0, null));
		return result;
	}
	
	/**
	 * 分页进行更新元数据
	 * @param metaData
	 * @param sUrls
	 * @param oldVersion
	 * @param serverVersion
	 * @param serverCount
	 * @param defaultPageSize
	 * @param from
	 * @param serverUpdateTime
	 * @return int
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws JSONException
	 */
	private int doSyncUpdatedData(LocalDataMeta metaData, AgentServiceURLs.DataServiceURLs sUrls,
			int oldVersion, int serverVersion, int serverCount,
			int defaultPageSize, int from, Date serverUpdateTime)
			throws ClientProtocolException, IllegalStateException, IOException,
			JSONException {
		int result=0;

		// Same paging as the first load, but each page holds changes since oldVersion and is
		// merged with saveOrUpdateLocalData instead of inserted.
		while(serverCount>0&&from<=serverCount&&!testCanceled()){
			final int oldFrom=from;
			postDataEvent(obtainDataTaskResult(localDataMeta).setDataIncrementalSynchronizing(oldVersion, 
					serverVersion, serverCount, defaultPageSize, oldFrom, serverUpdateTime));
			JsonMessageEntity dataMsg;
			// These kinds fetch all changes up to serverVersion in one request. Because the count
			// passed in is the server's record count, the loop repeats this request for each
			// page-size window of that count.
			if(metaData.isAppendClientApp()||metaData.isAppendAppCode()||metaData.isAppendCcode()||metaData.isDocument()||metaData.isChannelInfo()){
				dataMsg=getRemoteDataMessage(sUrls.getVupdateURL(serverVersion));
			}else{			
			dataMsg=getRemoteDataMessage(sUrls.getUpdateRangeURL(oldVersion, from, defaultPageSize));
			}
			// A cancel or a message code mismatch ends paging; pages committed earlier stay saved.
			if(!testCanceled()&&dataMsg.getMessageCode().equals(metaData.getMessageCode())){
				try{
					beginSaveDatas();
					result+=saveOrUpdateLocalData(dataMsg);
					commitSaveDatas();
				}
				finally{
					endSaveDatas();
				}
				from+=defaultPageSize;
				
				postDataEvent(obtainDataTaskResult(localDataMeta).setDataIncrementalSynchronized(oldVersion, 
						serverVersion, serverCount, defaultPageSize, oldFrom, serverUpdateTime));
				
			}
			else{
				break;
			}
		}
		return result;	
	}
	private int syncUpdatedData(LocalDataMeta metaData, AgentServiceURLs.DataServiceURLs sUrls) throws ClientProtocolException, IllegalStateException, IOException, JSONException{
		int result=0;
		int lastVersion=metaData.getVersion();
		JsonMessageEntity metaMsg;
		// Channel info is missing from this check, so it uses the ranged update-meta URL like
		// ordinary data; syncDatas never routes it here.
		if(metaData.isAppendClientApp()||metaData.isAppendAppCode()||metaData.isAppendCcode()||metaData.isDocument()){
			metaMsg=getRemoteDataMessage(sUrls.getvVersionURL(lastVersion));
		}else{			
		metaMsg=getRemoteDataMessage(sUrls.getUpdateMetaURL(lastVersion));
		}
		Log.d("同步数据中Updated", metaData.getDataCode() + " Updated");
		if(!testCanceled()&&metaMsg.hasData()&&ObjectUtils.nullSafeEquals(metaData.getMessageCode(), metaMsg.getDataItem(0).getString("c"))){			
			JSONObject dataItem=metaMsg.getDataItem(0);
			int serverVersion=Integer.parseInt(dataItem.getString("v"));
			// An equal version returns 0 with no writes; a lower server version returns -1, which
			// makes syncDatas rebuild.
			if(serverVersion==lastVersion){
				if(LogUtils.isDebugabled()){
					LogUtils.debug("数据("+metaData.toString()+")版本已是最新的");
				}
			}
			else if(serverVersion<lastVersion){
				result=-1;
			}
			else{ 
				int serverCount=Integer.parseInt(dataItem.getString("t"));
				int readCount=countLocalRecords();
				// With a newer server version, more server records than local ones also returns -1
				// and forces a full reload instead of an incremental merge.
				if(serverCount>readCount){
					result=-1;
				}
				else{
					int from=1;
					Date serverUpdateTime=metaMsg.getCreateTime();
					// Uses the same page size rule as firstSyncData: the meta's own size when
					// positive, otherwise onePickPageSize.
					int defaultPageSize=metaData.getPageSize()<=0?onePickPageSize:metaData.getPageSize();
					
					result=doSyncUpdatedData(metaData, sUrls, lastVersion, serverVersion, serverCount, defaultPageSize, from, serverUpdateTime);	
					// The local version advances only when the update was not cancelled. A
					// cancelled update is repeated from lastVersion on the next run.
					if(!testCanceled()){
						metaData.setVersion(serverVersion);
						metaData.setUpdateTime(serverUpdateTime);
						flushMetaData();
					}
				}

			}

		}
		return result;
	}
}
