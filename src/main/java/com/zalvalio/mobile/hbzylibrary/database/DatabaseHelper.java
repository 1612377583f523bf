/*
 * Defines the local SQLite database zlhbdb.db at schema version 1 and the six tables the app
 * caches: persons, menus, images, business names, sale analyses and protocol analyses. The DAOs
 * extend this helper, so each of them opens the same file. SQLiteOpenHelper calls onCreate when a
 * database is first requested and no file exists, and onUpgrade when the version given here is
 * higher than the stored one.
 */
package com.zalvalio.mobile.hbzylibrary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库辅助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public DatabaseHelper(Context context) {
		// Raising the version above 1 makes SQLiteOpenHelper run onUpgrade on existing installs,
		// which wipes all cached data.
		super(context, "zlhbdb.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// SQLite accepts declared types such as Intger and gives any type containing INT
			// integer affinity; the unique columns are the keys that the DAOs' replace calls
			// overwrite on.
			String personSQL = "CREATE TABLE IF NOT EXISTS personInfo (personid integer primary key autoincrement,departCode varchar(10),departName varchar(100),personCode Intger unique,personName varchar(50),mobileCode varchar(20),phoneCode varchar(20),position varchar(20),bind varchar(2));";
			String menuSQL = "CREATE TABLE IF NOT EXISTS menuInfo (menuCode Intger unique,menuName varchar(100),image varchar(100),url varchar(100), allowTop Intger,orderTag Intger,version Intger,img blob);";
			String imageSQL = "CREATE TABLE IF NOT EXISTS imageInfo (imagename varchar(100) unique,image blob);";
			String BusinessNameSQL = "CREATE TABLE IF NOT EXISTS businessNameListInfo (code varchar(100) unique,inputcode varchar(100),name varchar(100),type varchar(100));";
			String saleAnaylseSQL = "CREATE TABLE IF NOT EXISTS saleAnaylseInfo (code varchar(100) unique,name varchar(100),saleqtyM1 varchar(100),saleqtyM2 varchar(100),saleqtyM3 varchar(100),saleqtyM4 varchar(100),saleqtyY1 varchar(100),saleqtyY2 varchar(100),saleqtyY3 varchar(100),saleqtyY4 varchar(100),saleqtyMs varchar(100),saleqtyYs varchar(100),store varchar(100),cxb varchar(100),price varchar(100),type varchar(10));";
			String protocolAnaylseSQL = "CREATE TABLE IF NOT EXISTS protocolAnaylseInfo (code varchar(100) unique,name varchar(100),saleqtyM1 varchar(100),saleqtyM2 varchar(100),saleqtyM3 varchar(100),saleqtyM4 varchar(100),type varchar(10));";
			
			// Statements run in this order; if one throws, the tables after it are not created in
			// this call.
			db.execSQL(personSQL);
			db.execSQL(menuSQL);
			db.execSQL(imageSQL);
			db.execSQL(BusinessNameSQL);
			db.execSQL(saleAnaylseSQL);
			db.execSQL(protocolAnaylseSQL);
		} catch (Exception e) {
			// The catch logs the text of all six statements rather than the exception, so the log
			// does not show which statement failed.
			Log.e("dbError", "CREATE TABLE IF NOT EXISTS personInfo (personid integer primary key autoincrement,departCode varchar(10),departName varchar(100),personCode Intger unique,personName varchar(50),mobileCode varchar(20),phoneCode varchar(20),position varchar(20),bind varchar(2));");
			Log.e("dbError", "CREATE TABLE IF NOT EXISTS menuInfo (menuCode Intger unique,menuName varchar(100),image varchar(100),url varchar(100), allowTop Intger,orderTag Intger,version Intger,img blob);");
			Log.e("dbError", "CREATE TABLE IF NOT EXISTS imageInfo (imagename varchar(100) unique,image blob);");
			Log.e("dbError", "CREATE TABLE IF NOT EXISTS businessNameListInfo (code varchar(100) unique,inputcode varchar(100),name varchar(100),type varchar(100));");
			Log.e("dbError", "CREATE TABLE IF NOT EXISTS saleAnaylseInfo (code varchar(100) unique,name varchar(100),saleqtyM1 varchar(100),saleqtyM2 varchar(100),saleqtyM3 varchar(100),saleqtyM4 varchar(100),saleqtyY1 varchar(100),saleqtyY2 varchar(100),saleqtyY3 varchar(100),saleqtyY4 varchar(100),saleqtyMs varchar(100),saleqtyYs varchar(100),store varchar(100),cxb varchar(100),price varchar(100),type varchar(10));");
			Log.e("dbError", "CREATE TABLE IF NOT EXISTS protocolAnaylseInfo (code varchar(100) unique,name varchar(100),saleqtyM1 varchar(100),saleqtyM2 varchar(100),saleqtyM3 varchar(100),saleqtyM4 varchar(100),type varchar(10));");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Every table is dropped and rebuilt through onCreate whatever oldVersion and
			// newVersion are, so an upgrade discards all locally cached rows.
			String personSQL = "DROP TABLE IF EXISTS personInfo";
			String menuSQL = "DROP TABLE IF EXISTS menuInfo";
			String imageSQL = "DROP TABLE IF EXISTS imageInfo";
			String BusinessNameSQL = "DROP TABLE IF EXISTS businessNameListInfo ";
			String saleAnaylseSQL = "DROP TABLE IF EXISTS saleAnaylseInfo ";
			String pratocaltSQL = "DROP TABLE IF EXISTS protocolAnaylseInfo ";
			
			db.execSQL(personSQL);
			db.execSQL(menuSQL);
			db.execSQL(imageSQL);
			db.execSQL(BusinessNameSQL);
			db.execSQL(saleAnaylseSQL);
			db.execSQL(pratocaltSQL);
		} catch (Exception e) {
			// 删除失败时仍继续重建表
		}
		// Runs even when a drop threw; any table that survived keeps its old layout, because
		// onCreate uses IF NOT EXISTS.
		onCreate(db);
	}
}
