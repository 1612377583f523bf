/*
 * Carries the outcome of one data-daemon task (data sync, sync by id, attachment download,
 * existence check, latest-metadata or version lookup) as a result code plus a small set of fields.
 * Each setter writes the fields its state needs, sets resultCode and returns this, so a worker can
 * chain calls and reuse one object across progress reports. Getters read the same few fields under
 * different names, so what a value means depends on resultCode. clone copies the current state,
 * and toJSONObject turns it into a JSON status message whose keys are chosen by resultCode.
 */
package com.zaltavio.android.daemon;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.utils.LogUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类功能描述 AgentDateService 任务执行结果
 *            
 */
public class DataDaemonTaskResult 
	implements Cloneable, Serializable 
{

	private static final long serialVersionUID = 4061911959548219182L;
	
	/**
	 * Category bits. Each is a single distinct bit above 0xF, and every status code below ORs
	 * exactly one of them with a step value from 0x1 to 0xB. A code's category can therefore be
	 * found by masking, as the is...TaskResult methods do.
	 */
	public static final int TASK_DATA_SYNC = 0x40;
	public static final int TASK_DATA_SYNCWITHID = 0x40000;
	public static final int TASK_DATA_IDGET =0x400;
	public static final int TASK_ATTS_DOWN = 0x100;
	public static final int TASK_DATA_EXISTED = 0x1000;
	public static final int TASK_META_LAST = 0x4000;
	public static final int TASK_META_VERSION = 0x10000;
	
	/**
	 * Step values recur across categories: 0x1 tasking, 0x3 done or returned, 0x6 error, 0x7
	 * complete, 0x8 cancel, 0x9 no task. For example, CompleteSynchronization is 0x40 | 0x7 =
	 * 0x47. The incremental pair runs the other way round: Synchronizing is 0x45 and Synchronized
	 * is 0x44.
	 */
	public static final int DataSyncTasking 			= TASK_DATA_SYNC | 0x1;
	public static final int DataInitiateSynchronizing 	= TASK_DATA_SYNC | 0x2;
	public static final int DataInitiateSynchronized 	= TASK_DATA_SYNC | 0x3;
	public static final int DataIncrementalSynchronizing = TASK_DATA_SYNC | 0x5;
	public static final int DataIncrementalSynchronized	= TASK_DATA_SYNC | 0x4;
	public static final int CompleteSynchronization		= TASK_DATA_SYNC | 0x7;
	public static final int ErrorSynchronization		= TASK_DATA_SYNC | 0x6;
	public static final int CancelSynchronization 		= TASK_DATA_SYNC | 0x8;
	public static final int DataSyncNoTask				= TASK_DATA_SYNC | 0x9;
	public static final int DataInitiateStart			= TASK_DATA_SYNC | 0xB;
	
	/**
	 * These codes carry the 0x40000 bit and not 0x40, so isDataSyncTaskResult is false for them.
	 * For example, CompleteSynchronizationWithId is 0x40003.
	 */
	public static final int DataSyncWithIdTasking = TASK_DATA_SYNCWITHID | 0x1;
	public static final int ErrorSynchronizationWithId = TASK_DATA_SYNCWITHID | 0x2;
	public static final int CompleteSynchronizationWithId = TASK_DATA_SYNCWITHID | 0x3;
	
	public static final int AttachmentDownloading 	= TASK_ATTS_DOWN | 0x2;
	public static final int AttachmentDownloaded 	= TASK_ATTS_DOWN | 0x3;
	public static final int ErrorAttachmentDownload = TASK_ATTS_DOWN | 0x6;
	public static final int CompleteAttachmentDownload = TASK_ATTS_DOWN | 0x7;
	public static final int CancelAttachmentDownload = TASK_ATTS_DOWN | 0x8;
	
	public static final int DataItemExistedReturned = TASK_DATA_EXISTED | 0x3;
	public static final int ErrorDataItemExisted 	= TASK_DATA_EXISTED | 0x6;
	
	public static final int LastMetaDataReturned = TASK_META_LAST | 0x3;
	public static final int ErrorLastMetaData = TASK_META_LAST | 0x6;
	
	public static final int VersionMetaDataReturned = TASK_META_VERSION | 0x3;
	public static final int ErrorVersionMetaData = TASK_META_VERSION | 0x6;
	
	/**
	 * AttachmentTasking is 0x101 and AttachmentNoTask is 0x109, so both test true in
	 * isAttachDownloadTaskResult.
	 */
	public static final int AttachmentTasking   = TASK_ATTS_DOWN | 0x1;
	public static final int AttachmentNoTask   = TASK_ATTS_DOWN | 0x9;

	/**
	 * 结果代码
	 */
	protected int resultCode;
	/**
	 * 元数据描述
	 */
	protected LocalDataMeta metaDataMeta;
	/**
	 * 附件名称
	 */
	protected String attachmentName;
	/**
	 * 数据标识
	 */
	protected String dataIdentity;
	/**
	 * 基本数值
	 */
	protected int baseVersion;
	/**
	 * 基本的计数
	 */
	protected int baseCount;
	/**
	 * 页大小
	 */
	protected int pageSize;
	/**
	 * 起始记录
	 */
	protected int from;
	/**
	 * 附件总长度
	 */
	protected long countLength;
	/**
	 * 附件已完成长度
	 */
	protected long finishedLength;
	/**
	 * 起始更新时间
	 */
	protected Date baseUpdateTime = new Date();
	/**
	 * 错误异常
	 */
	protected Throwable e;

	/**
	 * 更新版本
	 */
	protected int updateVersion;
	
	/**
	 * Constructs a <code>DataDaemonTaskResult</code>
	 */
	DataDaemonTaskResult() 
	{
		
	}

	
	/**
	 * The package-private no-arg constructor leaves metaDataMeta null. This one supplies the
	 * metadata that toJSONObject dereferences for the datacode key.
	 */
	public DataDaemonTaskResult(LocalDataMeta dataMeta)
	{
		metaDataMeta = dataMeta;
	}
	
	/**
	 * @param e the e to set
	 */
	public DataDaemonTaskResult setE(Throwable e) 
	{
		this.e = e;
		// This always tags the result as a plain data-sync error (0x46), whatever category the
		// object held before. The other categories have their own error setters, which also record
		// the data id.
		this.resultCode = ErrorSynchronization;
		return this;
	}

	/**
	 * 返回任务执行的结果状态码 
	 * @return
	 */
	public int getResultCode()
	{
		return resultCode;
	}
	
	/**
	 * 返回同步数据错误原因
	 * @return 错误异常
	 */
	public Throwable getErrorThrowable()
	{
		return e;
	}
	
	
	/**
	 * 返回数据开始同步时的本地最大版
	 * @return 本地最大版本
	 */
	public int getInitiatedVersion()
	{
		// baseVersion is shared. Depending on the last setter it holds the local max version, the
		// incremental base version, the version at cancel or completion, or the 1/0 existence
		// flag.
		return baseVersion;
	}
	
	/**
	 * 返回数据开始同步时的记录数
	 * @return 记录数
	 */
	public int getInitiatedCount()
	{
		// baseCount backs this getter as well as getCompleteCount, getIncrementalUpdateCount,
		// getSynchronizationCount, getServerLastCount and getUpdateCount. Which meaning applies
		// follows from the last setter called.
		return baseCount;
	}
	
	/**
	 * 返回完成的总记录数
	 * @return 完成的总记录数
	 */
	public int getCompleteCount()
	{
		return baseCount;
	}
	
	/**
	 * 返回数据同步的分页大小
	 * @return 数据同步的分页大小
	 */
	public int getInitiatedPageSize()
	{
		return pageSize;
	}
	
	/**
	 * 返回数据同步的起始位置id
	 * @return 数据同步的起始位置id
	 */
	public int getInitiatedFrom()
	{
		return from;
	}
	
	/**
	 * 返回数据同步的起始更新时间
	 * @return 数据同步的起始更新时间
	 */
	public Date getInitiatedUpdateTime()
	{
		// baseUpdateTime starts as the construction time, so until a setter stores a time this
		// returns when the object was created. Setters store their argument as given, including
		// null.
		return baseUpdateTime;
	}
	
	/**
	 * 返回增量同步时的本地基准版本
	 * @return 本地基准版本
	 */
	public int getIncrementalLocalVersion()
	{
		return baseVersion;
	}
	
	/**
	 * 返回增量同步的要更新至的版本
	 * @return 要更新至的版本
	 */
	public int getIncrementalUpdateVersion()
	{
		return updateVersion;
	}
	
	/**
	 * 返回增量同步的起始更新的记录数 
	 * @return 起始更新的记录数
	 */
	public int getIncrementalUpdateFrom()
	{
		return from;
	}
	
	/**
	 * 返回增量同步更新的记录数 
	 * @return 更新的记录数
	 */
	public int getIncrementalUpdateCount()
	{
		return baseCount;
	}
	
	/**
	 * 返回增量同步分页记录大小
	 * @return 分页记录大小
	 */
	public int getIncrementalPageSize()
	{
		return pageSize;
	}
	
	/**
	 * 返回增量同步起始更新时间
	 * @return 起始更新时间
	 */
	public Date IncrementalUpdateTime()
	{
		return baseUpdateTime;
	}
	
	/**
	 * 返回增量的分页大小
	 * @return 增量的分页大小
	 */
	public int IncrementalUpdatePageSize()
	{
		return pageSize;
	}
	
	/**
	 * 返回同步取消时的最大版本
	 * @return 同步取消时的最大版本
	 */
	public int getSynchronizationVersion()
	{
		return baseVersion;
	}
	
	/**
	 * 返回同步取消时的记录数
	 * @return 同步取消时的记录数
	 */
	public int getSynchronizationCount()
	{
		return baseCount;
	}
	
	/**
	 * 返回DataMetaManager中的元数据描述
	 * @return
	 */
	public LocalDataMeta getMetaData()
	{
		return metaDataMeta;
	}
	
	/**
	 * 是否为下载附件任务执行结果
	 * @return 下载附件任务执行结果
	 */
	public boolean isAttachDownloadTaskResult()
	{
		// Masking example: AttachmentDownloaded is 0x103. Since 0x103 & 0x100 is nonzero this
		// returns true, while 0x103 & 0x40 is 0, so isDataSyncTaskResult is false.
		return (resultCode & TASK_ATTS_DOWN) != 0; 
	}
	
	/**
	 * 是否为数据同步任务执行结果
	 * @return 数据同步任务执行结果
	 */
	public boolean isDataSyncTaskResult()
	{
		return (resultCode & TASK_DATA_SYNC) != 0; 
	}
	
	/**
	 * 是否为数据ID同步任务执行结果
	 */
	public boolean isDataSyncWithIdTaskResult()
	{
		return (resultCode & TASK_DATA_SYNCWITHID) != 0;
	}
	
	/**
	 * 返回附件名称
	 * @return 附件名称
	 */
	public String getAttachmentName()
	{
		return attachmentName;
	}
	
	/**
	 * 返回数据id
	 * @return 数据id
	 */
	public String getDataIdentity()
	{
		return dataIdentity;
	}

	/**
	 * 获取附件完成总长度
	 * @return 附件完成总长度
	 */
	public long getFinishedLength()
	{
		return finishedLength;
	}

	/**
	 * 获取附件总长度
	 * @return 附件总长度
	 */
	public long getCountLength()
	{
		return countLength;
	}
	
	/**
	 * 设置取消同步状态及完成的记录数
	 * @param completeCount
	 * @return
	 */
	public DataDaemonTaskResult setCancelCompleteCount(int completeCount)
	{
		// Only the count and the code change; the version and other fields keep the values from
		// earlier calls on this object.
		baseCount = completeCount;
		resultCode = CancelSynchronization;
		return this;
	}
	
	/**
	 * 初始化同步状态
	 * @param localVersion
	 * @param localCount
	 * @param pageSzie
	 * @param from
	 * @param baseUpdateTime
	 * @return
	 */
	public DataDaemonTaskResult setDataInitiateSynchronized(int localVersion
			, int localCount, int pageSzie, int from, Date baseUpdateTime)
	{
		// setDataInitiateSynchronized and setDataInitiateSynchronizing write the same five fields
		// and differ only in the code, 0x43 versus 0x42.
		this.baseVersion = localVersion;
		this.baseCount = localCount;
		this.pageSize = pageSzie;
		this.from = from;
		this.baseUpdateTime = baseUpdateTime;
		resultCode = DataInitiateSynchronized;
		
		return this;
	}

	/**
	 * @param localVersion 本地最大版本
	 * @param localCount 本地记录数
	 * @param pageSzie 分页大小
	 * @param from 起始记录数
	 * @param baseUpdateTime 起始更新时间
	 */
	public DataDaemonTaskResult setDataInitiateSynchronizing(int localVersion, int localCount
			, int pageSzie, int from, Date baseUpdateTime)
	{
		this.baseVersion = localVersion;
		this.baseCount = localCount;
		this.pageSize = pageSzie;
		this.from = from;
		this.baseUpdateTime = baseUpdateTime;
		resultCode = DataInitiateSynchronizing;
		
		return this;
	}
	
	public DataDaemonTaskResult setDataInitiateStart(int localVersion, int localCount, int pageSize, int from)
	{
		// Unlike the two initial-sync setters, this one leaves baseUpdateTime as it was and sets
		// code 0x4B.
		this.baseVersion = localVersion;
		this.baseCount = localCount;
		this.pageSize = pageSize;
		this.from = from;
		resultCode = DataInitiateStart;
		return this;
	}
	
	/**
	 * 设置增量同步完成状态
	 * @param oldVersion
	 * @param updateVersion
	 * @param updateCount
	 * @param pageSize
	 * @param from
	 * @param updateTime
	 * @return
	 */
	public DataDaemonTaskResult setDataIncrementalSynchronized(int oldVersion
			, int updateVersion, int updateCount, int pageSize, int from, Date updateTime)
	{
		// oldVersion goes to baseVersion and the target version to updateVersion. toJSONObject
		// emits these as oldversion and version.
		this.baseVersion = oldVersion;
		this.updateVersion = updateVersion;
		this.baseCount = updateCount;
		this.pageSize = pageSize;
		this.from = from;
		this.baseUpdateTime = updateTime;
		resultCode = DataIncrementalSynchronized;
		return this;
	}
	
	/**
	 * 设置增量同步中状态
	 * @param oldVersion
	 * @param updateVersion
	 * @param updateCount
	 * @param pageSize
	 * @param from
	 * @param updateTime
	 * @return
	 */
	public DataDaemonTaskResult setDataIncrementalSynchronizing(int oldVersion
			, int updateVersion, int updateCount, int pageSize, int from, Date updateTime)
	{
		this.baseVersion = oldVersion;
		this.updateVersion = updateVersion;
		this.baseCount = updateCount;
		this.pageSize = pageSize;
		this.from = from;
		this.baseUpdateTime = updateTime;
		resultCode = DataIncrementalSynchronizing;
		return this;
	}
	
	/**
	 * 设置同步结束状态
	 * @param lastVersion
	 * @param udpateCount
	 * @return
	 */
	public DataDaemonTaskResult setCompleteSynchronization(int lastVersion, int udpateCount)
	{
		// Sets code 0x47. The pageSize, from and time fields keep their earlier values.
		baseVersion = lastVersion;
		baseCount = udpateCount;
		resultCode = CompleteSynchronization;
		return this;
	}
	
	/**
	 * 设置同步开始状态
	 */
	public DataDaemonTaskResult setDataSyncTasking(LocalDataMeta metaDataMeta)
	{
		// Replaces any metadata given to the constructor, so later toJSONObject calls report this
		// meta's data code.
		this.metaDataMeta = metaDataMeta;
		this.resultCode = DataSyncTasking;
		return this;
	}
	
	/**
	 * 设置同步结束状态
	 * @param completeCount
	 * @return
	 */
	public DataDaemonTaskResult setCompleteSynchronizationWithId(int completeCount, String dataId)
	{
		// Only the count, id and code change; the error and version fields are left as they were.
		baseCount = completeCount;
		resultCode = CompleteSynchronizationWithId;
		dataIdentity = dataId;
		return this;
	}
	
	/**
	 * 设置错误状态
	 * @param t
	 * @return
	 */
	public DataDaemonTaskResult setErrorSyncDataWithId(String dataId, Throwable t)
	{
		this.e = t;
		this.dataIdentity = dataId;
		this.resultCode = ErrorSynchronizationWithId;
		return this;
	}
	
	/**
	 * 设置同步开始状态
	 * @return
	 */
	public DataDaemonTaskResult setDataSyncWithIdTasking(String dataId)
	{
		this.dataIdentity = dataId;
		this.resultCode = DataSyncWithIdTasking;
		return this;
	}
	
	/**
	 * 设置附件下载状态
	 * @return
	 */
	public DataDaemonTaskResult setAttachDownloadTasking(String dataId, String attachName)
	{
		dataIdentity = dataId;
		attachmentName = attachName;
		this.resultCode = AttachmentTasking;
		return this;
	}

	/**
	 * 设置开始附件下载状态
	 * @return
	 */
	public DataDaemonTaskResult setStartDownloadAttachment(String did, String attName, long attLength)
	{
		// finishedLength is not reset here, so a reused object keeps any progress value from an
		// earlier download.
		this.dataIdentity = did;
		this.attachmentName = attName;
		this.countLength = attLength;
		this.resultCode = AttachmentDownloading;
		return this;
	}
	
	/**
	 * 设置附件下载进度
	 * @param countLength
	 * @param finishLength
	 * @return
	 */
	public DataDaemonTaskResult setAttachmentDownloadProgress(String did, String attName, long countLength, long finishLength)
	{
		this.dataIdentity = did;
		this.attachmentName = attName;
		this.countLength = countLength;
		this.finishedLength = finishLength;
		// Progress uses the AttachmentDownloaded code (0x103). For example, countLength 2048 and
		// finishLength 512 means a quarter is done, and toJSONObject emits these as count and
		// length.
		this.resultCode = AttachmentDownloaded;
		return this;
	}
	
	/**
	 * 设置附件下载完成
	 * @return
	 */
	public DataDaemonTaskResult setCompleteAttachmentDownload(String did, String attName, long countLength)
	{
		this.dataIdentity = did;
		this.attachmentName = attName;
		// The length argument is stored as finishedLength. countLength keeps whatever total an
		// earlier start or progress call on this object set, and toJSONObject reports that stored
		// total as count.
		this.finishedLength = countLength;
		this.resultCode = CompleteAttachmentDownload;
		return this;
	}
	
	/**
	 * 设置附件下载取消
	 * @return
	 */
	public DataDaemonTaskResult setCancelAttachmentDownload(String did, String attName, long countLength)
	{
		this.dataIdentity = did;
		this.attachmentName = attName;
		// As with completion, the length argument becomes finishedLength; for this code
		// toJSONObject reports only the id and name.
		this.finishedLength = countLength;
		this.resultCode = CancelAttachmentDownload;
		return this;
	}
	
	/**
	 * 设置无同步任务状态
	 * @return
	 */
	public DataDaemonTaskResult setNoDataSyncTask()
	{
		// Only the code changes; every other field keeps its previous value.
		this.resultCode = DataSyncNoTask;
		return this;
	}
	
	/**
	 * 设置无附件下载任务状态
	 * @return
	 */
	public DataDaemonTaskResult setNoAttachDownTask(String dataId, String attachName)
	{
		this.dataIdentity = dataId;
		this.attachmentName = attachName;
		this.resultCode = AttachmentNoTask;
		return this;
	}
	
	/**
	 * 设置附件下载失败状态
	 * @return
	 */
	public DataDaemonTaskResult setErrorAttachmentDownload(String did, String attName, Throwable t)
	{
		this.dataIdentity = did;
		this.attachmentName = attName;
		this.e = t;
		this.resultCode = ErrorAttachmentDownload;
		return this;
	}
	
	/**
	 * 设置数据存在性状态
	 * @param dataId 数据标识
	 * @param isExisted 是否存在
	 */
	public DataDaemonTaskResult setDataItemExisted(String dataId, boolean isExisted)
	{
		this.dataIdentity = dataId;
		// The boolean is encoded in baseVersion as 1 or 0, so getBaseVersion also sees it.
		this.baseVersion = isExisted ? 1 : 0;
		this.resultCode = DataItemExistedReturned;
		return this;
	}
	
	/**
	 * 记录是否存在
	 */
	public boolean isDataItemExisted(){
		// Meaningful only after setDataItemExisted. After other setters baseVersion holds a
		// version, and a version equal to 1 would also read as true.
		return this.baseVersion == 1;
	}
	
	/**
	 * 设置数据存在性检查失败状态
	 * @return
	 */
	public DataDaemonTaskResult setErrorDataItemExisted(String dataId, Throwable e)
	{
		this.e = e;
		this.dataIdentity = dataId;
		this.resultCode = ErrorDataItemExisted;
		return this;
	}
	
	/**
	 * 设置记录数与最大版
	 * @param counts
	 * @param version
	 * @return
	 */
	public DataDaemonTaskResult setLastMetaDataReturned(int version, int counts)
	{
		// The server's latest version is kept in updateVersion and its record count in baseCount.
		// They are read back through getServerLastVersion and getServerLastCount.
		this.updateVersion = version;
		this.baseCount = counts;
		this.resultCode = LastMetaDataReturned;
		return this;
	}
	
	/**
	 * 返回最大版
	 * @return
	 */
	public int getServerLastVersion()
	{
		return updateVersion;
	}
	
	/**
	 * 返回记录数
	 * @return
	 */
	public int getServerLastCount()
	{
		return baseCount;
	}
	
	/**
	 * 设置最大版异常状态
	 * @return
	 */
	public DataDaemonTaskResult setErrorLastMetaData(Throwable e)
	{
		this.e = e;
		this.resultCode = ErrorLastMetaData;
		return this;
	}
	
	/**
	 * 设置配置文件更新状态
	 * @param localVersion
	 * @param updateVersion
	 * @param updateCount
	 * @return
	 */
	public DataDaemonTaskResult setVersionMetaDataReturned(int localVersion, int updateVersion, int updateCount)
	{
		// Uses all three version and count fields, which are read back through getBaseVersion,
		// getUpdateVersion and getUpdateCount.
		this.baseVersion = localVersion;
		this.updateVersion = updateVersion;
		this.baseCount = updateCount;
		this.resultCode = VersionMetaDataReturned;
		return this;
	}
	
	/**
	 * 设置配置文件更新异常状态
	 * @param t
	 * @return
	 */
	public DataDaemonTaskResult setErrorVersionMetaData(int version, Throwable t)
	{
		this.baseVersion = version;
		this.e = t;
		this.resultCode = ErrorVersionMetaData;
		return this;
	}
	
	/**
	 * 返回更新至的版本
	 * @return 更新至的版本
	 */
	public int getUpdateVersion()
	{
		return updateVersion;
	}
	
	/**
	 * 返回更新开始的版本
	 * @return 更新开始的版本
	 */
	public int getBaseVersion()
	{
		return baseVersion;
	}
	
	/**
	 * 更新的数量
	 * @return 更新的数量
	 */
	public int getUpdateCount()
	{
		return baseCount;
	}
	
	/**
	 * 更新的时间
	 * @return 更新的时间
	 */
	public Date getUpdateTime()
	{
		return baseUpdateTime;
	}
	
	/**  
	 * Returns a copy of this object. 
	 * @return A copy of this object.  
	 * @see java.lang.Object#clone()  
	 */ 
	@Override
	public DataDaemonTaskResult clone()
	{
			DataDaemonTaskResult cloned = null;
			
			try 
			{
				// Object.clone copies every field shallowly, so the copy shares the Date, the
				// Throwable and the metadata object. Because the class implements Cloneable, the
				// catch never runs and the returned value is never null.
				cloned = (DataDaemonTaskResult)super.clone();
			} 
			catch (CloneNotSupportedException e) {}
			
			return cloned;
	}	
	
	public JSONObject toJSONObject() 
		throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("status",getResultCode());
		// Requires metaDataMeta to be set, either through the one-argument constructor or through
		// setDataSyncTasking.
		jsonObj.put("datacode",getMetaData().getDataCode());
		// Codes with no case here yield only status and datacode. These are the tasking, no-task,
		// with-id, last-meta and version-meta codes.
		switch(getResultCode())
		{
		case DataInitiateStart:{
			break;
		}
		
		case DataInitiateSynchronized:
		case DataInitiateSynchronizing:{
			// Initial sync always reports oldversion 0, because it starts with no local base.
			jsonObj.put("oldversion",0);
			jsonObj.put("version", getInitiatedVersion());
			jsonObj.put("count", getInitiatedCount());
			jsonObj.put("from",getInitiatedFrom());
			jsonObj.put("pagesize", getInitiatedPageSize());
			break;
		}
		
		case DataIncrementalSynchronized:
		case DataIncrementalSynchronizing:{
			jsonObj.put("oldversion",getIncrementalLocalVersion());
			jsonObj.put("version", getIncrementalUpdateVersion());
			jsonObj.put("count", getIncrementalUpdateCount());
			jsonObj.put("from",getIncrementalUpdateFrom());
			jsonObj.put("pagesize", getIncrementalPageSize());
			break;
		}
		
		// This case expects e to be set, as setE does. It has no break, so an error result also
		// gets the count key from the cases below: status 0x46 yields error, stack and count.
		case ErrorSynchronization:
			jsonObj.put("error", getErrorThrowable().getMessage());
			jsonObj.put("stack", LogUtils.getStackTraceString(getErrorThrowable()));
			
		case CompleteSynchronization:
		case CancelSynchronization:
			jsonObj.put("count",getCompleteCount());			
			break;
			
		case AttachmentTasking:
		case AttachmentDownloading:
			jsonObj.put("dataid", getDataIdentity());
			jsonObj.put("attachment", getAttachmentName());
			break;
		
		case AttachmentDownloaded:
			jsonObj.put("dataid", getDataIdentity());
			jsonObj.put("attachment", getAttachmentName());
			// Here count carries the total attachment length and length the bytes finished so far.
			jsonObj.put("count", getCountLength());
			jsonObj.put("length", getFinishedLength());
			break;
			
		case ErrorAttachmentDownload:
			jsonObj.put("dataid", getDataIdentity());
			jsonObj.put("attachment", getAttachmentName());
			jsonObj.put("error", getErrorThrowable().getMessage());
			jsonObj.put("stack", LogUtils.getStackTraceString(getErrorThrowable()));
			break;
			
		case CompleteAttachmentDownload:
			jsonObj.put("dataid", getDataIdentity());
			jsonObj.put("attachment", getAttachmentName());
			jsonObj.put("count", getCountLength());
			break;
			
		case CancelAttachmentDownload:
			jsonObj.put("dataid", getDataIdentity());
			jsonObj.put("attachment", getAttachmentName());
			break;
			
		// Existence results report only the id; the existed flag itself is not written.
		case DataItemExistedReturned:
		case ErrorDataItemExisted:
			jsonObj.put("dataid", getDataIdentity());
			break;
			
		}

		return jsonObj;		
	}
	
	/**  
	 * @see java.lang.Object#toString()  
	 */ 
	@Override
	public String toString() 
	{
		return "DataDeamonTaskResult [resultCode=" + resultCode
				+ ", metaDataMeta=" + metaDataMeta + ", attachmentName="
				+ attachmentName + ", dataIdentity=" + dataIdentity
				+ ", baseVersion=" + baseVersion + ", baseCount=" + baseCount
				+ ", pageSize=" + pageSize + ", from=" + from
				+ ", countLength=" + countLength + ", finishedLength="
				+ finishedLength + ", baseUpdateTime=" + baseUpdateTime
				+ ", e=" + e + "]";
	}
}
