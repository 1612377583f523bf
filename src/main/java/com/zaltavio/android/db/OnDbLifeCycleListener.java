package com.zaltavio.android.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 当实现数据库管理帮助类被创建、更新或打开时的监听类
 */
public interface OnDbLifeCycleListener {
	/**
	 * 当实现数据库管理帮助类被创建、更新、打开、关闭时响应操作
	 * @param cycle 数据库生命周期：{@link LifeCycle}
	 * @param db 数据库的句柄：{@link SQLiteDatabase}
	 * @param version 数据库版本：{@link SQLiteDatabase#setVersion(int)}
	 * @see SQLiteDatabase
	 */
	void onLifeCycle(LifeCycle cycle, SQLiteDatabase db, int version);
	/**
	 * CLOSE comes only from CanObserveDbLifeCycleHelper.close(), before the database is actually
	 * closed.
	 */
	static enum LifeCycle {CREATE, UPGRADE, OPEN, CLOSE} 
}
