/*
 * Builds equality WHERE clauses with ? placeholders for SQLite queries on one or several key
 * columns. On top of them it offers existence checks, single-row reads into ContentValues, upsert
 * and update helpers, and row counts. The save methods first query whether the key exists, then
 * update or insert. For four LocalDataMeta tables they also run a second update that sets STATUS
 * to 0. The existence and count helpers close their cursors in finally blocks, but
 * getCursorByKeyValue returns an open cursor that the caller must close.
 */
package com.zaltavio.android.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.agents.LocalDataMeta;

import java.util.ArrayList;
import java.util.List;

public abstract class DbUtils {
	public static boolean existedKeyValue( 
						SQLiteDatabase db, String tableName, 
						String keyName, String keyValue) {
		// Only the key column is selected, because the method needs nothing more than whether any
		// row matches.
		Cursor cursor = getCursorByKeyValue(db, tableName, keyName, keyValue, new String[]{keyName});
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 以keyName = keyValue的方式从数据库中检索，如果keyValue为空或Null，则视其为空串（""）来检索。
	 *
	 * @param db
	 * @param tableName
	 * @param keyName
	 * @param keyValue
	 * @param fields
	 * @return
	 */
	public static Cursor getCursorByKeyValue(SQLiteDatabase db, String tableName, String keyName, String keyValue, String[] fields) {
		// A null value is searched as the empty string, so it does not match rows whose column is
		// SQL NULL.
		if (keyValue == null) keyValue = "";

		StringBuffer bu = new StringBuffer();
		bu.append(keyName).append(" = ?");

		return db.query(tableName, fields, bu.toString(), new String[]{keyValue}, null, null, null);
	}
	
	public static boolean existedKeyValue( 
			SQLiteDatabase db, String tableName, 
			String[] keyNames, String[] keyValues) {
		Cursor cursor = getCursorByKeyValue(db, tableName, keyNames, keyValues, keyNames);
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}
	/**
	 * 以keyName = keyValue的方式从数据库中检索，如果keyValue为空或Null，则视其为空串（""）来检索。
	 *
	 * @param db
	 * @param tableName
	 * @param keyNames
	 * @param keyValues
	 * @param fields
	 * @return
	 */
	public static Cursor getCursorByKeyValue(SQLiteDatabase db, String tableName, String[] keyNames, String[] keyValues, String[] fields) {

		StringBuffer bu = new StringBuffer();
		boolean bool = false;
		// Names and values are paired by index. The loop writes "" over nulls in the caller's own
		// keyValues array, and that same array becomes the selection arguments. For keys A and B
		// the clause is A = ? AND B = ?.
		for (int i = 0; i < keyNames.length; i++) {
			if (bool) bu.append(" AND ");
			bool = true;
			bu.append(keyNames[i]).append(" = ?");
			keyValues[i] = (keyValues[i] == null) ? "" : keyValues[i];
		}

		return db.query(tableName, fields, bu.toString(), keyValues, null, null, null);
	}

	public static ContentValues getSingleRowByKeyValue(SQLiteDatabase db, String tableName, String keyName, String keyValue, String[] fields) {
		Cursor cursor = getCursorByKeyValue(db, tableName, keyName, keyValue, fields);
		ContentValues cts = null;
		if (cursor.moveToNext()) {
			// Only the first matching row is read, and each requested column is read as a string;
			// null means no row matched.
			cts = new ContentValues(fields.length);
			for (String fid : fields) {
				cts.put(fid, cursor.getString(cursor.getColumnIndex(fid)));
			}
		}
		cursor.close();
		return cts;
	}

	public static ContentValues getSingleRowByKeyValue(SQLiteDatabase db, String tableName, String[] keyNames, String[] keyValues, String[] fields) {
		Cursor cursor = getCursorByKeyValue(db, tableName, keyNames, keyValues, fields);
		ContentValues cts = null;
		if (cursor.moveToNext()) {
			cts = new ContentValues(fields.length);
			for (String fid : fields) {
				cts.put(fid, cursor.getString(cursor.getColumnIndex(fid)));
			}
		}
		cursor.close();
		return cts;
	}

	public static void saveDataToTableByKeyValue(SQLiteDatabase db, String tbname, String idKey, ContentValues ctVls) {
		// 判断id值是否在数据库中存在，insert或update数据
		String idValue = ctVls.getAsString(idKey);
		boolean itmEnabled = (ctVls.containsKey( "ENABLED" )
				&& ctVls.getAsInteger("ENABLED") == 1);
		// 暂时不判断enabled属性，始终尝试insert或update
		itmEnabled = true;
		if( itmEnabled ){
			boolean itmExisted = false;
			// Without a value for idKey the row is never looked up, and the values go straight to
			// insert.
			if (idValue != null) itmExisted = DbUtils.existedKeyValue(db, tbname, idKey, idValue);
			if (itmExisted) {
				db.update(tbname, ctVls, new StringBuilder(idKey).append(" = ?").toString(), new String[]{idValue});
				//News等表更新后将STATUS置为0
				if(LocalDataMeta.News.getLocalName().equals(tbname) || LocalDataMeta.WorkNews.getLocalName().equals(tbname)
						|| LocalDataMeta.CoDocs.getLocalName().equals(tbname) || LocalDataMeta.Notify.getLocalName().equals(tbname)){
					// The STATUS reset is a separate update after the main one, so it overrides
					// any STATUS in ctVls. If it fails, the error is only printed and the main
					// update stands.
					ContentValues temp = new ContentValues(1);
					temp.put("STATUS",0);
					try{
						db.update(tbname, temp, new StringBuilder(idKey).append(" = ?").toString(), new String[]{idValue});
					} catch(Exception e){
						e.printStackTrace();
					}

				}
			} else if (-1 == db.insert(tbname, null, ctVls)) {//检测是否插入成功
				// insert returns -1 on failure, which is turned into an exception that names the
				// table and key column.
				throw new IllegalStateException("插入数据表(" + tbname + ")失败，主键名(" + idKey + ")");
			}
		} else {
			db.delete(tbname, new StringBuilder(idKey).append(" = ?").toString(), new String[]{idValue});
		}
	}

	/**
	 * 更新一条本地数据，键值存在
	 */
	public static void updateDataToTableByKeyValue(SQLiteDatabase db, String tbname, String idKey, ContentValues ctVls) {
		// 仅当id值在数据库中存在时update数据
		String idValue = ctVls.getAsString(idKey);
		boolean itmExisted = false;
		// Unlike saveDataToTableByKeyValue, a missing row or a missing key value makes this call
		// do nothing instead of inserting.
		if (idValue != null) itmExisted = DbUtils.existedKeyValue(db, tbname, idKey, idValue);
		if (itmExisted) {
			db.update(tbname, ctVls, new StringBuilder(idKey).append(" = ?").toString(), new String[]{idValue});
		}
	}

	public static void saveDataToTableByKeyValue(SQLiteDatabase db, String tbname, String[] idKeys, ContentValues ctVls) {
		// 判断id值是否在数据库中存在，insert或update数据
		List<String> idValueList = new ArrayList<String>(idKeys.length);
		boolean bool = false;
		StringBuffer bufferExpr = new StringBuffer();
		// Builds the selection and its argument list in the order of idKeys. A key absent from
		// ctVls adds a null here.
		for (int i = 0; i < idKeys.length; i++) {
			String idValue = ctVls.getAsString(idKeys[i]);
			idValueList.add(idValue);
			if (bool) bufferExpr.append(" AND ");
			bool = true;
			bufferExpr.append(idKeys[i]).append(" = ?");
		}
		String[] idValues = idValueList.toArray(new String[0]);

		boolean itmEnabled = true;
		if (itmEnabled) {
			boolean itmExisted = DbUtils.existedKeyValue(db, tbname, idKeys, idValues);
			if (itmExisted) {
				// By this point existedKeyValue has already replaced nulls in idValues with "", so
				// this update matches the same rows the existence query found.
				db.update(tbname, ctVls, bufferExpr.toString(), idValues);
				//News等表更新后将STATUS置为0
				if(LocalDataMeta.News.getLocalName().equals(tbname) || LocalDataMeta.WorkNews.getLocalName().equals(tbname)
						|| LocalDataMeta.CoDocs.getLocalName().equals(tbname) || LocalDataMeta.Notify.getLocalName().equals(tbname)){
					ContentValues temp = new ContentValues(1);
					temp.put("STATUS",0);
					try{
						db.update(tbname, temp, bufferExpr.toString(), idValues);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			} else if (-1 == db.insert(tbname, null, ctVls)) {//检测是否插入成功
				throw new IllegalStateException("插入数据表(" + tbname + ")失败，主键名(" + idKeys + ")");
			}
		} else {
			db.delete(tbname, bufferExpr.toString(), idValues);
		}
	}

	/**
	 * 统计指定表中满足条件的记录数量。
	 *
	 * @param db
	 * @param tbname
	 * @param where
	 * @param selectionArgs
	 * @return
	 */
	public static int countRecords(SQLiteDatabase db, String tbname, String where, String... selectionArgs) {
		int result = 0;
		// where is appended as raw SQL, so values go in as ? placeholders with selectionArgs. A
		// null or blank where counts every row.
		StringBuilder sbf = new StringBuilder("select count(*) from ").append(tbname);
		if (StringUtils.hasText(where)) {
			sbf.append(" where ").append(where);
		}
		Cursor cursor = db.rawQuery(sbf.toString(), selectionArgs);
		try {
			if (cursor.moveToNext()) result = cursor.getInt(0);
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * 统计指定表的全部记录数量。
	 *
	 * @param db
	 * @param tbname
	 * @return
	 */
	public static int countRecords(SQLiteDatabase db, String tbname) {
        return countRecords(db, tbname, null);
	}

	/**
	 * Tolerates null, unlike the direct close calls elsewhere in this class.
	 */
	public static void closeQuietly(final Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
