/*
 * Maps UserUnitItem objects, fourteen columns each, to and from ma_t_app_user_unit through a
 * shared BaseDao. insertList clears the table and reloads it from a list inside one transaction.
 * queryAll and queryAllByModuleId read rows back; the latter returns only one module's rows whose
 * is_display is "T". insert, update and delete change single rows, and getValues builds the values
 * for insert and update. The readers take every column as a string except no_sort_row, which is
 * read with getFloat.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.UserUnitItem;

import java.util.ArrayList;

public class UserUnitDao implements IDao<UserUnitItem> {
	private BaseDao dao;
	/**
	 * Table name shared by every method in this class.
	 */
	private static String table = "ma_t_app_user_unit";

	/**
	 * 初始化dao
	 */
	public UserUnitDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	/* (non-Javadoc)
	 * @see com.demo.dao.IDao#insertList(java.util.ArrayList)
	 */
	@Override
	public void insertList(ArrayList<UserUnitItem> dStats) {
		// The clear and all inserts share one transaction. It is committed only when the loop
		// completes without an SQLException; otherwise endTransaction in the finally block
		// discards it.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);		 
			// Each column index is resolved once, before the loop, and reused for every item.
			final int userIdColumn = ih.getColumnIndex("user_id");
			final int assist_col_nameColumn = ih.getColumnIndex("assist_col_name");
			final int moduleIdColumn = ih.getColumnIndex("module_id");
			final int moduleNameColumn = ih.getColumnIndex("module_name");
			final int unitIdColumn = ih.getColumnIndex("unit_id");
			final int unitNameColumn = ih.getColumnIndex("unit_name");
			final int unitDisplayNameColumn = ih.getColumnIndex("unit_display_name");
			final int unitTitleColumn = ih.getColumnIndex("unit_title");
			final int numColumn = ih.getColumnIndex("num");
			final int isDisplayColumn = ih.getColumnIndex("is_display");
			final int isDisplayLocalColumn = ih.getColumnIndex("is_display_local");
			final int dataSourceColumn = ih.getColumnIndex("data_source");		
			final int statDateColumn = ih.getColumnIndex("stat_date");
			final int no_sort_rowColumn = ih.getColumnIndex("no_sort_row");
			// An empty list still performs the clear and commits with no rows.
			for (int i = 0; i < dStats.size(); i++) {		
				UserUnitItem item = dStats.get(i);
				// Resets the helper so no binding from the previous item remains.
				ih.prepareForInsert();
				ih.bind(userIdColumn, item.getUser_id());
				ih.bind(assist_col_nameColumn, item.getAssist_col_name());	
				ih.bind(moduleIdColumn, item.getModule_id());	
				ih.bind(moduleNameColumn, item.getModule_name());
				ih.bind(unitIdColumn, item.getUnit_id());
				ih.bind(unitNameColumn, item.getUnit_name());	
				ih.bind(unitDisplayNameColumn, item.getUnit_display_name());
				ih.bind(unitTitleColumn, item.getUnit_title());
				ih.bind(numColumn, item.getNum());	
				ih.bind(isDisplayColumn, item.getIs_display());
				// is_display_local is bound from getIs_display, so after a bulk load both columns
				// hold the same value, whatever the item's own is_display_local is. This differs
				// from getValues, which uses is_display only as a fallback when is_display_local
				// is null.
				ih.bind(isDisplayLocalColumn, item.getIs_display());	
				ih.bind(dataSourceColumn, item.getData_source());		
				ih.bind(statDateColumn, item.getStat_date());	
				ih.bind(no_sort_rowColumn, item.getNo_sort_row());	
				// The returned row id is not checked. A row that InsertHelper fails to insert
				// returns -1 and is skipped, and the other rows still commit.
				ih.execute();
			}
			dao.open().setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			// Only printed; the caller cannot tell that the batch was rolled back.
			e.printStackTrace();
		}
		finally
		{
			dao.open().endTransaction();
		}		
	}
	
	/**
	 * Description：所有信息
	 * @return ArrayList<UserUnitItem>
	 */
	public ArrayList<UserUnitItem> queryAll() {
		ArrayList<UserUnitItem> dStats = new ArrayList<UserUnitItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			UserUnitItem item = new UserUnitItem();
			item.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			item.setAssist_col_name(cursor.getString(cursor.getColumnIndex("assist_col_name")));
			item.setModule_id(cursor.getString(cursor.getColumnIndex("module_id")));
			item.setModule_name(cursor.getString(cursor.getColumnIndex("module_name")));
			item.setUnit_id(cursor.getString(cursor.getColumnIndex("unit_id")));
			item.setUnit_name(cursor.getString(cursor.getColumnIndex("unit_name")));
			item.setUnit_display_name(cursor.getString(cursor.getColumnIndex("unit_display_name")));
			item.setUnit_title(cursor.getString(cursor.getColumnIndex("unit_title")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			item.setIs_display(cursor.getString(cursor.getColumnIndex("is_display")));
			item.setIs_display_local(cursor.getString(cursor.getColumnIndex("is_display_local")));
			item.setData_source(cursor.getString(cursor.getColumnIndex("data_source")));
			item.setStat_date(cursor.getString(cursor.getColumnIndex("stat_date")));
			// no_sort_row is the one column read with getFloat, so a stored 3 comes back as 3.0f.
			item.setNo_sort_row(cursor.getFloat(cursor.getColumnIndex("no_sort_row")));
			dStats.add(item);
		}
		// 关闭游标，释放资源
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * Description：根据module_id查询显示的数据
	 * @return ArrayList<UserUnitItem>
	 */
	public ArrayList<UserUnitItem> queryAllByModuleId(String module_id) {
		ArrayList<UserUnitItem> dStats = new ArrayList<UserUnitItem>();
		// Rows whose is_display is not exactly "T", including NULL, are left out even when
		// module_id matches. Example: if two rows have module_id "M1", one with is_display "T" and
		// one with "F", one item is returned.
		String is_display="T";
		Cursor cursor = dao.open().query(table, null, "module_id=? and is_display=?", new String[] {module_id,is_display}, null, null, null);
		while (cursor.moveToNext()) {
			UserUnitItem item = new UserUnitItem();
			item.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			item.setAssist_col_name(cursor.getString(cursor.getColumnIndex("assist_col_name")));
			item.setModule_id(cursor.getString(cursor.getColumnIndex("module_id")));
			item.setModule_name(cursor.getString(cursor.getColumnIndex("module_name")));
			item.setUnit_id(cursor.getString(cursor.getColumnIndex("unit_id")));
			item.setUnit_name(cursor.getString(cursor.getColumnIndex("unit_name")));
			item.setUnit_display_name(cursor.getString(cursor.getColumnIndex("unit_display_name")));
			item.setUnit_title(cursor.getString(cursor.getColumnIndex("unit_title")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			item.setIs_display(cursor.getString(cursor.getColumnIndex("is_display")));
			item.setIs_display_local(cursor.getString(cursor.getColumnIndex("is_display_local")));
			item.setData_source(cursor.getString(cursor.getColumnIndex("data_source")));
			item.setStat_date(cursor.getString(cursor.getColumnIndex("stat_date")));
			item.setNo_sort_row(cursor.getFloat(cursor.getColumnIndex("no_sort_row")));
			dStats.add(item);
		}
		// 关闭游标，释放资源
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

    /**
     * Description：修改数据
     * @param item
     */
	public void update(UserUnitItem item) {
		// Passes "unit_id" and the item's unit id to BaseDao.update as the key; unlike delete,
		// user_id is not used. All columns from getValues are written, so fields left null on the
		// item overwrite the stored values with NULL.
		dao.update(table, getValues(item), "unit_id", item.getUnit_id());
	}
	
    /**
     * Description：新增数据
     * @param item
     */
	public void insert(UserUnitItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Description：删除数据
	 * @param item
	 */
	public void delete(UserUnitItem item) {
		// Both user_id and unit_id must match, so the same unit held by another user stays.
		dao.delete(table, "user_id=? and unit_id=?", new String[]{item.getUser_id(),item.getUnit_id()});
	}

	/**
	 * Description：填充数据
	 * @param item
	 */
	public ContentValues getValues(UserUnitItem item){
		ContentValues values = new ContentValues();
		values.put("user_id", item.getUser_id());
		values.put("assist_col_name", item.getAssist_col_name());
		values.put("module_id", item.getModule_id());
		values.put("module_name", item.getModule_name());
		values.put("unit_id", item.getUnit_id());
		values.put("unit_name", item.getUnit_name());
		values.put("unit_display_name", item.getUnit_display_name());
		values.put("unit_title", item.getUnit_title());
		values.put("num", item.getNum());
		values.put("is_display", item.getIs_display());
		String is_display_local = item.getIs_display_local();
		// Example: an item with is_display "T" and is_display_local null is stored with
		// is_display_local "T". An item whose is_display_local is "F" keeps "F".
		if(is_display_local==null){
			is_display_local = item.getIs_display();
		}
		values.put("is_display_local", is_display_local);
		values.put("data_source", item.getData_source());		
		values.put("stat_date", item.getStat_date());	
		values.put("no_sort_row", item.getNo_sort_row());	
		return values;
	}
}
