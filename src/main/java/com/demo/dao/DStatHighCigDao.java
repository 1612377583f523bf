/*
 * Stores rows of DStatHighCigItem in one local SQLite table and reads them back through the
 * BaseDao taken in the constructor. Each row holds year, month, date, a name, sales quantity and
 * amount figures, a structure value and one growth column. insertList clears the table and
 * bulk-inserts a list inside one transaction, while insert and delete touch single rows.
 * queryAllOrderByComSalQtyYAGr lets the database sort by the growth column and then moves rows
 * with an empty growth value to the end.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.DStatHighCigItem;

import java.util.ArrayList;
import java.util.List;

public class DStatHighCigDao implements IDao<DStatHighCigItem> {
	/**
	 * Every query, insert and delete in this class targets this one table name.
	 */
	private static String table = "ma_t_app_d_stat_high_cig";

	/**
	 * Shared database helper; each method calls open() on it to reach the database.
	 */
	private BaseDao dao = null;

	public DStatHighCigDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<DStatHighCigItem> list) {
		// The clear and all inserts share one transaction, so they are committed together or not
		// at all.
		dao.open().beginTransaction();
		
		try {
			//先清空表
			dao.clearFeedTable(table);

			//快速插入方式
			DatabaseUtils.InsertHelper iHelper = dao.getInsertHelper(table);
			// Column positions are fetched once and reused for every row in the loop.
			final int yColumn = iHelper.getColumnIndex("y");
			final int mColumn = iHelper.getColumnIndex("m");
			final int dateColumn = iHelper.getColumnIndex("date");
			final int cigNameColumn = iHelper.getColumnIndex("cig_name");
			final int comSalQtyColumn = iHelper.getColumnIndex("com_sal_qty");
			final int comSalQtyYAColumn = iHelper.getColumnIndex("com_sal_qty_y_a");
			final int comSalAmtColumn = iHelper.getColumnIndex("com_sal_amt");
			final int comSalAmtYaColumn = iHelper.getColumnIndex("com_sal_amt_y_a");
			final int unitStruColumn = iHelper.getColumnIndex("unit_stru");
			final int updateDateColumn = iHelper.getColumnIndex("update_date");

			final int comSalQtyYAGrColumn = iHelper.getColumnIndex("com_sal_qty_y_a_gr");

			// An empty list still clears the table and commits, leaving it empty.
			for (int i = 0; i < list.size(); ++i) {
				DStatHighCigItem item = list.get(i);

				// Resets the previous row's bindings before this row's values are bound.
				iHelper.prepareForInsert();
				iHelper.bind(yColumn, item.getY());
				iHelper.bind(mColumn, item.getM());
				iHelper.bind(dateColumn, item.getDate());
				iHelper.bind(cigNameColumn, item.getCig_name());
				iHelper.bind(comSalQtyColumn, item.getCom_sal_qty());
				iHelper.bind(comSalQtyYAColumn, item.com_sal_qty_y_a);
				iHelper.bind(comSalAmtColumn, item.getCom_sal_amt());
				iHelper.bind(comSalAmtYaColumn, item.getCom_sal_amt_y_a());
				iHelper.bind(unitStruColumn, item.getUnit_stru());
				iHelper.bind(updateDateColumn, item.getUpdate_date());
				
				iHelper.bind(comSalQtyYAGrColumn, item.getCom_sal_qty_y_a_gr());

				iHelper.execute();
			}
			
			// Only reached when no SQLException occurred; without it endTransaction does not
			// commit.
			dao.open().setTransactionSuccessful();

		} catch (SQLException e) {
			// The error is only printed, and the table keeps its state from before the transaction
			// because it was never marked successful.
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}
	}

	// ======================查 询===================
	public ArrayList<DStatHighCigItem> queryAll() {
		// Returns all rows in database order with no filtering or reordering.
		ArrayList<DStatHighCigItem> items = new ArrayList<DStatHighCigItem>();

		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			DStatHighCigItem item = new DStatHighCigItem();

			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor.getColumnIndex("date")));
			item.setCig_name(cursor.getString(cursor
					.getColumnIndex("cig_name")));
			item.setCom_sal_qty(cursor.getString(cursor
					.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(cursor.getString(cursor
					.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(cursor.getString(cursor
					.getColumnIndex("unit_stru")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gr")));
			items.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return items;
	}
	
	/**
	 * 按同比增长率排序查询，增长率为空的排在最后
	 */
	public ArrayList<DStatHighCigItem> queryAllOrderByComSalQtyYAGr() {
		ArrayList<DStatHighCigItem> items = new ArrayList<>();
		// The sort column is fixed here, so unlike the orderBy version in the other DAO no row is
		// ever skipped.
		Cursor cursor = dao.open().query(table, null, null, null, null, null, "com_sal_qty_y_a_gr desc");
		List<DStatHighCigItem> zeroItems = new ArrayList<>();
		while (cursor.moveToNext()) {
			DStatHighCigItem item = new DStatHighCigItem();

			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor.getColumnIndex("date")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
			// An empty or null growth value marks the row for the tail, but it is still added to
			// items below.
			if (TextUtils.isEmpty(item.getCom_sal_qty_y_a_gr()))
				zeroItems.add(item);
			items.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}

		// For example, cursor order A (gr 9), B (gr empty), C (gr 3) gives items A, B, C; removing
		// B and appending it yields A, C, B.
		items.removeAll(zeroItems);
		items.addAll(zeroItems);
		return items;
	}

	// 单挑插入
	public void insert(DStatHighCigItem list) {
		// Adds one row without clearing the table, so it can sit beside rows with the same date
		// and name.
		dao.insert(table, null, getValues(list));
	}

	public void delete(DStatHighCigItem list) {
		// Matches on both date and name, so only rows with that pair are removed.
		dao.delete(table, "date=? and cig_name=?", new String[] {String.valueOf(list.getDate()),list.getCig_name() });
	}

	public ContentValues getValues(DStatHighCigItem list) {
		// Column names must match those bound in insertList so that both write paths fill the same
		// columns.
		ContentValues values = new ContentValues();

		values.put("y", list.getY());
		values.put("m", list.getM());
		values.put("date", list.getDate());
		values.put("cig_name", list.getCig_name());
		values.put("com_sal_qty", list.getCom_sal_qty());
		values.put("com_sal_qty_y_a", list.com_sal_qty_y_a);
		values.put("com_sal_amt", list.getCom_sal_amt());
		values.put("com_sal_amt_y_a", list.getCom_sal_amt_y_a());
		values.put("unit_stru", list.getUnit_stru());
		values.put("update_date", list.getUpdate_date());

		values.put("com_sal_qty_y_a_gr", list.getCom_sal_qty_y_a_gr());
		return values;
	}

}
