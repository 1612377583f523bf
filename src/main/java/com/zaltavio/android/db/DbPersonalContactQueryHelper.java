/*
 * Copies the device call log into a local CALLLOG table and queries it joined with employee
 * records, and also reads the phone's contact numbers. buildCallLog reads only the local table, so
 * it reflects the last syncCallLog run. Each sync fully replaces the table's contents.
 */
package com.zaltavio.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Toast;

import com.zaltavio.android.utils.DateUtils;

import java.util.Date;

/**
 * 通话记录数据帮助类
 * 
 */
public class DbPersonalContactQueryHelper {

	private Context mContext;
	/**
	 * The order of this projection fixes the cursor indexes below: number 0, date 1, duration 2,
	 * type 3, cached name 4.
	 */
	private String[] CALL_LOG_COLUMN = {
			CallLog.Calls.NUMBER, // 通话号码
			CallLog.Calls.DATE, // 通话时间
			CallLog.Calls.DURATION, // 通话时长
			CallLog.Calls.TYPE , // 通话状态
			CallLog.Calls.CACHED_NAME,
	};
	/**
	 * Indexes 5 and 6 follow the column order of buildCallLog's query, where CNAME is 5 and COUNT
	 * is 6, not this projection.
	 */
	public static final int CallLogNumberColumnIndex = 0; //号码 0
	public static final int CallLogDateColumnIndex = 1; //日期 1
	public static final int CallLogDruationColumnIndex = 2; // 2
	public static final int CallLogTypeColumnIndex = 3; //类型 3
	public static final int CallLogNameColumnIndex = 4; // 名称 4
	public static final int CallLogCNameColumnIndex = 5; // 名称 5
	public static final int CallLogCountColumnIndex = 6; // 计数 6

	private SQLiteDatabase mDb;

	public DbPersonalContactQueryHelper(Context context, SQLiteDatabase db) {
		mContext = context;
		mDb = db;
	}

	/**
	 * 将手机系统最近31天的通话记录更新到APP数据库里
	 */
	public void syncCallLog() {
		try {
			String strOrder = CallLog.Calls.DATE;
			String selections = CallLog.Calls.DATE + " > ?";
			// Only calls newer than the cutoff from DateUtils.calculateTime(now, 31) are read, in
			// ascending date order.
			String[] selectionArgs = {String.valueOf(DateUtils.calculateTime(new Date(), 31))};
			Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_LOG_COLUMN, selections , selectionArgs, strOrder);
			mDb.beginTransaction();
			try {
			// Clearing and re-inserting inside one transaction means a failure partway leaves the
			// previous CALLLOG rows in place.
			mDb.delete("CALLLOG",null, null);
			
			while (cursor.moveToNext()) {
				String number = cursor.getString(CallLogNumberColumnIndex);
				long date = cursor.getLong(CallLogDateColumnIndex);
				long druation = cursor.getLong(CallLogDruationColumnIndex);
				int type = cursor.getInt(CallLogTypeColumnIndex);
				String name = cursor.getString(CallLogNameColumnIndex);
				
				ContentValues values = new ContentValues(5);
				values.put("number", number);
				values.put("date", date);
				values.put("duration", druation);
				values.put("type", type);
				values.put("name", name);
				mDb.insert("CALLLOG",null, values);
			}
			mDb.setTransactionSuccessful();
			} finally {
				mDb.endTransaction();
			}
			cursor.close();
		} catch(Exception e) {
			// Any failure, including a null cursor from the resolver, shows a short toast and is
			// otherwise only printed.
			if(mContext!=null)Toast.makeText(mContext, "同步通讯录失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询通话记录，附带对应员工姓名和通话次数
	 */
	public Cursor buildCallLog() {
		// Subquery L groups CALLLOG by number and type, giving one row per pair with COUNT as its
		// call count; three outgoing and one missed call from one number yield two rows, with
		// counts 3 and 1. Subquery c maps numbers to employee names by mobile, by telephone with
		// dashes removed when longer than six characters, or by short phone. The left join keeps
		// calls with no matching employee, with CNAME set to null.
		String cntCallSql = "select L.NUMBER , L.DATE , L.DURATION , L.TYPE , L.NAME , c.CNAME ,L.COUNT , L._id from "+
				"(SELECT * , COUNT(*) COUNT FROM CALLLOG GROUP BY NUMBER , type ORDER BY DATE DESC) L "+
				"left join (select a.number , b.cname from calllog a,t_employee b where a.number = b.mobile group by b.mobile "+
                "union select a.number , b.cname from calllog a,t_employee b where length(b.telephone) > 6 and a.number = replace(b.telephone , '-' , '') group by b.telephone "+
                "union select a.number , b.cname from calllog a,t_employee b where a.number = b.shortphone group by b.shortphone) c on l.number = c.number";
		// The cursor is returned open, so the caller must close it.
		Cursor cursor = mDb.rawQuery(cntCallSql, null);
		return cursor;
	}
	
	/**
	 * 查询手机联系人的电话号码
	 */
	public Cursor buildPersonal() {
		//查询3个列数据,下标为0,1,2
		Cursor cursor = mContext.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone._ID, Phone.DISPLAY_NAME,Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		return cursor;
	}
}
