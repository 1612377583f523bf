/*
 * Extends SQLiteOpenHelper so that registered listeners hear each create, upgrade, open and close
 * of the database. The platform calls onCreate or onUpgrade before onOpen when the database is
 * obtained. onOpen also remembers the handle so that close can report it. Listeners live in a list
 * that exists only while it is non-empty.
 */
package com.zaltavio.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavio.android.utils.Assert;

import java.util.LinkedList;
import java.util.List;

/**
 * 一个增强额能帮助维护器
 * @see SQLiteOpenHelper
 */
public class CanObserveDbLifeCycleHelper extends SQLiteOpenHelper {
	
	/**
	 * Null while no listener is registered; registering creates the list, and unregistering sets
	 * it back to null once it is empty.
	 */
	private List<OnDbLifeCycleListener> listeners = null;
	private SQLiteDatabase openedDatabase = null;

	public CanObserveDbLifeCycleHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (listeners != null) {
			for (OnDbLifeCycleListener li : listeners) {
				li.onLifeCycle(OnDbLifeCycleListener.LifeCycle.CREATE, db, db.getVersion());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (listeners != null) {
			for (OnDbLifeCycleListener li : listeners) {
				// UPGRADE reports the target version, not oldVersion.
				li.onLifeCycle(OnDbLifeCycleListener.LifeCycle.UPGRADE, db, newVersion);
			}
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		// Kept so close can hand listeners the last opened handle.
		this.openedDatabase = db;
		if (listeners != null) {
			for (OnDbLifeCycleListener li : listeners) {
				li.onLifeCycle(OnDbLifeCycleListener.LifeCycle.OPEN, db, db.getVersion());
			}
		}
	}
	
	/**
	 * 注册当前数据库帮助实例的生命周期监听器
	 * @param listener 参见{@link OnDbLifeCycleListener}
	 */
	public void registerOnSQLiteOpenListener(OnDbLifeCycleListener listener) {
		Assert.notNull(listener);
		synchronized (this) {
			if (listeners == null) {
				listeners = new LinkedList<OnDbLifeCycleListener>();
			}
			
			listeners.add(listener);
		}
	}
	
	/**
	 * 删除当前实例指定的数据库生命周期事件监听器
	 * @param listener 参见{@link OnDbLifeCycleListener}
	 * @see CanObserveDbLifeCycleHelper#registerOnSQLiteOpenListener(OnDbLifeCycleListener)
	 */
	public void unregisterOnSQLiteOpenListener(OnDbLifeCycleListener listener) {
		Assert.notNull(listener);
		synchronized (this) {
			if (listeners != null) {
				listeners.remove(listener);
				// Dropping the emptied list lets each lifecycle callback skip its loop through the
				// null check.
				if (listeners.size() == 0) { listeners = null; }
			}
		}
	}
	

	@Override
	public void close() {
		synchronized (this) {
			synchronized (this) {
				// CLOSE is sent only if a database was opened at least once and listeners exist;
				// getWritableDatabase makes sure the handle is open before listeners see it, and
				// super.close then closes it.
				if (listeners != null && this.openedDatabase != null) {
					getWritableDatabase();
					for (OnDbLifeCycleListener li : listeners) {
						li.onLifeCycle(OnDbLifeCycleListener.LifeCycle.CLOSE, openedDatabase, openedDatabase.getVersion());
					}
				}
			}
			
			super.close();
		}
	}
	
}
