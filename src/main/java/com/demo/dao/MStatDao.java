/*
 * Keeps monthly statistic rows (MStatItem) in the table ma_t_app_m_stat through a BaseDao obtained
 * from a Context. insertList replaces the whole table with a list inside one transaction, binding
 * each row through a DatabaseUtils.InsertHelper. queryAll reads every row back into new items,
 * newest year and month first. insert adds one row built by getValues, and delete removes rows
 * matching an item's y and m. The same column names appear in insertList, queryAll and getValues,
 * so a column added to the table must be added in all three places or it will be silently left out
 * of one path.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatItem;

import java.util.ArrayList;

public class MStatDao implements IDao<MStatItem> {
	/**
	 * Shared database access object; every method reaches the database through its open() call, so
	 * it must be set before any method runs, which the constructor ensures.
	 */
	private BaseDao dao;
	/**
	 * Table name used by every query, insert, clear and delete in this class; changing it
	 * redirects all of them together.
	 */
	private static String table = "ma_t_app_m_stat";

	/**
	 * Obtains the BaseDao from the given Context once, so later calls need no Context of their
	 * own.
	 */
	public MStatDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	/**
	 * Replaces the table's contents with dStats: the table is cleared and then refilled inside one
	 * transaction that is begun first and ended in the finally block. If an SQLException is thrown
	 * partway, setTransactionSuccessful is skipped and endTransaction rolls back both the clear
	 * and any rows already inserted, so the previous contents survive. An empty list commits a
	 * cleared table, leaving it empty. A null list throws a NullPointerException at dStats.size()
	 * after the clear; it is not caught here, but the finally block still ends the unsuccessful
	 * transaction before the exception propagates.
	 */
	@Override
	public void insertList(ArrayList<MStatItem> dStats) {
		dao.open().beginTransaction();
		try {
			// Clearing happens inside the transaction so that a failed refill never leaves the
			// table empty.
			dao.clearFeedTable(table);
			// Every column index below is looked up once, before the loop, and reused for each
			// row, so the per-row work is only binding values.
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int yColumn = ih.getColumnIndex("y");
			final int mColumn = ih.getColumnIndex("m");
			final int insProdQtyColumn = ih.getColumnIndex("ins_prod_qty");
			final int comSalQtyColumn = ih.getColumnIndex("com_sal_qty");
			final int comSalAmtColumn = ih.getColumnIndex("com_sal_amt");
			final int icStkQtyColumn = ih.getColumnIndex("ic_stk_qty");
			final int insStkQtyColumn = ih.getColumnIndex("ins_stk_qty");
			final int insStkQtylColumn = ih.getColumnIndex("ins_stk_qty_l");
			final int comStkQtyColumn = ih.getColumnIndex("com_stk_qty");
			final int updateDateColumn = ih.getColumnIndex("update_date");
			final int insProdQtyLColumn = ih.getColumnIndex("ins_prod_qty_l");
			final int comSalQtyLColumn = ih.getColumnIndex("com_sal_qty_l");
			final int icStkQtyLColumn = ih.getColumnIndex("ic_stk_qty_l");
			final int comSalAmtLColumn = ih.getColumnIndex("com_sal_amt_l");
			final int comGrosProfColumn = ih.getColumnIndex("com_gros_prof");
			final int comGrosProfLColumn = ih.getColumnIndex("com_gros_prof_l");

			// Each index is found by the exact column name, so a name that differs from the
			// table's column breaks that binding.
			final int ins_prod_qty_y_a = ih.getColumnIndex("ins_prod_qty_y_a");
			final int ins_prod_qty_y_a_l = ih
					.getColumnIndex("ins_prod_qty_y_a_l");
			final int ins_sal_qty_y_a = ih.getColumnIndex("ins_sal_qty_y_a");
			final int ins_sal_qty_y_a_l = ih
					.getColumnIndex("ins_sal_qty_y_a_l");
			final int ins_sal_amt_y_a = ih.getColumnIndex("ins_sal_amt_y_a");
			final int ins_sal_amt_y_a_l = ih
					.getColumnIndex("ins_sal_amt_y_a_l");
			final int ins_unit_stru_y_a = ih
					.getColumnIndex("ins_unit_stru_y_a");
			final int ins_unit_stru_y_a_l = ih
					.getColumnIndex("ins_unit_stru_y_a_l");
			final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_qty_y_a_l = ih
					.getColumnIndex("com_sal_qty_y_a_l");
			final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
			final int com_sal_amt_y_a_l = ih
					.getColumnIndex("com_sal_amt_y_a_l");
			final int com_unit_stru_y_a = ih
					.getColumnIndex("com_unit_stru_y_a");
			final int com_unit_stru_y_a_l = ih
					.getColumnIndex("com_unit_stru_y_a_l");
			final int com_stk_qty_l = ih.getColumnIndex("com_stk_qty_l");

			final int ins_sal_qty = ih.getColumnIndex("ins_sal_qty");
			final int ins_sal_amt = ih.getColumnIndex("ins_sal_amt");
			final int ins_unit_stru = ih.getColumnIndex("ins_unit_stru");
			final int com_unit_stru = ih.getColumnIndex("com_unit_stru");
			final int ins_sal_qty_l = ih.getColumnIndex("ins_sal_qty_l");
			final int ins_sal_amt_l = ih.getColumnIndex("ins_sal_amt_l");
			final int ins_unit_stru_l = ih.getColumnIndex("ins_unit_stru_l");
			final int com_unit_stru_l = ih.getColumnIndex("com_unit_stru_l");

			final int ins_zxsal_qty = ih.getColumnIndex("ins_zxsal_qty");
			final int ins_zxsal_qty_l = ih.getColumnIndex("ins_zxsal_qty_l");
			final int ins_zxsal_qty_y_a = ih
					.getColumnIndex("ins_zxsal_qty_y_a");
			final int ins_zxsal_qty_y_a_l = ih
					.getColumnIndex("ins_zxsal_qty_y_a_l");
			final int ins_zxsal_amt = ih.getColumnIndex("ins_zxsal_amt");
			final int ins_zxsal_amt_l = ih.getColumnIndex("ins_zxsal_amt_l");
			final int ins_zxsal_amt_y_a = ih
					.getColumnIndex("ins_zxsal_amt_y_a");
			final int ins_zxsal_amt_y_a_l = ih
					.getColumnIndex("ins_zxsal_amt_y_a_l");

			final int ins_hgsal_qty = ih.getColumnIndex("ins_hgsal_qty");
			final int ins_hgsal_qty_l = ih.getColumnIndex("ins_hgsal_qty_l");
			final int ins_hgsal_qty_y_a = ih
					.getColumnIndex("ins_hgsal_qty_y_a");
			final int ins_hgsal_qty_y_a_l = ih
					.getColumnIndex("ins_hgsal_qty_y_a_l");
			final int ins_hgsal_amt = ih.getColumnIndex("ins_hgsal_amt");
			final int ins_hgsal_amt_l = ih.getColumnIndex("ins_hgsal_amt_l");
			final int ins_hgsal_amt_y_a = ih
					.getColumnIndex("ins_hgsal_amt_y_a");
			final int ins_hgsal_amt_y_a_l = ih
					.getColumnIndex("ins_hgsal_amt_y_a_l");
			final int ins_rat = ih.getColumnIndex("ins_rat");
			final int ins_rat_l = ih.getColumnIndex("ins_rat_l");

			// For example, a list of 12 items runs 12 prepare, bind and execute cycles, producing
			// 12 new rows after the clear.
			for (int i = 0; i < dStats.size(); i++) {
				MStatItem item = dStats.get(i);
				// Starts a fresh row so that values bound for the previous item are not carried
				// into this one.
				ih.prepareForInsert();
				// Each column of the row is bound from the matching getter; the mapping is by
				// index, so pairing an index with the wrong getter stores a value in the wrong
				// column without any error.
				ih.bind(yColumn, item.getY());
				ih.bind(mColumn, item.getM());
				ih.bind(insProdQtyColumn, item.getIns_prod_qty());
				ih.bind(comSalQtyColumn, item.getCom_sal_qty());
				ih.bind(comSalAmtColumn, item.getCom_sal_amt());
				ih.bind(icStkQtyColumn, item.getIc_stk_qty());
				ih.bind(insStkQtyColumn, item.getIns_stk_qty());
				ih.bind(insStkQtylColumn, item.getIns_stk_qty_l());
				ih.bind(comStkQtyColumn, item.getCom_stk_qty());
				ih.bind(updateDateColumn, item.getUpdate_date());
				ih.bind(insProdQtyLColumn, item.getIns_prod_qty_l());
				ih.bind(comSalQtyLColumn, item.getCom_sal_qty_l());
				ih.bind(icStkQtyLColumn, item.getIc_stk_qty_l());
				ih.bind(comSalAmtLColumn, item.getCom_sal_amt_l());
				ih.bind(comGrosProfColumn, item.getCom_gros_prof());
				ih.bind(comGrosProfLColumn, item.getCom_gros_prof_l());

				ih.bind(ins_prod_qty_y_a, item.getIns_prod_qty_y_a());
				ih.bind(ins_prod_qty_y_a_l, item.getIns_prod_qty_y_a_l());
				ih.bind(ins_sal_qty_y_a, item.getIns_sal_qty_y_a());
				ih.bind(ins_sal_qty_y_a_l, item.getIns_sal_qty_y_a_l());
				ih.bind(ins_sal_amt_y_a, item.getIns_sal_amt_y_a());
				ih.bind(ins_sal_amt_y_a_l, item.getIns_sal_amt_y_a_l());
				ih.bind(ins_unit_stru_y_a, item.getIns_unit_stru_y_a());
				ih.bind(ins_unit_stru_y_a_l, item.getIns_unit_stru_y_a_l());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
				ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
				ih.bind(com_sal_amt_y_a_l, item.getCom_sal_amt_y_a_l());
				ih.bind(com_unit_stru_y_a, item.getCom_unit_stru_y_a());
				ih.bind(com_unit_stru_y_a_l, item.getCom_unit_stru_y_a_l());
				ih.bind(com_stk_qty_l, item.getCom_stk_qty_l());

				ih.bind(ins_sal_qty, item.getIns_sal_qty());
				ih.bind(ins_sal_amt, item.getIns_sal_amt());
				ih.bind(ins_unit_stru, item.getIns_unit_stru());
				ih.bind(com_unit_stru, item.getCom_unit_stru());
				ih.bind(ins_sal_qty_l, item.getIns_sal_qty_l());
				ih.bind(ins_sal_amt_l, item.getIns_sal_amt_l());
				ih.bind(ins_unit_stru_l, item.getIns_unit_stru_l());
				ih.bind(com_unit_stru_l, item.getCom_unit_stru_l());

				ih.bind(ins_zxsal_qty, item.getIns_zxsal_qty());
				ih.bind(ins_zxsal_qty_l, item.getIns_zxsal_qty_l());
				ih.bind(ins_zxsal_qty_y_a, item.getIns_zxsal_qty_y_a());
				ih.bind(ins_zxsal_qty_y_a_l, item.getIns_zxsal_qty_y_a_l());
				ih.bind(ins_zxsal_amt, item.getIns_zxsal_amt());
				ih.bind(ins_zxsal_amt_l, item.getIns_zxsal_amt_l());
				ih.bind(ins_zxsal_amt_y_a, item.getIns_zxsal_amt_y_a());
				ih.bind(ins_zxsal_amt_y_a_l, item.getIns_zxsal_amt_y_a_l());

				ih.bind(ins_hgsal_qty, item.getIns_hgsal_qty());
				ih.bind(ins_hgsal_qty_l, item.getIns_hgsal_qty_l());
				ih.bind(ins_hgsal_qty_y_a, item.getIns_hgsal_qty_y_a());
				ih.bind(ins_hgsal_qty_y_a_l, item.getIns_hgsal_qty_y_a_l());
				ih.bind(ins_hgsal_amt, item.getIns_hgsal_amt());
				ih.bind(ins_hgsal_amt_l, item.getIns_hgsal_amt_l());
				ih.bind(ins_hgsal_amt_y_a, item.getIns_hgsal_amt_y_a());
				ih.bind(ins_hgsal_amt_y_a_l, item.getIns_hgsal_amt_y_a_l());
				ih.bind(ins_rat, item.getIns_rat());
				ih.bind(ins_rat_l, item.getIns_rat_l());

				// Inserts the row just bound; an SQLException here jumps to the catch block and
				// abandons the remaining items.
				ih.execute();

			}

			// Marks the transaction for commit; only reached when every row was inserted without
			// an SQLException.
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {

			// The error is only printed; the caller gets no exception and cannot tell that the
			// rollback left the old rows in place.
			e.printStackTrace();
		} finally {
			// Runs on every path, committing when the transaction was marked successful and
			// rolling back otherwise.
			dao.open().endTransaction();
		}
	}

	/**
	 * Returns one new MStatItem per table row, reading every column as a string by its name. Rows
	 * come back ordered by year, then month, both descending, so the latest month of the latest
	 * year is first. An empty table yields an empty list, never null.
	 */
	public ArrayList<MStatItem> queryAll() {
		ArrayList<MStatItem> dStats = new ArrayList<MStatItem>();
		// Passing null for columns and selection selects all columns of all rows; SQLite matches
		// column names regardless of case, so "Y" and "M" in the ordering refer to the y and m
		// columns.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				"Y desc,M desc");
		// moveToNext advances before the first read and returns false once the last row is passed,
		// so the loop body runs exactly once per row.
		while (cursor.moveToNext()) {
			MStatItem item = new MStatItem();
			// Column positions are looked up by name on each row, so the set calls do not depend
			// on the order of columns in the table.
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setIns_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty")));
			item.setCom_sal_qty(cursor.getString(cursor
					.getColumnIndex("com_sal_qty")));
			item.setCom_sal_amt(cursor.getString(cursor
					.getColumnIndex("com_sal_amt")));
			item.setIc_stk_qty(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty")));
			item.setIns_stk_qty(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty")));
			item.setIns_stk_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_l")));
			item.setCom_stk_qty(cursor.getString(cursor
					.getColumnIndex("com_stk_qty")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setIns_prod_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_l")));
			item.setCom_sal_qty_l(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_l")));
			item.setIc_stk_qty_l(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty_l")));
			item.setCom_sal_amt_l(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_l")));

			item.setIns_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_l")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_l")));
			item.setIns_unit_stru_y_a(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a")));
			item.setIns_unit_stru_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a_l")));
			item.setCom_unit_stru_y_a(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a")));
			item.setCom_unit_stru_y_a_l(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a_l")));
			item.setCom_stk_qty_l(cursor.getString(cursor
					.getColumnIndex("com_stk_qty_l")));
			item.setCom_gros_prof(cursor.getString(cursor
					.getColumnIndex("com_gros_prof")));
			item.setCom_gros_prof_l(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_l")));

			item.setIns_sal_qty(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty")));
			item.setIns_sal_amt(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt")));
			item.setIns_unit_stru(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru")));
			item.setCom_unit_stru(cursor.getString(cursor
					.getColumnIndex("com_unit_stru")));
			item.setIns_sal_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_l")));
			item.setIns_sal_amt_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_l")));
			item.setIns_unit_stru_l(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_l")));
			item.setCom_unit_stru_l(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_l")));

			item.setIns_zxsal_qty(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_qty")));
			item.setIns_zxsal_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_qty_l")));
			item.setIns_zxsal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_qty_y_a")));
			item.setIns_zxsal_qty_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_qty_y_a_l")));
			item.setIns_zxsal_amt(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_amt")));
			item.setIns_zxsal_amt_l(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_amt_l")));
			item.setIns_zxsal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_amt_y_a")));
			item.setIns_zxsal_amt_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_zxsal_amt_y_a_l")));

			item.setIns_hgsal_qty(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_qty")));
			item.setIns_hgsal_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_qty_l")));
			item.setIns_hgsal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_qty_y_a")));
			item.setIns_hgsal_qty_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_qty_y_a_l")));
			item.setIns_hgsal_amt(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_amt")));
			item.setIns_hgsal_amt_l(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_amt_l")));
			item.setIns_hgsal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_amt_y_a")));
			item.setIns_hgsal_amt_y_a_l(cursor.getString(cursor
					.getColumnIndex("ins_hgsal_amt_y_a_l")));

			item.setIns_rat(cursor.getString(cursor.getColumnIndex("ins_rat")));
			item.setIns_rat_l(cursor.getString(cursor
					.getColumnIndex("ins_rat_l")));

			// Each item is added in cursor order, which keeps the descending year and month order
			// in the returned list.
			dStats.add(item);
		}
		if (cursor != null) {
			// Releases the cursor once all rows have been copied into items.
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Adds a single row from getValues without clearing the table first, unlike insertList;
	 * whether a second row with the same y and m is accepted depends on the table's own
	 * constraints.
	 */
	public void insert(MStatItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Deletes every row whose y and m both equal the item's values, so an item is identified by
	 * its year and month alone and all its other fields are ignored.
	 */
	public void delete(MStatItem item) {
		// String.valueOf turns a null year or month into the text "null", so such an item matches
		// only rows that literally hold that text, not rows where the column is SQL NULL.
		dao.delete(table, "y=? and m=?", new String[] {
				String.valueOf(item.getY()), String.valueOf(item.getM()) });

	}

	/**
	 * Builds a column-to-value map for one item, used by insert. ContentValues is keyed by column
	 * name, so the order of the put calls does not matter, but each key must exactly match a table
	 * column.
	 */
	public ContentValues getValues(MStatItem item) {
		ContentValues values = new ContentValues();
		// Each put stores the getter's value under the same column name that insertList binds and
		// queryAll reads.
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("ins_prod_qty", item.getIns_prod_qty());
		values.put("com_sal_qty", item.getCom_sal_qty());
		values.put("com_sal_amt", item.getCom_sal_amt());
		values.put("ic_stk_qty", item.getIc_stk_qty());
		values.put("ins_stk_qty", item.getIns_stk_qty());
		values.put("ins_stk_qty_l", item.getIns_stk_qty_l());
		values.put("com_stk_qty", item.getCom_stk_qty());
		values.put("update_date", item.getUpdate_date());
		values.put("ins_prod_qty_l", item.getIns_prod_qty_l());
		values.put("com_sal_qty_l", item.getCom_sal_qty_l());
		values.put("ic_stk_qty_l", item.getIc_stk_qty_l());
		values.put("com_sal_amt_l", item.getCom_sal_amt_l());
		values.put("com_gros_prof", item.getCom_gros_prof());
		values.put("com_gros_prof_l", item.getCom_gros_prof_l());

		values.put("ins_sal_qty", item.getIns_sal_qty());
		values.put("ins_sal_amt", item.getIns_sal_amt());
		values.put("ins_unit_stru", item.getIns_unit_stru());
		values.put("com_unit_stru", item.getCom_unit_stru());
		values.put("ins_sal_qty_l", item.getIns_sal_qty_l());
		values.put("ins_sal_amt_l", item.getIns_sal_amt_l());
		values.put("ins_unit_stru_l", item.getIns_unit_stru_l());
		values.put("com_unit_stru_l", item.getCom_unit_stru_l());

		values.put("ins_zxsal_qty", item.getIns_zxsal_qty());
		values.put("ins_zxsal_qty_l", item.getIns_zxsal_qty_l());
		values.put("ins_zxsal_qty_y_a", item.getIns_zxsal_qty_y_a());
		values.put("ins_zxsal_qty_y_a_l", item.getIns_zxsal_qty_y_a_l());
		values.put("ins_zxsal_amt", item.getIns_zxsal_amt());
		values.put("ins_zxsal_amt_l", item.getIns_zxsal_amt_l());
		values.put("ins_zxsal_amt_y_a", item.getIns_zxsal_amt_y_a());
		values.put("ins_zxsal_amt_y_a_l", item.getIns_zxsal_amt_y_a_l());

		values.put("ins_hgsal_qty", item.getIns_hgsal_qty());
		values.put("ins_hgsal_qty_l", item.getIns_hgsal_qty_l());
		values.put("ins_hgsal_qty_y_a", item.getIns_hgsal_qty_y_a());
		values.put("ins_hgsal_qty_y_a_l", item.getIns_hgsal_qty_y_a_l());
		values.put("ins_hgsal_amt", item.getIns_hgsal_amt());
		values.put("ins_hgsal_amt_l", item.getIns_hgsal_amt_l());
		values.put("ins_hgsal_amt_y_a", item.getIns_hgsal_amt_y_a());
		values.put("ins_hgsal_amt_y_a_l", item.getIns_hgsal_amt_y_a_l());

		values.put("ins_rat", item.getIns_rat());

		values.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
		values.put("ins_prod_qty_y_a_l", item.getIns_prod_qty_y_a_l());
		values.put("ins_sal_qty_y_a", item.getIns_sal_qty_y_a());
		values.put("ins_sal_qty_y_a_l", item.getIns_sal_qty_y_a_l());
		values.put("ins_sal_amt_y_a", item.getIns_sal_amt_y_a());
		values.put("ins_sal_amt_y_a_l", item.getIns_sal_amt_y_a_l());
		values.put("ins_unit_stru_y_a", item.getIns_unit_stru_y_a());
		values.put("ins_unit_stru_y_a_l", item.getIns_unit_stru_y_a_l());
		values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
		values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
		values.put("com_unit_stru_y_a", item.getCom_unit_stru_y_a());
		values.put("com_unit_stru_y_a_l", item.getCom_unit_stru_y_a_l());

		values.put("com_stk_qty_l", item.getCom_stk_qty_l());
		values.put("ins_rat_l", item.getIns_rat_l());

		// The returned map is created fresh on each call, so callers can change it without
		// affecting later calls.
		return values;
	}
}
