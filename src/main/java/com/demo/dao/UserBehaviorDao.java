/*
 * Records and reads user-behaviour rows in the ma_t_user_behavior table through a shared BaseDao,
 * with no transaction handling of its own. insert writes the ten columns that getValues builds.
 * queryAll reads eight of them back, so module_id and unit_id are never set on the items it
 * returns. delete removes rows by devi_id, and deleteAll hands the whole table to
 * BaseDao.clearFeedTable.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.demo.bean.UserBehaviorItem;

import java.util.ArrayList;

public class UserBehaviorDao {
	private BaseDao dao;
	private static String table = "ma_t_user_behavior";

	/**
	 * 初始化dao
	 */
	public UserBehaviorDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	/**
	 * Description：所有信息
	 * @return ArrayList<UserBehaviorItem>
	 */
	public ArrayList<UserBehaviorItem> queryAll() {
		ArrayList<UserBehaviorItem> dStats = new ArrayList<UserBehaviorItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		// Rows are copied in cursor order. An empty table gives an empty list, never null.
		while (cursor.moveToNext()) {
			UserBehaviorItem item = new UserBehaviorItem();
			item.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			item.setDevi_id(cursor.getString(cursor.getColumnIndex("devi_id")));
			item.setGeog_posi_x(cursor.getString(cursor.getColumnIndex("geog_posi_x")));
			item.setGeog_posi_y(cursor.getString(cursor.getColumnIndex("geog_posi_y")));
			item.setOperation_content(cursor.getString(cursor.getColumnIndex("operation_content")));
			item.setOperation_type(cursor.getString(cursor.getColumnIndex("operation_type")));
			item.setOperation_date(cursor.getString(cursor.getColumnIndex("operation_date")));
			item.setOperation_time(cursor.getString(cursor.getColumnIndex("operation_time")));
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
	public void insert(UserBehaviorItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Description：删除数据
	 * @param item
	 */
	public void delete(UserBehaviorItem item) {
		// Only devi_id is compared, so every row logged for that device is removed, not just the
		// one this item came from.
		dao.delete(table, "devi_id=?", new String[]{item.getDevi_id()});
	}
	
	 /**
     * Description：清空数据
     */
	public void deleteAll() {
		// Uses the same clearFeedTable call that the bulk loaders in the other DAOs make before
		// refilling their tables.
		dao.clearFeedTable(table);
	}

	/**
	 * Description：填充数据
	 * @param item
	 */
	public ContentValues getValues(UserBehaviorItem item){
		ContentValues values = new ContentValues();
		// module_id and unit_id are written here even though queryAll does not read them back.
		values.put("devi_id", item.getDevi_id());
		values.put("user_id", item.getUser_id());
		values.put("geog_posi_x", item.getGeog_posi_x());
		values.put("geog_posi_y", item.getGeog_posi_y());
		values.put("module_id", item.getModule_id());
		values.put("unit_id", item.getUnit_id());
		values.put("operation_type", item.getOperation_type());
		values.put("operation_content", item.getOperation_content());
		values.put("operation_date", item.getOperation_date());
		values.put("operation_time", item.getOperation_time());
		return values;
	}
}
