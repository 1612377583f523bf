/*
 * Keeps a local SQLite table of statistics rows keyed by y, m, province, city and c_class, with 22
 * columns matching MStatInCityClassItem field for field. insertList replaces the table contents in
 * one transaction through an InsertHelper. queryAll and queryByCityCode turn rows back into new
 * items, reading every column as a string. insert, delete and getValues work on single rows.
 * Column names appear as literals in insertList, both queries and getValues, so adding or renaming
 * a column means editing all four together.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCityClassItem;

import java.util.ArrayList;

/**
 * 区域分类统计
 */
public class MStatInCityClassDao implements IDao<MStatInCityClassItem> {

	/**
	 * Name of the one table that every method in this class reads or writes.
	 */
	private static String table = "ma_t_app_m_stat_in_city_class";
	/**
	 * Helper from BaseDao.initialize. It supplies the database handle through open() and runs the
	 * clear, insert-helper, insert and delete calls.
	 */
	private BaseDao dao;

	public MStatInCityClassDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<MStatInCityClassItem> dStats) {
		// The transaction has to begin before clearFeedTable so that the clear and the inserts
		// commit or roll back together.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// The helper's column indices are looked up once here and reused for every row.
			// Binding goes by these indices, not by the order of the getters.
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int prov_code = ih.getColumnIndex("prov_code");
			final int city_code = ih.getColumnIndex("city_code");
			final int c_class = ih.getColumnIndex("c_class");
			final int prov_name = ih.getColumnIndex("prov_name");
			final int city_name = ih.getColumnIndex("city_name");
			final int class_name = ih.getColumnIndex("class_name");
			final int com_sal_qty = ih.getColumnIndex("com_sal_qty");
			final int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
			final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_qty_y_a_l = ih.getColumnIndex("com_sal_qty_y_a_l");
			final int com_sal_amt = ih.getColumnIndex("com_sal_amt");
			final int com_sal_amt_l = ih.getColumnIndex("com_sal_amt_l");
			final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
			final int com_sal_amt_y_a_l = ih.getColumnIndex("com_sal_amt_y_a_l");
			final int unit_stru = ih.getColumnIndex("unit_stru");
			final int unit_stru_l = ih.getColumnIndex("unit_stru_l");
			final int unit_stru_y_a = ih.getColumnIndex("unit_stru_y_a");
			final int unit_stru_y_a_l = ih.getColumnIndex("unit_stru_y_a_l");
			final int com_stk_qty = ih.getColumnIndex("com_stk_qty");
			final int com_stk_qty_l = ih.getColumnIndex("com_stk_qty_l");

			// Each item becomes exactly one row, and duplicates in the list are inserted as
			// separate rows.
			for (int i = 0; i < dStats.size(); i++) {
				MStatInCityClassItem item = dStats.get(i);
				// This resets the helper's bound values, so it must come before the bind calls for
				// each item. Otherwise values from the previous row could carry over.
				ih.prepareForInsert();
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(prov_code, item.getProv_code());
				ih.bind(city_code, item.getCity_code());
				ih.bind(c_class, item.getC_class());
				ih.bind(prov_name, item.getProv_name());
				ih.bind(city_name, item.getCity_name());
				ih.bind(class_name, item.getClass_name());
				ih.bind(com_sal_qty, item.getCom_sal_qty());
				ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
				ih.bind(com_sal_amt, item.getCom_sal_amt());
				ih.bind(com_sal_amt_l, item.getCom_sal_amt_l());
				ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
				ih.bind(com_sal_amt_y_a_l, item.getCom_sal_amt_y_a_l());
				ih.bind(unit_stru, item.getUnit_stru());
				ih.bind(unit_stru_l, item.getUnit_stru_l());
				ih.bind(unit_stru_y_a, item.getUnit_stru_y_a());
				ih.bind(unit_stru_y_a_l, item.getUnit_stru_y_a_l());
				ih.bind(com_stk_qty, item.getCom_stk_qty());
				ih.bind(com_stk_qty_l, item.getCom_stk_qty_l());
				// Inserts the row bound above. The returned row id is not checked.
				ih.execute();
			}
			// Reached only if every row went through without a SQLException. Without this call,
			// endTransaction would roll back.
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path and commits only when the transaction was marked successful.
			dao.open().endTransaction();
		}
	}

	/**
	 * Returns every row with all columns, in no specified order because the query has no ORDER BY.
	 * An empty table yields an empty list. getString returns numeric columns as text and SQL NULL
	 * as null.
	 */
	public ArrayList<MStatInCityClassItem> queryAll() {
		ArrayList<MStatInCityClassItem> dStats = new ArrayList<MStatInCityClassItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		// The cursor starts before the first row, so moveToNext both advances it and stops the
		// loop after the last row or on an empty result.
		while (cursor.moveToNext()) {
			MStatInCityClassItem item = new MStatInCityClassItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
			item.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
			item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
			item.setUnit_stru_l(cursor.getString(cursor.getColumnIndex("unit_stru_l")));
			item.setUnit_stru_y_a(cursor.getString(cursor.getColumnIndex("unit_stru_y_a")));
			item.setUnit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("unit_stru_y_a_l")));
			item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
			item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
			dStats.add(item);
		}
		// The cursor is released only after all rows have been copied into items.
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Uses the same row-to-item mapping as queryAll, limited to rows whose city_code equals
	 * cityCode. The value is bound as a ? argument, so quotes inside it need no escaping. The rows
	 * come back unordered.
	 */
	public ArrayList<MStatInCityClassItem> queryByCityCode(String cityCode) {
		ArrayList<MStatInCityClassItem> dStats = new ArrayList<MStatInCityClassItem>();
		Cursor cursor = dao.open().query(table, null, "city_code=?", new String[] { cityCode }, null, null, null);
		while (cursor.moveToNext()) {
			MStatInCityClassItem item = new MStatInCityClassItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
			item.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
			item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
			item.setUnit_stru_l(cursor.getString(cursor.getColumnIndex("unit_stru_l")));
			item.setUnit_stru_y_a(cursor.getString(cursor.getColumnIndex("unit_stru_y_a")));
			item.setUnit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("unit_stru_y_a_l")));
			item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
			item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Adds a single row built by getValues. It neither clears the table nor opens a transaction,
	 * so repeated calls with the same item add duplicate rows.
	 */
	public void insert(MStatInCityClassItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Matches on y and m only. For an item with y=2020 and m=5, every row with that y and m is
	 * removed, whatever its city_code or c_class.
	 */
	public void delete(MStatInCityClassItem item) {
		dao.delete(table, "y=? and m=?", new String[] { String.valueOf(item.getY()), String.valueOf(item.getM()) });
	}

	/**
	 * Maps the item into ContentValues using the same 22 column names that insertList binds, so
	 * insert and insertList fill identical columns.
	 */
	public ContentValues getValues(MStatInCityClassItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("prov_code", item.getProv_code());
		values.put("city_code", item.getCity_code());
		values.put("c_class", item.getC_class());
		values.put("prov_name", item.getProv_name());
		values.put("city_name", item.getCity_name());
		values.put("class_name", item.getClass_name());
		values.put("com_sal_qty", item.getCom_sal_qty());
		values.put("com_sal_qty_l", item.getCom_sal_qty_l());
		values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
		values.put("com_sal_amt", item.getCom_sal_amt());
		values.put("com_sal_amt_l", item.getCom_sal_amt_l());
		values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
		values.put("unit_stru", item.getUnit_stru());
		values.put("unit_stru_l", item.getUnit_stru_l());
		values.put("unit_stru_y_a", item.getUnit_stru_y_a());
		values.put("unit_stru_y_a_l", item.getUnit_stru_y_a_l());
		values.put("com_stk_qty", item.getCom_stk_qty());
		values.put("com_stk_qty_l", item.getCom_stk_qty_l());
		return values;
	}

}
