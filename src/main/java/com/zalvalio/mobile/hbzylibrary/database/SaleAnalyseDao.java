/*
 * Caches sale-analysis rows in saleAnaylseInfo and reads them back as SaleItem objects. Writing
 * goes through a handle from openWritableDatabase that the caller passes to saveSaleAnalyse for
 * each row, and clearSaleAnalyses deletes every row. The two query methods read the whole table
 * and differ only in whether the type column reaches the SaleItem constructor. Both close the
 * database when they finish.
 */
package com.zalvalio.mobile.hbzylibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售记录存取
 */
public class SaleAnalyseDao extends DatabaseHelper {

	public SaleAnalyseDao(Context context) {
		super(context);
	}
	
	
	/**
	 * Returns the helper's writable handle so one connection can be reused across many
	 * saveSaleAnalyse calls.
	 */
	public SQLiteDatabase openWritableDatabase() {
		return getWritableDatabase();
	}
	/**
	 * All quantities, store, cxb, price and type are stored as text exactly as given; code is the
	 * unique key.
	 */
	public synchronized void saveSaleAnalyse(String code, String name,
				 String saleqtyM1, String saleqtyM2, String saleqtyM3, String saleqtyM4,
				 String saleqtyY1, String saleqtyY2, String saleqtyY3, String saleqtyY4,
				 String saleqtyMs, String saleqtyYs,
				 String store, String cxb, String price, String type, SQLiteDatabase db) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("code", code);
			cv.put("name", name);
			cv.put("saleqtyM1", saleqtyM1);
			cv.put("saleqtyM2", saleqtyM2);
			cv.put("saleqtyM3", saleqtyM3);
			cv.put("saleqtyM4", saleqtyM4);
			cv.put("saleqtyY1", saleqtyY1);
			cv.put("saleqtyY2", saleqtyY2);
			cv.put("saleqtyY3", saleqtyY3);
			cv.put("saleqtyY4", saleqtyY4);
			cv.put("saleqtyMs", saleqtyMs);
			cv.put("saleqtyYs", saleqtyYs);
			cv.put("store", store);
			cv.put("cxb", cxb);
			cv.put("price", price);
			cv.put("type", type);
			// replace deletes any row with the same code and inserts this one, so saving a code
			// again updates it; exceptions are logged under DBError and swallowed, so the caller
			// is not told a row was skipped.
			db.replace("saleAnaylseInfo", null, cv);
		} catch (Exception e) {
			Log.e("DBError", e.getMessage());
		}
	}
	
	/**
	 * synchronized serializes calls on this DAO object only; another DAO instance on the same file
	 * is not blocked.
	 */
	public synchronized void clearSaleAnalyses() {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row but keeps the table, so later saves need no schema work.
		db.execSQL("delete from saleAnaylseInfo");
	}
	
	public synchronized List querySaleAnalyses() {
		String code, name,
		saleqtyM1, saleqtyM2, saleqtyM3, saleqtyM4,
		saleqtyY1, saleqtyY2, saleqtyY3, saleqtyY4,
		saleqtyMs, saleqtyYs,
		store, cxb, price, type;
		SQLiteDatabase db = getReadableDatabase();
		List list = new ArrayList();
		
		try{
		String sql = "select * " +
				" from saleAnaylseInfo  ";
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.rawQuery(sql, null);
		// Each column is looked up by name for every row, so the read does not depend on the
		// column order in the table.
		while (cursor.moveToNext()) {
			code = cursor.getString(cursor.getColumnIndex("code"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			saleqtyM1 = cursor.getString(cursor.getColumnIndex("saleqtyM1"));
			saleqtyM2 = cursor.getString(cursor.getColumnIndex("saleqtyM2"));
			saleqtyM3 = cursor.getString(cursor.getColumnIndex("saleqtyM3"));
			saleqtyM4 = cursor.getString(cursor.getColumnIndex("saleqtyM4"));
			saleqtyY1 = cursor.getString(cursor.getColumnIndex("saleqtyY1"));
			saleqtyY2 = cursor.getString(cursor.getColumnIndex("saleqtyY2"));
			saleqtyY3 = cursor.getString(cursor.getColumnIndex("saleqtyY3"));
			saleqtyY4 = cursor.getString(cursor.getColumnIndex("saleqtyY4"));
			saleqtyMs = cursor.getString(cursor.getColumnIndex("saleqtyMs"));
			saleqtyYs = cursor.getString(cursor.getColumnIndex("saleqtyYs"));
			store = cursor.getString(cursor.getColumnIndex("store"));
			cxb = cursor.getString(cursor.getColumnIndex("cxb"));
			price = cursor.getString(cursor.getColumnIndex("price"));
			type = cursor.getString(cursor.getColumnIndex("type"));

			SaleItem saleItem = new SaleItem(code, name, 
					saleqtyM1, saleqtyM2, saleqtyM3, saleqtyM4, saleqtyY1, saleqtyY2, saleqtyY3, saleqtyY4, saleqtyMs, saleqtyYs, store, cxb, price,type);

			list.add(saleItem);
		} 
		cursor.close();
		}catch(Exception e){
			// 出错时返回已读取的部分
		}finally{
			// The database is closed in finally even after an error; the next getReadableDatabase
			// or getWritableDatabase call reopens it.
			db.close();
		}
		return list;
	}
	
	/**
	 * Same read as querySaleAnalyses, but the type column is not read and the 15-argument SaleItem
	 * constructor is used, so the stored type is left out of each item.
	 */
	public synchronized List querySaleAnalysesWithoutType() {
		String code, name,
		saleqtyM1, saleqtyM2, saleqtyM3, saleqtyM4,
		saleqtyY1, saleqtyY2, saleqtyY3, saleqtyY4,
		saleqtyMs, saleqtyYs,
		store, cxb, price;
		SQLiteDatabase db = getReadableDatabase();
		List list = new ArrayList();
		
		try{
			String sql = "select * " +
					" from saleAnaylseInfo ";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				saleqtyM1 = cursor.getString(cursor.getColumnIndex("saleqtyM1"));
				saleqtyM2 = cursor.getString(cursor.getColumnIndex("saleqtyM2"));
				saleqtyM3 = cursor.getString(cursor.getColumnIndex("saleqtyM3"));
				saleqtyM4 = cursor.getString(cursor.getColumnIndex("saleqtyM4"));
				saleqtyY1 = cursor.getString(cursor.getColumnIndex("saleqtyY1"));
				saleqtyY2 = cursor.getString(cursor.getColumnIndex("saleqtyY2"));
				saleqtyY3 = cursor.getString(cursor.getColumnIndex("saleqtyY3"));
				saleqtyY4 = cursor.getString(cursor.getColumnIndex("saleqtyY4"));
				saleqtyMs = cursor.getString(cursor.getColumnIndex("saleqtyMs"));
				saleqtyYs = cursor.getString(cursor.getColumnIndex("saleqtyYs"));
				store = cursor.getString(cursor.getColumnIndex("store"));
				cxb = cursor.getString(cursor.getColumnIndex("cxb"));
				price = cursor.getString(cursor.getColumnIndex("price"));

				SaleItem saleItem = new SaleItem(code, name, 
						saleqtyM1, saleqtyM2, saleqtyM3, saleqtyM4, saleqtyY1, saleqtyY2, saleqtyY3, saleqtyY4, saleqtyMs, saleqtyYs, store, cxb, price);

				list.add(saleItem);
			} 
			cursor.close();
		}catch(Exception e){
			// 出错时返回已读取的部分
		}finally{
			db.close();
		}
		return list;
	}
}
