/*
 * Stores and lists rows of the businessNameListInfo table, sharing the zlhbdb.db file through
 * DatabaseHelper. A caller gets a writable handle from openWritableDatabase, passes it to
 * saveBusinessName for each row, and later reads every row back as BusinessName objects.
 */
package com.zalvalio.mobile.hbzylibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvalio.mobile.hbzylibrary.domain.BusinessName;

import java.util.ArrayList;
import java.util.List;

/**
 * businessNameListInfo 表操作
 */
public class BusinessNameDao extends DatabaseHelper {

	public BusinessNameDao(Context context) {
		super(context);
	}
	
	
	public SQLiteDatabase openWritableDatabase() {
		return getWritableDatabase();
	}
	
	public synchronized void saveBusinessName(String code, String inputCode, 
			String name, String type, SQLiteDatabase db) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("code", code);
			cv.put("inputCode", inputCode);
			cv.put("name", name);
			cv.put("type", type);
			
			// replace acts as INSERT OR REPLACE: code is unique, so saving an existing code
			// overwrites that row instead of adding one; failures are only logged.
			db.replace("businessNameListInfo", null, cv);
		} catch (Exception e) {
			Log.e("DBError", e.getMessage());
		}
	}
	
	public List queryBusinessNames() {
	
		SQLiteDatabase db = getReadableDatabase();
		String code, inputCode, name, type;
		List list = new ArrayList();
		
		// Type 3 maps to integer 0, which SQLite orders below any text value, so those rows come
		// last; other types sort as text descending, e.g. '2' before '10' before '1'.
		Cursor cursor = db.rawQuery("select * from businessNameListInfo  order by case when type=3 then 0 else type end desc ", null);
		while (cursor.moveToNext()) {
			code = cursor.getString(cursor.getColumnIndex("code"));
			inputCode = cursor.getString(cursor.getColumnIndex("inputcode"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			type = cursor.getString(cursor.getColumnIndex("type"));

			BusinessName businessName = new BusinessName(code, inputCode, name, type);

			list.add(businessName);
		}
		cursor.close();
		return list;
	}
}
