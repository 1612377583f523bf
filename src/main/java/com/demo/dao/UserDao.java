/*
 * Writes and removes ma_t_user rows through a shared BaseDao. insert stores user_id and user_name
 * from getValues, and delete removes rows by user_id.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;

import com.demo.bean.UserItem;

public class UserDao {
	private BaseDao dao;
	private static String table = "ma_t_user";

	/**
	 * 初始化dao
	 */
	public UserDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
    /**
     * Description：新增数据
     * @param item
     */
	public void insert(UserItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Description：删除数据
	 * @param item
	 */
	public void delete(UserItem item) {
		// Only user_id is compared, so the item's user_name has no effect on which rows go.
		dao.delete(table, "user_id=?", new String[]{item.getUser_id()});
	}
	
	/**
	 * Description：填充数据
	 * @param item
	 */
	public ContentValues getValues(UserItem item){
		ContentValues values = new ContentValues();
		values.put("user_id", item.getUser_id());
		values.put("user_name", item.getUser_name());
		return values;
	}
	
}
