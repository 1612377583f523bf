/*
 * Reads and writes a master table, T_MASTER, and its attachment table, T_ATTACHMENT; the
 * attachment's MID column holds the master's _id. A save writes rows with STATUS 0, and the status
 * is set to 1 after a successful submit. Upserts go through DbUtils.saveDataToTableByKeyValue,
 * keyed by _id for masters and by PATH for attachments.
 */
package com.zaltavio.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.utils.DbUtils;

import com.zaltavio.android.utils.Assert;

public class DataManager {
	
	/**
	 * Column names shared by both tables; ID is SQLite's "_id" primary key column.
	 */
	public static final String MID = "MID"; // 附件对应主表ID
	public static final String SID = "SID"; // 数据提交Rest服务成功标识符
	public static final String NAME = "NAME"; // 附件名称
	public static final String TYPE = "TYPE"; // 附件类型
	public static final String PATH = "PATH"; // 路径区分主表数据和附件表数据
	public static final String THEME = "THEME"; // 主表数据主题
	public static final String STATUS = "STATUS"; // 主表数据状态,附件表状态
	public static final String LOCATION = "LOCATION"; // 主表数据地点
	public static final String ID = "_id"; // Sqlite主键ID
	public static final String LONGTITUDE = "LONGITUDE"; // 主表数据经度
	public static final String LATITUDE = "LATITUDE"; // 主表数据纬度
	
	protected SQLiteDatabase db;
	
	public DataManager(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * 保存或更新主表数据
	 */
	public int saveOrUpdateMaster(String id,String theme,String location
			,double longtitude,double latitude) {
		ContentValues cv = new ContentValues();
		cv.put(ID, id);
		// Saving resets SID to empty and STATUS to 0, so re-saving a submitted master marks it as
		// unsubmitted again.
		cv.put(SID, "");
		cv.put(THEME, theme);
		cv.put(LOCATION, location);
		cv.put(LONGTITUDE, longtitude);
		cv.put(LATITUDE, latitude);
		cv.put(STATUS, 0);
		DbUtils.saveDataToTableByKeyValue(db, "T_MASTER", ID, cv);
		// With a null id, the new row's key is read back as the table's largest _id, for example 8
		// after rows up to 7. A non-numeric id makes parseInt throw NumberFormatException.
		return id==null?getMaxId("T_MASTER"):Integer.parseInt(id);//当主键为空时，取出数据库内最大id,作为返回值
	}
	
	public void saveSid(String mid,String sid) {
		ContentValues cv = new ContentValues();
		cv.put(ID, mid);
		cv.put(SID, sid);
		// Records the identifier returned by the REST submission against master row mid.
		DbUtils.saveDataToTableByKeyValue(db, "T_MASTER", ID, cv);
	}
	
	/**
	 * 主表数据提交成功后，将status改为1
	 */
	public void updateMasterStatus(String id) {
		ContentValues cv = new ContentValues();
		cv.put(ID, id);
		cv.put(STATUS, 1);
		DbUtils.saveDataToTableByKeyValue(db, "T_MASTER", ID, cv);
	}
	
	public int getMaxId(String tbName) {
		// max(_id) on an empty table is SQL NULL, which getInt reads as 0, so an empty table
		// returns 0.
		Cursor cursor = db.rawQuery("select max("+ID+") from "+tbName, null);
		int maxId = 0;
		if(cursor.moveToNext()) {
			maxId = cursor.getInt(0);
		}
		cursor.close();
		return maxId;
	}
	
	/**
	 * 保存或更新附件表数据
	 */
	public void saveOrUpdateAttachment(String mid,String path,String name
			,int type) {
		Assert.assertNotNull(path);
		ContentValues cv = new ContentValues();
		cv.put(MID, mid);
		cv.put(PATH, path);
		cv.put(NAME, name);
		cv.put(TYPE, type);
		cv.put(STATUS, 0);
		// Keyed by PATH, so saving the same file path again updates that attachment row instead of
		// adding one; path must not be null.
		DbUtils.saveDataToTableByKeyValue(db, "T_ATTACHMENT", PATH, cv);
		
	}
	
	/**
	 * 当提交成功后将附件表中的status改为1,表示已经提交
	 * @param id 附件表主键ID
	 */
	public void updateAttachmentStatus(String id) {
		ContentValues cv = new ContentValues();
		cv.put(ID, id);
		cv.put(STATUS, 1);
		DbUtils.saveDataToTableByKeyValue(db, "T_ATTACHMENT", ID, cv);
	}
	
	/**
	 * 查询主表未提交的数据
	 */
	public Cursor newMasterCursor(String id) {
		//主键id不为空时，查询指定数据并且查询状态是未提交的数据；如id为空，则查询所有的未提交数据
		String[] key;
		String[] value;
		// A non-null id narrows the result to that one master, and only while it is unsubmitted; a
		// null id returns every master with STATUS 0.
		if(id!=null) {
			key = new String[]{ID,STATUS};
			value = new String[]{id,"0"};
		} else {
			key = new String[]{STATUS};
			value = new String[]{"0"};
		}
		Cursor cursor = DbUtils.getCursorByKeyValue(db, "T_MASTER", key, value, null);
		return cursor;
	}
	
	/**
	 * 通过外键查询出附件表中对应的数据
	 * @param id 主表ID
	 * @param type 附件类型
	 */
	public Cursor newAttachmentCursor(String id,String type) {
		// Returns the attachments of master id that have the given type, whatever their STATUS.
		Cursor cursor = DbUtils.getCursorByKeyValue(db, "T_ATTACHMENT", new String[]{MID,TYPE}, new String[]{id,type},null);
		return cursor;
	}
	
	public boolean delete(String id) {
		boolean success = true;
		// The master row and its attachments are deleted in one transaction; any exception rolls
		// both back and the method returns false.
		db.beginTransaction();
		try {
			db.delete("T_MASTER", ID+" = ?", new String[]{ id });
			db.delete("T_ATTACHMENT", MID+" = ?", new String[]{ id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			success = false;
		} finally {
			db.endTransaction();
		}
		return success;
	}
	
	public void deleteAttachment(String id) {
		// Deletes a single attachment by its own _id, not by master id, outside any transaction.
		db.delete("T_ATTACHMENT", ID+" = ?", new String[]{ id });
	}
}
