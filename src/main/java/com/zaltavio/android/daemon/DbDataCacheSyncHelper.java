/*
 * Stores synced remote data in the local SQLite table named by a LocalDataMeta, implementing the
 * storage operations declared by AbstractDataCacheSyncHelper. The constructor fetches the writable
 * database, the metadata storage and the logon manager from the context. Saving is bracketed by
 * beginSaveDatas, commitSaveDatas and endSaveDatas, which map onto one SQLite transaction.
 * insertLocalData adds rows and saveOrUpdateLocalData writes rows keyed by the identity column;
 * both stop early once testCanceled reports cancellation. User-owned rows are tagged with the
 * logged-in user's uid in the OWUID column.
 */
package com.zaltavio.android.daemon;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.zaltavio.android.agents.AgentLogonManager;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.LocalMetaDataStorage;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.LocalMetaDataManager;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基于本地SQLite数据库的数据缓存同步
 */
public class DbDataCacheSyncHelper extends AbstractDataCacheSyncHelper
{
	/**
	 * 与用户有关联的外键数据库的字段名
	 */
	public static final String UserOwnerFKName = "OWUID";


	protected final SQLiteDatabase db;

	protected final AgentLogonManager logonManager;

	protected final LocalMetaDataStorage metaDataStorage;
	
	/**
	 * Starts false and is returned by getSize; no method here changes it.
	 */
	protected boolean flag = false;
	
	public Handler mHandler;

	public DbDataCacheSyncHelper(Context context, LocalDataMeta localDataMeta)
	{
		// Passes null for both the listener and the poller.
		this(context, localDataMeta, null , null);
	}

	public DbDataCacheSyncHelper(Context context, LocalDataMeta localDataMeta, DataDaemonTaskListener dataListener)
	{
		this(context, localDataMeta, dataListener , null);
	}

	/**
	 * Constructs a <code>DbDataCacheSyncHelper</code>
	 * @param context
	 * @param localDataMeta
	 * @param taskLitener
	 * @param pollAsyncTask
	 */
	public DbDataCacheSyncHelper(Context context, LocalDataMeta localDataMeta, DataDaemonTaskListener taskLitener, TaskStatusPoller pollAsyncTask)
	{
		super(context, localDataMeta, taskLitener, pollAsyncTask);

		db = AgentDataDbHelper.get(context).getWritableDatabase();

		metaDataStorage = LocalMetaDataManager.get(context);

		logonManager = ContextLogonManager.get(context);
	}

	/**
	 * @see AbstractDataCacheSyncHelper#flushMetaData()
	 */
	@Override
	protected void flushMetaData()
	{
		metaDataStorage.flushMetaData(localDataMeta);
	}

	/**
	 * @see AbstractDataCacheSyncHelper#cleanLocalDatas()
	 */
	@Override
	protected void cleanLocalDatas()
	{
		// 数据类型为-1时清空整表，否则只删除对应TPID的数据
		if (localDataMeta.getDataType() != -1)
		{
			// For example, dataType 3 deletes only the rows whose TPID is "3" and leaves other
			// types in the same table.
			db.delete(localDataMeta.getLocalName(), "TPID = ?"
				, new String[] { String.valueOf(localDataMeta.getDataType()) });	
		}
		else
		{
			db.delete(localDataMeta.getLocalName(), null, null);
		}
	}

	/**
	 * @see AbstractDataCacheSyncHelper#beginSaveDatas()
	 */
	@Override
	protected void beginSaveDatas()
	{
		db.beginTransaction();
	}

	/**
	 * @see AbstractDataCacheSyncHelper#commitSaveDatas()
	 */
	@Override
	protected void commitSaveDatas()
	{
		// This only marks the transaction successful. The commit happens in endSaveDatas, and
		// ending without this call rolls back every row written since beginSaveDatas.
		db.setTransactionSuccessful();
	}

	/**
	 * @see AbstractDataCacheSyncHelper#endSaveDatas()
	 */
	@Override
	protected void endSaveDatas()
	{
		db.endTransaction();
	}

	/**
	 * @see AbstractDataCacheSyncHelper#isFinishSavaData()
	 */
	@Override
	protected boolean isFinishSavaData()
	{
		// Returns true while a transaction begun in beginSaveDatas is still open on this thread.
		return db.inTransaction();
	}
	
	/**
	 * @see AbstractDataCacheSyncHelper#insertLocalData(JsonMessageEntity, List, String)
	 */
	@Override
	protected int insertLocalData(JsonMessageEntity dataMsgEntity,List<String> values,String sqls)
	{
		if (LogUtils.isDebugabled())
			LogUtils.debug("初始化更新数据(" + localDataMeta.toString() + ")");
		
		int result = 0;
		SQLiteDatabase sqLiteDb =db;
		// There are two modes. A non-null entity inserts its items as rows and counts them. A null
		// entity runs sqls concatenated with each string in values, which must then be non-null,
		// and returns 0.
		if(dataMsgEntity!=null){
			try
			{
				ContentValues ctVls;
			
					final int dataItemCount = dataMsgEntity.getDataCount();
					// When testCanceled becomes true the loop stops, and rows already inserted
					// stay in the open transaction.
					for (int i = 0; i < dataItemCount && !testCanceled(); i++)
					{
						JSONObject dataItem = dataMsgEntity.getDataItem(i);
						if (dataItem != null)
						{
							JSONArray fieldNames = dataItem.names();
							// Items with no fields, or without the identity column, are skipped
							// and not counted.
							if (fieldNames.length() > 0 && dataItem.has(localDataMeta.getIdentityName()))
							{
								ctVls = new ContentValues(fieldNames.length());
								for (int j = 0; j < fieldNames.length(); j++)
								{
									String fieldName = fieldNames.getString(j);
									// Every field value is read with getString, so numbers and
									// booleans are stored as their text.
									ctVls.put(fieldName, dataItem.getString(fieldName));
								}
		
								// 用户的数据将添加ownerUid
								if (localDataMeta.isUserOwner())
								{
									String loggedUserUid = logonManager.getLoggedUser().getUid();
									Assert.isTrue(logonManager.isUserLogged(), "用户未登陆");
									ctVls.put(UserOwnerFKName, loggedUserUid);
								}
		
								// insert returns -1 on failure. The thrown exception is caught
								// below, logged and wrapped again, so the caller receives an
								// IllegalStateException whose message includes this one.
								if (-1 == sqLiteDb.insert(localDataMeta.getLocalName(), null, ctVls))
									throw new IllegalStateException(new StringBuffer("初始化数据(").append(localDataMeta.toString())
										.append("):").append("插入数据表失败").toString());
		
								result++;
							}
						}
					}
				if (LogUtils.isDebugabled())
					LogUtils.debug("成功初始化数据(" + localDataMeta.toString() + ")");
			}
			catch (Throwable e)
			{
				LogUtils.error(e.getMessage(), e);
				throw new IllegalStateException(new StringBuffer("初始化数据(").append(localDataMeta.toString())
					.append("):").append(e.getMessage()).toString(), e);
			}
		}else{
			for(String val:values){
				// Each statement is the shared prefix followed by one value string, run one at a
				// time.
				sqLiteDb.execSQL(sqls+val);
			}
		
		}
		return result;
	}

	/**
	 * @see AbstractDataCacheSyncHelper#saveOrUpdateLocalData(JsonMessageEntity)
	 */
	@Override
	protected int saveOrUpdateLocalData(JsonMessageEntity dataMsgEntity)
	{
		int result = 0;
		if (LogUtils.isDebugabled())
			LogUtils.debug("同步更新数据(" + localDataMeta.toString() + ")");
		try
		{
			SQLiteDatabase sqLiteDb =db;
			ContentValues ctVls;

			// A null entity throws here, and the catch below turns that into an
			// IllegalStateException.
			final int dataItemCount = dataMsgEntity.getDataCount();
			for (int i = 0; i < dataItemCount && !testCanceled(); i++)
			{
				JSONObject dataItem = dataMsgEntity.getDataItem(i);
				if (dataItem != null)
				{
					JSONArray fieldNames = dataItem.names();
					if (fieldNames.length() > 0 && dataItem.has(localDataMeta.getIdentityName()))
					{
						ctVls = new ContentValues(fieldNames.length());
						for (int j = 0; j < fieldNames.length(); j++)
						{
							String fieldName = fieldNames.getString(j);
							ctVls.put(fieldName, dataItem.getString(fieldName));
						}

						if (localDataMeta.isUserOwner())
						{
							String loggedUserUid = logonManager.getLoggedUser().getUid();
							Assert.isTrue(logonManager.isUserLogged(), "用户未登陆");
							ctVls.put(UserOwnerFKName, loggedUserUid);
							// User-owned rows are matched on OWUID plus the identity column, so
							// the same id can be stored separately for different users.
							DbUtils.saveDataToTableByKeyValue(sqLiteDb, localDataMeta.getLocalName()
								, new String[] { UserOwnerFKName, localDataMeta.getIdentityName() }, ctVls);
						}
						else
						{
							DbUtils.saveDataToTableByKeyValue(sqLiteDb, localDataMeta.getLocalName()
								, localDataMeta.getIdentityName(), ctVls);
						}

						// Counts items written, whether DbUtils inserted or updated them.
						result++;
					}
				}
			}

			if (LogUtils.isDebugabled())
				LogUtils.debug("成功同步更新数据(" + localDataMeta.toString() + ")");
			return result;
		}
		catch (Throwable e)
		{
			throw new IllegalStateException(new StringBuffer("更新数据(").append(localDataMeta.toString())
				.append("):").append(e.getMessage()).toString(), e);
		}
	}

	/**
	 * @see AbstractDataCacheSyncHelper#countLocalRecords()
	 */
	@Override
	protected int countLocalRecords()
	{
		return DbUtils.countRecords(db, localDataMeta.getLocalName());
	}

	@Override
	protected boolean getSize()
	{
		return this.flag;
	}

	@Override
	protected int execInsert(String val)
	{
		db.execSQL(val);
		// Always returns 0, regardless of how many rows the statement affected.
		return 0;
	}

	@Override
	protected void deleteDatas(String dataTable)
	{
		// Removes every row of the named table, independent of localDataMeta.
		db.execSQL("delete from "+dataTable);
	}
	
}
