/*
 * Maps UserModuleItem objects to and from ma_t_app_user_module through a shared BaseDao.
 * insertList clears the table and reloads it from a list in one transaction. query filters rows on
 * the is_alte flag, and queryAll reads every row. insert and delete handle single rows, with
 * delete matching user_id and module_id together. All five columns are read back as strings.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.UserModuleItem;

import java.util.ArrayList;

public class UserModuleDao implements IDao<UserModuleItem> {
	private BaseDao dao;
	private static String table = "ma_t_app_user_module";

	/**
	 * 初始化dao
	 */
	public UserModuleDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	/* (non-Javadoc)
	 * @see com.demo.dao.IDao#insertList(java.util.ArrayList)
	 */
	@Override
	public void insertList(ArrayList<UserModuleItem> dStats) {
		// The commit depends on reaching setTransactionSuccessful. Both the early return below and
		// an SQLException bypass it, and endTransaction in the finally block then rolls back.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);		 
			final int userIdColumn = ih.getColumnIndex("user_id");
			final int moduleIdColumn = ih.getColumnIndex("module_id");
			final int moduleNameColumn = ih.getColumnIndex("module_name");
			final int numColumn = ih.getColumnIndex("num");
			final int isAlteColumn = ih.getColumnIndex("is_alte");
			for (int i = 0; i < dStats.size(); i++) {		
				UserModuleItem item = dStats.get(i);
				// Resets bindings so each row starts empty.
				ih.prepareForInsert();
				ih.bind(userIdColumn, item.getUser_id());
				ih.bind(moduleIdColumn, item.getModule_id());	
				ih.bind(moduleNameColumn, item.getModule_name());	
				ih.bind(numColumn, item.getNum());	
				ih.bind(isAlteColumn, item.getIs_alte());	
				// A failed row (-1 from execute) makes the method return at once. The finally
				// block still runs endTransaction without success set, so rows inserted earlier in
				// this call are not kept. The caller is told nothing.
				if (ih.execute() == -1) {
					return;
				}
			}
			dao.open().setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			dao.open().endTransaction();
		}		
	}
	
	/**
	 * Description：所有信息
	 * @return ArrayList<UserModuleItem>
	 */
	public ArrayList<UserModuleItem> queryAll() {
		ArrayList<UserModuleItem> dStats = new ArrayList<UserModuleItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		// An empty table gives an empty list, never null.
		while (cursor.moveToNext()) {
			UserModuleItem item = new UserModuleItem();
			item.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			item.setModule_id(cursor.getString(cursor.getColumnIndex("module_id")));
			item.setModule_name(cursor.getString(cursor.getColumnIndex("module_name")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			item.setIs_alte(cursor.getString(cursor.getColumnIndex("is_alte")));
			dStats.add(item);
		}
		// 关闭游标，释放资源
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * Description：根据是否提醒查询
	 * @param  isShow 是否提醒(true:F;false:T)
	 * @return ArrayList<UserModuleItem>
	 */
	public ArrayList<UserModuleItem> query(boolean isShow) {
		ArrayList<UserModuleItem> dStats = new ArrayList<UserModuleItem>();
		// The flag maps inversely: query(true) selects rows whose is_alte is "F", and query(false)
		// selects those whose is_alte is "T". A row holding any other value, or NULL, is returned
		// by neither call.
		String isShowStr = "F";
		if(!isShow){
			isShowStr = "T";
		}
		Cursor cursor = dao.open().query(table, null, "is_alte=?", new String[] {isShowStr}, null, null, null);
		while (cursor.moveToNext()) {
			UserModuleItem item = new UserModuleItem();
			item.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			item.setModule_id(cursor.getString(cursor.getColumnIndex("module_id")));
			item.setModule_name(cursor.getString(cursor.getColumnIndex("module_name")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			item.setIs_alte(cursor.getString(cursor.getColumnIndex("is_alte")));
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
	public void insert(UserModuleItem item) {
		// A null field on the item is stored as NULL, because getValues puts every column.
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Description：删除数据
	 * @param item
	 */
	public void delete(UserModuleItem item) {
		// Both keys must match, so the user's other modules, and other users of the same module,
		// are kept.
		dao.delete(table, "user_id=? and module_id=?", new String[]{item.getUser_id(),item.getModule_id()});
	}

	/**
	 * Description：填充数据
	 * @param item
	 */
	public ContentValues getValues(UserModuleItem item){
		ContentValues values = new ContentValues();
		values.put("user_id", item.getUser_id());
		values.put("module_id", item.getModule_id());
		values.put("module_name", item.getModule_name());
		values.put("num", item.getNum());
		values.put("is_alte", item.getIs_alte());
		return values;
	}
	
}
