/*
 * Keeps the ma_t_app_w_true_impo_case_cig table in step with WTrueImpoCaseCigItem objects through
 * the shared BaseDao helper. insertList clears the table and bulk-writes a whole list in one
 * transaction, while insert and delete change single rows; delete matches rows by y, w and
 * cig_code. The two query methods read rows back, taking all eleven columns as strings. getValues
 * and insertList must write the same column set the queries read, so a schema change touches all
 * four places. queryAllOrderByCaseCigQtyYAGq adds a pass that moves rows with an empty
 * case_cig_qty_y_a_gq to the end.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.WTrueImpoCaseCigItem;

import java.util.ArrayList;
import java.util.List;

public class WTrueImpoCaseCigDao implements IDao<WTrueImpoCaseCigItem> {
	private static String table = "ma_t_app_w_true_impo_case_cig";
	/**
	 * Shared helper from BaseDao.initialize. Queries and transactions go through its open()
	 * result, while single-row insert and delete call its own insert and delete.
	 */
	private BaseDao dao;

	public WTrueImpoCaseCigDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	/**
	 * Clearing and inserting run in one transaction. A SQLException in either step leaves
	 * setTransactionSuccessful unreached, so endTransaction rolls back everything since
	 * beginTransaction. An empty list only clears the table.
	 */
	@Override
	public void insertList(ArrayList<WTrueImpoCaseCigItem> dStats) {
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			// 创建DatabaseUtils.InsertHelper对象
			// DatabaseUtils.InsertHelper有一个内部的hashmap来存放表的每列的ColumnIndex.
			// 只要表的Schema没有更改,每次从缓存中取即可
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// 获取插入时需要操作的每列的ColumnIndex
			final int yColumn = ih.getColumnIndex("y");
			final int wColumn = ih.getColumnIndex("w");
			final int cigCodeColumn = ih.getColumnIndex("cig_code");
			final int caseQtyYAColumn = ih.getColumnIndex("case_qty_y_a");
			final int caseValueYAColumn = ih.getColumnIndex("case_value_y_a");
			final int caseCigQtyYAColumn = ih.getColumnIndex("case_cig_qty_y_a");
			final int caseQtyYALColumn = ih.getColumnIndex("case_qty_y_a_l");
			final int caseValueYALColumn = ih.getColumnIndex("case_value_y_a_l");
			final int caseCigQtyYALColumn = ih.getColumnIndex("case_cig_qty_y_a_l");
			final int updateDateColumn = ih.getColumnIndex("update_date");
			final int caseCigQtyYAGqColumn = ih.getColumnIndex("case_cig_qty_y_a_gq");
			// The indices resolved above are reused for every item. prepareForInsert must come
			// before each row's binds, and execute writes that row.
			for (int i = 0; i < dStats.size(); i++) {
				WTrueImpoCaseCigItem item = dStats.get(i);
				ih.prepareForInsert();// 告诉ih要准备执行插入操作
				// 为每列绑定对应的值
				ih.bind(yColumn, item.getY());
				ih.bind(wColumn, item.getW());
				ih.bind(cigCodeColumn, item.getCig_code());
				ih.bind(caseQtyYAColumn, item.getCase_qty_y_a());
				ih.bind(caseValueYAColumn, item.getCase_value_y_a());
				ih.bind(caseCigQtyYAColumn, item.case_cig_qty_y_a);
				ih.bind(caseQtyYALColumn, item.getCase_qty_y_a_l());
				ih.bind(caseValueYALColumn, item.getCase_value_y_a_l());
				ih.bind(caseCigQtyYALColumn, item.getCase_cig_qty_y_a_l());
				ih.bind(updateDateColumn, item.getUpdate_date());
				ih.bind(caseCigQtyYAGqColumn, item.getCase_cig_qty_y_a_gq());
				
				// 执行插入操作
				ih.execute();
			}
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			// The exception is only printed and not rethrown, so the caller cannot tell a
			// committed batch from a rolled-back one.
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}

	}

	public ArrayList<WTrueImpoCaseCigItem> queryAll() {
		ArrayList<WTrueImpoCaseCigItem> dStats = new ArrayList<WTrueImpoCaseCigItem>();

		// No selection and no ORDER BY: every row and column is returned, in whatever order SQLite
		// gives.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			WTrueImpoCaseCigItem item = new WTrueImpoCaseCigItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setW(cursor.getString(cursor.getColumnIndex("w")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			item.setCase_qty_y_a(cursor.getString(cursor.getColumnIndex("case_qty_y_a")));
			item.setCase_value_y_a(cursor.getString(cursor.getColumnIndex("case_value_y_a")));
			item.setCase_cig_qty_y_a(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a")));
			item.setCase_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_qty_y_a_l")));
			item.setCase_value_y_a_l(cursor.getString(cursor.getColumnIndex("case_value_y_a_l")));
			item.setCase_cig_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_l")));
			item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
			item.setCase_cig_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_gq")));
			
			
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * 按case_cig_qty_y_a_gq降序排序
	 */
	public ArrayList<WTrueImpoCaseCigItem> queryAllOrderByCaseCigQtyYAGq() {
		ArrayList<WTrueImpoCaseCigItem> dStats = new ArrayList<WTrueImpoCaseCigItem>();

		// SQLite supplies the descending order. Rows whose value is null or empty are then moved
		// to the end below, whatever position the sort gave them.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				"case_cig_qty_y_a_gq desc");
		/**
		 * 缓存空数据值对象
		 */
		List<WTrueImpoCaseCigItem> removeObjects = new ArrayList<WTrueImpoCaseCigItem>();
		while (cursor.moveToNext()) {
			WTrueImpoCaseCigItem item = new WTrueImpoCaseCigItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setW(cursor.getString(cursor.getColumnIndex("w")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			item.setCase_qty_y_a(cursor.getString(cursor.getColumnIndex("case_qty_y_a")));
			item.setCase_value_y_a(cursor.getString(cursor.getColumnIndex("case_value_y_a")));
			item.setCase_cig_qty_y_a(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a")));
			item.setCase_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_qty_y_a_l")));
			item.setCase_value_y_a_l(cursor.getString(cursor.getColumnIndex("case_value_y_a_l")));
			item.setCase_cig_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_l")));
			item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
			item.setCase_cig_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_gq")));
			
			// TextUtils.isEmpty is true for both null and the empty string, so either case sends
			// the item to the tail.
			boolean isEmptyWTrueImpoCaseCigItem = TextUtils.isEmpty(item.getCase_cig_qty_y_a_gq());
			if (isEmptyWTrueImpoCaseCigItem) {
				removeObjects.add(item);
			}
			
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		/**
		 * 将case_cig_qty_y_a_gq为空的对象都放在最后
		 */
		dStats.removeAll(removeObjects);
		// removeAll drops every element equal to a collected item, and addAll appends the
		// collected items in cursor order. Example: cursor order A (gq "5"), B (gq ""), C (gq "3")
		// becomes [A, C, B]. With no empty values, the list is unchanged.
		dStats.addAll(removeObjects);
		
		return dStats;
	}
	
	/**
	 * 插入
	 */
	public void insert(WTrueImpoCaseCigItem item) {
		// Adds one row and, unlike insertList, leaves the existing rows in place.
		dao.insert(table, null, getValues(item));
	}
	
	/**
	 * 删除
	 */
	public void delete(WTrueImpoCaseCigItem item) {
		// Deletes every row matching the item's y, w and cig_code. String.valueOf turns y and w
		// into selection arguments, and cig_code is passed as is.
		dao.delete(table, "y=? and w=? and cig_code=?",
				new String[] { String.valueOf(item.getY()),
						String.valueOf(item.getW()),
						item.getCig_code()});
	}
	
	/**
	 * Maps the same eleven columns that insertList binds, so the single-row and bulk paths store
	 * identical rows for the same item.
	 */
	public ContentValues getValues(WTrueImpoCaseCigItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("w", item.getW());
		values.put("cig_code", item.getCig_code());
		values.put("case_qty_y_a", item.getCase_qty_y_a());
		values.put("case_value_y_a", item.getCase_value_y_a());
		values.put("case_cig_qty_y_a", item.case_cig_qty_y_a);
		values.put("case_qty_y_a_l", item.getCase_qty_y_a_l());
		values.put("case_value_y_a_l", item.getCase_value_y_a_l());
		values.put("case_cig_qty_y_a_l", item.getCase_cig_qty_y_a_l());
		values.put("update_date", item.getUpdate_date());
		values.put("case_cig_qty_y_a_gq", item.getCase_cig_qty_y_a_gq());
		return values;
	}
	
}
