/*
 * Maps UserDeviceItem objects to and from the ma_t_device table through a shared BaseDao.
 * insertList swaps in a new set of devices in one transaction: it clears the table, inserts each
 * item through an InsertHelper, and commits only if every insert succeeds. queryAll returns all
 * rows as items with string fields. insert adds one row from getValues, and delete removes rows by
 * devi_id.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.UserDeviceItem;

import java.util.ArrayList;

public class UserDeviceDao implements IDao<UserDeviceItem> {
	private BaseDao dao;
	private static String table = "ma_t_device";

	/**
	 * 初始化dao
	 */
	public UserDeviceDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	/* (non-Javadoc)
	 * @see com.demo.dao.IDao#insertList(java.util.ArrayList)
	 */
	@Override
	public void insertList(ArrayList<UserDeviceItem> dStats) {
		// Everything up to setTransactionSuccessful belongs to one transaction. If the try block
		// is left by an exception, endTransaction in the finally block discards that transaction.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);		 
			final int userIdColumn = ih.getColumnIndex("user_id");
			final int deviIdColumn = ih.getColumnIndex("devi_id");
			final int deviNameColumn = ih.getColumnIndex("devi_name");
			final int deviTypeColumn = ih.getColumnIndex("devi_type");
			final int isLogoutColumn = ih.getColumnIndex("is_logout");
			for (int i = 0; i < dStats.size(); i++) {		
				UserDeviceItem item = dStats.get(i);
				// Clears the previous item's bindings before this item's values are bound.
				ih.prepareForInsert();
				ih.bind(userIdColumn, item.getUser_id());
				ih.bind(deviIdColumn, item.getDevi_id());	
				ih.bind(deviNameColumn, item.getDevi_name());	
				ih.bind(deviTypeColumn, item.getDevi_type());
				ih.bind(isLogoutColumn, item.getIs_logout());
				// InsertHelper reports a failed row as -1 instead of throwing, so the failure is
				// turned into an SQLException here. The catch then skips setTransactionSuccessful,
				// and rows inserted earlier in this call are rolled back too. Example: with three
				// items where the second fails, no rows from this call are kept.
				if (ih.execute() == -1) {
					throw new SQLException("insert into " + table + " failed");
				}
			}
			dao.open().setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			// The exception is only printed, so callers get no signal whether the list was stored.
			e.printStackTrace();
		}
		finally
		{
			dao.open().endTransaction();
		}		
	}
	
	/**
	 * Description：所有信息
	 * @return ArrayList<UserDeviceItem>
	 */
	public ArrayList<UserDeviceItem> queryAll() {
		ArrayList<UserDeviceItem> dStats = new ArrayList<UserDeviceItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		// An empty table gives an empty list, never null.
		while (cursor.moveToNext()) {
			UserDeviceItem item = new UserDeviceItem();
			item.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			item.setDevi_id(cursor.getString(cursor.getColumnIndex("devi_id")));
			item.setDevi_name(cursor.getString(cursor.getColumnIndex("devi_name")));
			item.setDevi_type(cursor.getString(cursor.getColumnIndex("devi_type")));
			item.setIs_logout(cursor.getString(cursor.getColumnIndex("is_logout")));
			dStats.add(item);
		}
		// 关闭游标，释放资源
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
    /**
     * Description：新增数据
     * @param item
     */
	public void insert(UserDeviceItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Description：删除数据
	 * @param item
	 */
	public void delete(UserDeviceItem item) {
		// Every row with the item's devi_id is removed, whatever its user_id.
		dao.delete(table, "devi_id=?", new String[]{item.getDevi_id()});
	}

	/**
	 * Description：填充数据
	 * @param item
	 */
	public ContentValues getValues(UserDeviceItem item){
		ContentValues values = new ContentValues();
		values.put("user_id", item.getUser_id());
		values.put("devi_id", item.getDevi_id());
		values.put("devi_type", item.getDevi_type());
		values.put("devi_name", item.getDevi_name());
		values.put("is_logout", item.getIs_logout());
		return values;
	}
	
}
