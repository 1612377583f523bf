/*
 * Keeps a local SQLite table of city-level statistics rows, with 22 columns matching
 * MStatInCityItem field for field. insertList replaces the table contents in one transaction
 * through an InsertHelper. queryAll returns every row unordered, and queryAllByCityCode returns
 * one city's rows sorted newest y and m first. insert, delete and getValues handle single rows.
 * Column names appear as literals in insertList, both queries and getValues, so schema changes
 * must touch all four.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCityItem;

import java.util.ArrayList;

public class MStatInCityDao implements IDao<MStatInCityItem> {

	/**
	 * Name of the one table that every method in this class reads or writes.
	 */
	private static String table = "ma_t_app_m_stat_in_city";
	/**
	 * Helper from BaseDao.initialize. It supplies the database handle through open() and runs the
	 * clear, insert-helper, insert and delete calls.
	 */
	private BaseDao dao;

	public MStatInCityDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<MStatInCityItem> dStats) {
		// Beginning the transaction before clearFeedTable lets the clear and the inserts commit or
		// roll back as one unit.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// The helper's column indices are resolved once before the loop and reused for every
			// row.
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int prov_code = ih.getColumnIndex("prov_code");
			final int city_code = ih.getColumnIndex("city_code");
			final int prov_name = ih.getColumnIndex("prov_name");
			final int city_name = ih.getColumnIndex("city_name");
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
			// com_rat and com_rat_l are the columns this table has beyond the shared sales,
			// unit_stru and stock set. They must also appear in both queries and in getValues.
			final int com_rat = ih.getColumnIndex("com_rat");
			final int com_rat_l = ih.getColumnIndex("com_rat_l");

			for (int i = 0; i < dStats.size(); i++) {
				MStatInCityItem item = dStats.get(i);
				// This resets the previous row's bindings and must come before the bind calls for
				// each item.
				ih.prepareForInsert();
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(prov_code, item.getProv_code());
				ih.bind(city_code, item.getCity_code());
				ih.bind(prov_name, item.getProv_name());
				ih.bind(city_name, item.getCity_name());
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
				ih.bind(com_rat, item.getCom_rat());
				ih.bind(com_rat_l, item.getCom_rat_l());
				// Writes the bound row. The returned row id is not checked.
				ih.execute();
			}
			// Reached only if no SQLException occurred. Without this call, endTransaction would
			// roll back.
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path and commits only when the transaction was marked successful.
			dao.open().endTransaction();
		}
	}

	/**
	 * Returns the rows whose city_code equals cityCode, with the value bound as a ? argument. Rows
	 * are sorted by y and then m, both descending, since SQLite column names ignore case. If those
	 * columns hold text, the comparison is textual: m "9" sorts above "12" unless months are
	 * zero-padded. Each column is read with getString, and SQL NULL becomes null.
	 */
	public ArrayList<MStatInCityItem> queryAllByCityCode(String cityCode) {
		ArrayList<MStatInCityItem> dStats = new ArrayList<MStatInCityItem>();
		Cursor cursor = dao.open().query(table, null, "city_code=?", new String[] { cityCode }, null, null, "Y desc,M desc");
		// The cursor starts before the first row, so the loop stops after the last row and never
		// runs for an empty result.
		while (cursor.moveToNext()) {
			MStatInCityItem item = new MStatInCityItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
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
			item.setCom_rat(cursor.getString(cursor.getColumnIndex("com_rat")));
			item.setCom_rat_l(cursor.getString(cursor.getColumnIndex("com_rat_l")));
			dStats.add(item);
		}
		// The cursor is closed only after all rows have been copied into items.
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Reads every row and column with the same mapping as queryAllByCityCode, but with no filter
	 * and no ORDER BY, so the row order is unspecified. An empty table gives an empty list.
	 */
	public ArrayList<MStatInCityItem> queryAll() {
		ArrayList<MStatInCityItem> dStats = new ArrayList<MStatInCityItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			MStatInCityItem item = new MStatInCityItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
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
			item.setCom_rat(cursor.getString(cursor.getColumnIndex("com_rat")));
			item.setCom_rat_l(cursor.getString(cursor.getColumnIndex("com_rat_l")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Adds one row from getValues, outside any transaction and without clearing the table. Calling
	 * it twice with the same item stores two rows.
	 */
	public void insert(MStatInCityItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Matches on y and m only. Every row sharing the item's y and m is deleted, in every province
	 * and city, not just the row matching the whole item.
	 */
	public void delete(MStatInCityItem item) {
		dao.delete(table, "y=? and m=?", new String[] { String.valueOf(item.getY()), String.valueOf(item.getM()) });
	}

	/**
	 * Builds ContentValues with the same 22 column names that insertList binds, so single inserts
	 * and bulk inserts fill identical columns.
	 */
	public ContentValues getValues(MStatInCityItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("prov_code", item.getProv_code());
		values.put("city_code", item.getCity_code());
		values.put("prov_name", item.getProv_name());
		values.put("city_name", item.getCity_name());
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
		values.put("com_rat", item.getCom_rat());
		values.put("com_rat_l", item.getCom_rat_l());
		return values;
	}

}
