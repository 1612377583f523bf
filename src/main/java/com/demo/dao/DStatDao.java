/*
 * Mirrors lists of DStatItem objects into one SQLite table and back, copying 79 named columns
 * field by field between each row and the item's getters and setters. insertList replaces the
 * batch in one transaction through an InsertHelper, queryAll and queryAllOrderByDate rebuild a
 * fresh item for each row, and insert, delete and getValues work on a single item. Every database
 * call goes through the BaseDao taken in the constructor, using its open() result for transactions
 * and queries and its own helper methods for the rest. The column names are spelled out four
 * separate times, in insertList, in both query methods and in getValues, so a column added to the
 * table must be added in all four places by hand.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import com.demo.bean.DStatItem;

import java.util.ArrayList;

public class DStatDao implements IDao<DStatItem> {
	/**
	 * The only table any method here reads or writes; being static it is shared by every instance,
	 * so changing it redirects them all at once.
	 */
	private static String table = "ma_t_app_d_stat";
	/**
	 * Set once in the constructor and used by every method: open() supplies the database for
	 * transactions and queries, while clearFeedTable, getInsertHelper, insert and delete are
	 * called on it directly.
	 */
	private BaseDao dao;
	/**
	 * The DAO keeps no state apart from this BaseDao, which it obtains from BaseDao.initialize
	 * with the caller's context.
	 */
	public DStatDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	/**
	 * Marked as an override, so its signature must stay in step with IDao. It starts a
	 * transaction, calls clearFeedTable, then inserts one row per item in list order, and it marks
	 * the transaction successful only after the last row. Any exception before that mark leaves
	 * the work unmarked, so endTransaction rolls it back. An empty list still runs clearFeedTable
	 * and commits with no new rows. A null list throws NullPointerException at the loop; that is
	 * not a SQLException, so it escapes after the rollback in finally.
	 */
	@Override
	public void insertList(ArrayList<DStatItem> dStats) {
		// Beginning before clearFeedTable means the clearing and the inserts are committed or
		// rolled back together, provided clearFeedTable works on the same database that open()
		// returns.
		dao.open().beginTransaction();// 手动设置开始事务
		try {
			// Called once per batch, before any row is bound; the loop below only adds rows and
			// never removes any, so whatever clearFeedTable leaves in the table stays beside the
			// new rows.
			dao.clearFeedTable(table);
			// The helper prepares a single INSERT for the table and reuses it for every item, so
			// no ContentValues is built per row the way insert does it.
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// Each name is resolved once, outside the loop, to its slot in the helper's statement,
			// so the per-row work is only binding. InsertHelper.getColumnIndex throws
			// IllegalArgumentException for a name the table lacks; that exception is not caught
			// below, so one renamed or missing column aborts the whole batch and the transaction
			// rolls back.
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int date = ih.getColumnIndex("date");
			final int ins_prod_qty = ih.getColumnIndex("ins_prod_qty");
			final int ins_prod_qty_m_a = ih.getColumnIndex("ins_prod_qty_m_a");
			final int ins_prod_qty_y_a = ih.getColumnIndex("ins_prod_qty_y_a");
			final int ins_prod_qty_l = ih.getColumnIndex("ins_prod_qty_l");
			final int ins_prod_sche = ih.getColumnIndex("ins_prod_sche");
			final int ins_prod_qty_y_a_gr = ih.getColumnIndex("ins_prod_qty_y_a_gr");
			final int ins_prod_qty_gq = ih.getColumnIndex("ins_prod_qty_gq");
			final int ins_prod_qty_m_a_gq = ih.getColumnIndex("ins_prod_qty_m_a_gq");
			final int ins_prod_qty_y_a_gq = ih.getColumnIndex("ins_prod_qty_y_a_gq");
			final int ins_plan_prod_qty = ih.getColumnIndex("ins_plan_prod_qty");
			final int com_sal_qty = ih.getColumnIndex("com_sal_qty");
			final int com_sal_qty_m_a = ih.getColumnIndex("com_sal_qty_m_a");
			final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
			final int com_sal_sche = ih.getColumnIndex("com_sal_sche");
			final int com_sal_qty_y_a_gr = ih.getColumnIndex("com_sal_qty_y_a_gr");
			final int com_sal_qty_gq = ih.getColumnIndex("com_sal_qty_gq");
			final int com_sal_qty_m_a_gq = ih.getColumnIndex("com_sal_qty_m_a_gq");
			final int com_sal_qty_y_a_gq = ih.getColumnIndex("com_sal_qty_y_a_gq");
			final int com_plan_sal_qty = ih.getColumnIndex("com_plan_sal_qty");
			final int com_sal_amt = ih.getColumnIndex("com_sal_amt");
			final int com_sal_amt_m_a = ih.getColumnIndex("com_sal_amt_m_a");
			final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
			final int com_sal_amt_l = ih.getColumnIndex("com_sal_amt_l");
			final int com_sal_amt_y_a_gr = ih.getColumnIndex("com_sal_amt_y_a_gr");
			final int com_sal_amt_gq = ih.getColumnIndex("com_sal_amt_gq");
			final int com_sal_amt_m_a_gq = ih.getColumnIndex("com_sal_amt_m_a_gq");
			final int com_sal_amt_y_a_gq = ih.getColumnIndex("com_sal_amt_y_a_gq");
			final int ic_stk_qty = ih.getColumnIndex("ic_stk_qty");
			final int ins_stk_qty = ih.getColumnIndex("ins_stk_qty");
			final int com_stk_qty = ih.getColumnIndex("com_stk_qty");
			final int transit_qty = ih.getColumnIndex("transit_qty");
			final int ic_stk_qty_l = ih.getColumnIndex("ic_stk_qty_l");
			final int ic_stk_qty_gq = ih.getColumnIndex("ic_stk_qty_gq");
			final int ins_stk_qty_gq = ih.getColumnIndex("ins_stk_qty_gq");
			final int com_stk_qty_gq = ih.getColumnIndex("com_stk_qty_gq");
			final int com_gros_prof = ih.getColumnIndex("com_gros_prof");
			final int com_gros_prof_l = ih.getColumnIndex("com_gros_prof_l");
			final int com_gros_prof_y_a = ih.getColumnIndex("com_gros_prof_y_a");
			final int com_gros_prof_y_a_gr = ih.getColumnIndex("com_gros_prof_y_a_gr");
			final int com_gros_prof_m_a = ih.getColumnIndex("com_gros_prof_m_a");
			final int com_gros_prof_gq = ih.getColumnIndex("com_gros_prof_gq");
			final int com_gros_prof_m_a_gq = ih.getColumnIndex("com_gros_prof_m_a_gq");
			final int com_gros_prof_y_a_gq = ih.getColumnIndex("com_gros_prof_y_a_gq");
			final int ins_sal_qty = ih.getColumnIndex("ins_sal_qty");
			final int ins_sal_qty_m_a = ih.getColumnIndex("ins_sal_qty_m_a");
			final int ins_sal_qty_y_a = ih.getColumnIndex("ins_sal_qty_y_a");
			final int ins_sal_qty_l = ih.getColumnIndex("ins_sal_qty_l");
			final int ins_sal_qty_gq = ih.getColumnIndex("ins_sal_qty_gq");
			final int ins_sal_qty_m_a_gq = ih.getColumnIndex("ins_sal_qty_m_a_gq");
			final int ins_sal_qty_y_a_gq = ih.getColumnIndex("ins_sal_qty_y_a_gq");
			final int ins_sal_qty_y_a_gr = ih.getColumnIndex("ins_sal_qty_y_a_gr");
			final int ins_sal_amt = ih.getColumnIndex("ins_sal_amt");
			final int ins_sal_amt_m_a = ih.getColumnIndex("ins_sal_amt_m_a");
			final int ins_sal_amt_y_a = ih.getColumnIndex("ins_sal_amt_y_a");
			final int ins_sal_amt_l = ih.getColumnIndex("ins_sal_amt_l");
			final int ins_sal_amt_gq = ih.getColumnIndex("ins_sal_amt_gq");
			final int ins_sal_amt_m_a_gq = ih.getColumnIndex("ins_sal_amt_m_a_gq");
			final int ins_sal_amt_y_a_gq = ih.getColumnIndex("ins_sal_amt_y_a_gq");
			final int ins_sal_amt_y_a_gr = ih.getColumnIndex("ins_sal_amt_y_a_gr");
			final int ins_unit_stru = ih.getColumnIndex("ins_unit_stru");
			final int ins_unit_stru_m_a = ih.getColumnIndex("ins_unit_stru_m_a");
			final int ins_unit_stru_y_a = ih.getColumnIndex("ins_unit_stru_y_a");
			final int ins_unit_stru_l = ih.getColumnIndex("ins_unit_stru_l");
			final int ins_unit_stru_gq = ih.getColumnIndex("ins_unit_stru_gq");
			final int ins_unit_stru_m_a_gq = ih.getColumnIndex("ins_unit_stru_m_a_gq");
			final int ins_unit_stru_y_a_gq = ih.getColumnIndex("ins_unit_stru_y_a_gq");
			final int ins_unit_stru_y_a_gr = ih.getColumnIndex("ins_unit_stru_y_a_gr");
			final int com_unit_stru = ih.getColumnIndex("com_unit_stru");
			final int com_unit_stru_m_a = ih.getColumnIndex("com_unit_stru_m_a");
			final int com_unit_stru_y_a = ih.getColumnIndex("com_unit_stru_y_a");
			final int com_unit_stru_l = ih.getColumnIndex("com_unit_stru_l");
			final int com_unit_stru_gq = ih.getColumnIndex("com_unit_stru_gq");
			final int com_unit_stru_m_a_gq = ih.getColumnIndex("com_unit_stru_m_a_gq");
			final int com_unit_stru_y_a_gq = ih.getColumnIndex("com_unit_stru_y_a_gq");
			final int com_unit_stru_y_a_gr = ih.getColumnIndex("com_unit_stru_y_a_gr");
			// Rows go in list order, one per item; nothing here filters out repeated items, so
			// duplicates in the list become separate rows unless the table's schema rejects them.
			for (int i = 0; i < dStats.size(); i++) {
				DStatItem item = dStats.get(i);
				// prepareForInsert clears the bindings left from the previous item, so a column
				// that this iteration failed to bind is written as NULL rather than inheriting the
				// last row's value.
				ih.prepareForInsert();
				// Each bind pairs a slot found above with one getter, and the bind overload
				// follows that getter's return type. The order of these calls is free, but the
				// pairing is not: swapping two getters writes each value into the other column,
				// and nothing here would notice.
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(date, item.getDate());
				ih.bind(ins_prod_qty, item.getIns_prod_qty());
				ih.bind(ins_prod_qty_m_a, item.getIns_prod_qty_m_a());
				ih.bind(ins_prod_qty_y_a, item.getIns_prod_qty_y_a());
				ih.bind(ins_prod_qty_l, item.getIns_prod_qty_l());
				ih.bind(ins_prod_sche, item.getIns_prod_sche());
				ih.bind(ins_prod_qty_y_a_gr, item.getIns_prod_qty_y_a_gr());
				ih.bind(ins_prod_qty_gq, item.getIns_prod_qty_gq());
				ih.bind(ins_prod_qty_m_a_gq, item.getIns_prod_qty_m_a_gq());
				ih.bind(ins_prod_qty_y_a_gq, item.getIns_prod_qty_y_a_gq());
				ih.bind(ins_plan_prod_qty, item.getIns_plan_prod_qty());
				// The com_sal groups follow the same pattern as the ins_prod group above; a slot
				// that is looked up but never bound in this loop is inserted as NULL because of
				// prepareForInsert.
				ih.bind(com_sal_qty, item.getCom_sal_qty());
				ih.bind(com_sal_qty_m_a, item.getCom_sal_qty_m_a());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
				ih.bind(com_sal_sche, item.getCom_sal_sche());
				ih.bind(com_sal_qty_y_a_gr, item.getCom_sal_qty_y_a_gr());
				ih.bind(com_sal_qty_gq, item.getCom_sal_qty_gq());
				ih.bind(com_sal_qty_m_a_gq, item.getCom_sal_qty_m_a_gq());
				ih.bind(com_sal_qty_y_a_gq, item.getCom_sal_qty_y_a_gq());
				ih.bind(com_plan_sal_qty, item.getCom_plan_sal_qty());
				ih.bind(com_sal_amt, item.getCom_sal_amt());
				ih.bind(com_sal_amt_m_a, item.getCom_sal_amt_m_a());
				ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
				ih.bind(com_sal_amt_l, item.getCom_sal_amt_l());
				ih.bind(com_sal_amt_y_a_gr, item.getCom_sal_amt_y_a_gr());
				ih.bind(com_sal_amt_gq, item.getCom_sal_amt_gq());
				ih.bind(com_sal_amt_m_a_gq, item.getCom_sal_amt_m_a_gq());
				ih.bind(com_sal_amt_y_a_gq, item.getCom_sal_amt_y_a_gq());
				ih.bind(ic_stk_qty, item.getIc_stk_qty());
				ih.bind(ins_stk_qty, item.getIns_stk_qty());
				ih.bind(com_stk_qty, item.getCom_stk_qty());
				ih.bind(transit_qty, item.getTransit_qty());
				ih.bind(ic_stk_qty_l, item.getIc_stk_qty_l());
				ih.bind(ic_stk_qty_gq, item.getIc_stk_qty_gq());
				ih.bind(ins_stk_qty_gq, item.getIns_stk_qty_gq());
				ih.bind(com_stk_qty_gq, item.getCom_stk_qty_gq());
				ih.bind(com_gros_prof, item.getCom_gros_prof());
				ih.bind(com_gros_prof_l, item.getCom_gros_prof_l());
				ih.bind(com_gros_prof_y_a, item.getCom_gros_prof_y_a());
				ih.bind(com_gros_prof_y_a_gr, item.getCom_gros_prof_y_a_gr());
				ih.bind(com_gros_prof_m_a, item.getCom_gros_prof_m_a());
				ih.bind(com_gros_prof_gq, item.getCom_gros_prof_gq());
				ih.bind(com_gros_prof_m_a_gq, item.getCom_gros_prof_m_a_gq());
				ih.bind(com_gros_prof_y_a_gq, item.getCom_gros_prof_y_a_gq());
				ih.bind(ins_sal_qty, item.getIns_sal_qty());
				ih.bind(ins_sal_qty_m_a, item.getIns_sal_qty_m_a());
				ih.bind(ins_sal_qty_y_a, item.getIns_sal_qty_y_a());
				Log.e("fuck", item.getIns_sal_qty_y_a() + "item.getIns_sal_qty_y_a");
				ih.bind(ins_sal_qty_l, item.getIns_sal_qty_l());
				ih.bind(ins_sal_qty_gq, item.getIns_sal_qty_gq());
				ih.bind(ins_sal_qty_m_a_gq, item.getIns_sal_qty_m_a_gq());
				ih.bind(ins_sal_qty_y_a_gq, item.getIns_sal_qty_y_a_gq());
				ih.bind(ins_sal_qty_y_a_gr, item.getIns_sal_qty_y_a_gr());
				ih.bind(ins_sal_amt, item.getIns_sal_amt());
				ih.bind(ins_sal_amt_m_a, item.getIns_sal_amt_m_a());
				ih.bind(ins_sal_amt_y_a, item.getIns_sal_amt_y_a());
				ih.bind(ins_sal_amt_l, item.getIns_sal_amt_l());
				ih.bind(ins_sal_amt_gq, item.getIns_sal_amt_gq());
				ih.bind(ins_sal_amt_m_a_gq, item.getIns_sal_amt_m_a_gq());
				ih.bind(ins_sal_amt_y_a_gq, item.getIns_sal_amt_y_a_gq());
				ih.bind(ins_sal_amt_y_a_gr, item.getIns_sal_amt_y_a_gr());
				ih.bind(ins_unit_stru, item.getIns_unit_stru());
				ih.bind(ins_unit_stru_m_a, item.getIns_unit_stru_m_a());
				ih.bind(ins_unit_stru_y_a, item.getIns_unit_stru_y_a());
				ih.bind(ins_unit_stru_l, item.getIns_unit_stru_l());
				ih.bind(ins_unit_stru_gq, item.getIns_unit_stru_gq());
				ih.bind(ins_unit_stru_m_a_gq, item.getIns_unit_stru_m_a_gq());
				ih.bind(ins_unit_stru_y_a_gq, item.getIns_unit_stru_y_a_gq());
				ih.bind(ins_unit_stru_y_a_gr, item.getIns_unit_stru_y_a_gr());
				ih.bind(com_unit_stru, item.getCom_unit_stru());
				ih.bind(com_unit_stru_m_a, item.getCom_unit_stru_m_a());
				ih.bind(com_unit_stru_y_a, item.getCom_unit_stru_y_a());
				ih.bind(com_unit_stru_l, item.getCom_unit_stru_l());
				ih.bind(com_unit_stru_gq, item.getCom_unit_stru_gq());
				ih.bind(com_unit_stru_m_a_gq, item.getCom_unit_stru_m_a_gq());
				ih.bind(com_unit_stru_y_a_gq, item.getCom_unit_stru_y_a_gq());
				ih.bind(com_unit_stru_y_a_gr, item.getCom_unit_stru_y_a_gr());
				// Runs the prepared INSERT with everything bound since prepareForInsert, adding
				// the row for this item before the loop moves to the next one.
				ih.execute();
			}
			// Reached only when every item went in without an exception; setting the mark here and
			// not earlier is what lets a failure partway through undo the clearing together with
			// the rows already written.
			dao.open().setTransactionSuccessful();// 设置事务结束标记
		} catch (SQLException e) {
			// A SQLException is printed and not rethrown, so the caller returns normally; the
			// success mark was never set, so endTransaction in finally discards the batch.
			e.printStackTrace();
		} finally {
			// Runs on every path that entered the try, so the transaction begun at the top is
			// always closed; it commits when the mark was set and rolls back otherwise.
			dao.open().endTransaction();
		}
	}

	/**
	 * Reads every row of the table with all columns and no filter, turning each row into a new
	 * DStatItem. No ORDER BY is given, so the rows come in whatever order SQLite's scan yields;
	 * queryAllOrderByDate is the variant with a defined order. An empty table gives an empty list,
	 * never null.
	 */
	public ArrayList<DStatItem> queryAll() {
		ArrayList<DStatItem> dStats = new ArrayList<DStatItem>();
		// The six nulls after the table name mean all columns, no WHERE clause, no selection
		// arguments, no GROUP BY, no HAVING and no ORDER BY.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		// A new cursor sits before the first row, so the first moveToNext lands on row 0 and the
		// loop stops when it returns false; an empty result skips the body entirely.
		while (cursor.moveToNext()) {
			// Every column is read with getString, so SQLite hands each stored value over as text;
			// for example an INTEGER 120 arrives as "120" and a REAL 1.5 as "1.5", and the item's
			// fields receive these strings.
			DStatItem item = new DStatItem();
			// Each column's position is looked up by name on every row rather than once before the
			// loop. getColumnIndex returns -1 for a name not in the result, and reading index -1
			// fails, so every name below must exist in the table.
			item.setY(cursor.getString(cursor
					.getColumnIndex("y")));
			item.setM(cursor.getString(cursor
					.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor
					.getColumnIndex("date")));
			item.setIns_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_m_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_m_a")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_l")));
			item.setIns_prod_sche(cursor.getString(cursor
					.getColumnIndex("ins_prod_sche")));
			item.setIns_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIns_prod_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_gq")));
			item.setIns_prod_qty_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_m_a_gq")));
			item.setIns_prod_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gq")));
			item.setIns_plan_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_plan_prod_qty")));
			item.setCom_sal_qty(cursor.getString(cursor
					.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_m_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_m_a")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_l(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_sche(cursor.getString(cursor
					.getColumnIndex("com_sal_sche")));
			item.setCom_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_qty_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_gq")));
			item.setCom_sal_qty_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_m_a_gq")));
			item.setCom_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gq")));
			item.setCom_plan_sal_qty(cursor.getString(cursor
					.getColumnIndex("com_plan_sal_qty")));
			item.setCom_sal_amt(cursor.getString(cursor
					.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_m_a(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_m_a")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_l(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setCom_sal_amt_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_gq")));
			item.setCom_sal_amt_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_m_a_gq")));
			item.setCom_sal_amt_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a_gq")));
			// These reads mirror insertList's binds name for name, so a value written under a
			// column comes back into the field of the same name.
			item.setIc_stk_qty(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty")));
			item.setIns_stk_qty(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty")));
			item.setCom_stk_qty(cursor.getString(cursor
					.getColumnIndex("com_stk_qty")));
			item.setTransit_qty(cursor.getString(cursor
					.getColumnIndex("transit_qty")));
			item.setIc_stk_qty_l(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty_l")));
			item.setIc_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty_gq")));
			item.setIns_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_gq")));
			item.setCom_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("com_stk_qty_gq")));
			item.setCom_gros_prof(cursor.getString(cursor
					.getColumnIndex("com_gros_prof")));
			item.setCom_gros_prof_l(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_l")));
			// The com_gros_prof fields are read in a different order from the binds in insertList;
			// each read goes by column name, so the order has no effect on the result.
			item.setCom_gros_prof_m_a(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_m_a")));
			item.setCom_gros_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_y_a_gr")));
			item.setCom_gros_prof_y_a(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_y_a")));
			item.setCom_gros_prof_gq(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_gq")));
			item.setCom_gros_prof_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_m_a_gq")));
			item.setCom_gros_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_y_a_gq")));
			item.setIns_sal_qty(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty")));
			item.setIns_sal_qty_m_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_m_a")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_l")));
			item.setIns_sal_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_gq")));
			item.setIns_sal_qty_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_m_a_gq")));
			item.setIns_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gq")));
			item.setIns_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gr")));
			item.setIns_sal_amt(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt")));
			item.setIns_sal_amt_m_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_m_a")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_l")));
			item.setIns_sal_amt_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_gq")));
			item.setIns_sal_amt_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_m_a_gq")));
			item.setIns_sal_amt_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gq")));
			item.setIns_sal_amt_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gr")));
			item.setIns_unit_stru(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru")));
			item.setIns_unit_stru_m_a(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_m_a")));
			item.setIns_unit_stru_y_a(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a")));
			item.setIns_unit_stru_l(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_l")));
			item.setIns_unit_stru_gq(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_gq")));
			item.setIns_unit_stru_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_m_a_gq")));
			item.setIns_unit_stru_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a_gq")));
			item.setIns_unit_stru_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a_gr")));
			item.setCom_unit_stru(cursor.getString(cursor
					.getColumnIndex("com_unit_stru")));
			item.setCom_unit_stru_m_a(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_m_a")));
			item.setCom_unit_stru_y_a(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a")));
			item.setCom_unit_stru_l(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_l")));
			item.setCom_unit_stru_gq(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_gq")));
			item.setCom_unit_stru_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_m_a_gq")));
			item.setCom_unit_stru_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a_gq")));
			item.setCom_unit_stru_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a_gr")));
			// Items are appended in cursor order, so the list follows the query's row order
			// exactly.
			dStats.add(item);
		}
		// Closed only after every row has been copied; the items hold their own string values, so
		// they stay usable once the cursor is closed.
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Identical row-to-item copy as queryAll, differing only in the ORDER BY on the date column.
	 * With no direction given the sort is ascending, and SQLite compares by stored type: if dates
	 * are stored as text they sort character by character, so "10" comes before "9" because '1'
	 * sorts before '9'. Rows sharing the same date come back in no defined order among themselves.
	 */
	public ArrayList<DStatItem> queryAllOrderByDate() {
		ArrayList<DStatItem> dStats = new ArrayList<DStatItem>();
		// The last argument becomes ORDER BY date; the other nulls keep all columns and all rows,
		// exactly as in queryAll.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				"date");
		// This loop body is a separate copy of queryAll's mapping, so any change to the columns
		// must be made in both loops.
		while (cursor.moveToNext()) {
			DStatItem item = new DStatItem();
			item.setY(cursor.getString(cursor
					.getColumnIndex("y")));
			item.setM(cursor.getString(cursor
					.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor
					.getColumnIndex("date")));
			item.setIns_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_m_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_m_a")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_l")));
			item.setIns_prod_sche(cursor.getString(cursor
					.getColumnIndex("ins_prod_sche")));
			item.setIns_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIns_prod_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_gq")));
			item.setIns_prod_qty_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_m_a_gq")));
			item.setIns_prod_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gq")));
			item.setIns_plan_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_plan_prod_qty")));
			item.setCom_sal_qty(cursor.getString(cursor
					.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_m_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_m_a")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_l(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_sche(cursor.getString(cursor
					.getColumnIndex("com_sal_sche")));
			item.setCom_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_qty_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_gq")));
			item.setCom_sal_qty_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_m_a_gq")));
			item.setCom_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gq")));
			item.setCom_plan_sal_qty(cursor.getString(cursor
					.getColumnIndex("com_plan_sal_qty")));
			item.setCom_sal_amt(cursor.getString(cursor
					.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_m_a(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_m_a")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_l(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setCom_sal_amt_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_gq")));
			item.setCom_sal_amt_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_m_a_gq")));
			item.setCom_sal_amt_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_amt_y_a_gq")));
			item.setIc_stk_qty(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty")));
			item.setIns_stk_qty(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty")));
			item.setCom_stk_qty(cursor.getString(cursor
					.getColumnIndex("com_stk_qty")));
			item.setTransit_qty(cursor.getString(cursor
					.getColumnIndex("transit_qty")));
			item.setIc_stk_qty_l(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty_l")));
			item.setIc_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("ic_stk_qty_gq")));
			item.setIns_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_gq")));
			item.setCom_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("com_stk_qty_gq")));
			item.setCom_gros_prof(cursor.getString(cursor
					.getColumnIndex("com_gros_prof")));
			item.setCom_gros_prof_l(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_l")));
			item.setCom_gros_prof_m_a(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_m_a")));
			item.setCom_gros_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_y_a_gr")));
			item.setCom_gros_prof_y_a(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_y_a")));
			item.setCom_gros_prof_gq(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_gq")));
			item.setCom_gros_prof_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_m_a_gq")));
			item.setCom_gros_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_gros_prof_y_a_gq")));
			item.setIns_sal_qty(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty")));
			item.setIns_sal_qty_m_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_m_a")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_l")));
			item.setIns_sal_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_gq")));
			item.setIns_sal_qty_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_m_a_gq")));
			item.setIns_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gq")));
			item.setIns_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gr")));
			item.setIns_sal_amt(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt")));
			item.setIns_sal_amt_m_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_m_a")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_l(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_l")));
			item.setIns_sal_amt_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_gq")));
			item.setIns_sal_amt_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_m_a_gq")));
			item.setIns_sal_amt_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gq")));
			item.setIns_sal_amt_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gr")));
			item.setIns_unit_stru(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru")));
			item.setIns_unit_stru_m_a(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_m_a")));
			item.setIns_unit_stru_y_a(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a")));
			item.setIns_unit_stru_l(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_l")));
			item.setIns_unit_stru_gq(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_gq")));
			item.setIns_unit_stru_m_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_m_a_gq")));
			item.setIns_unit_stru_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a_gq")));
			item.setIns_unit_stru_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_unit_stru_y_a_gr")));
			item.setCom_unit_stru(cursor.getString(cursor
					.getColumnIndex("com_unit_stru")));
			item.setCom_unit_stru_m_a(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_m_a")));
			item.setCom_unit_stru_y_a(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a")));
			item.setCom_unit_stru_l(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_l")));
			item.setCom_unit_stru_gq(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_gq")));
			item.setCom_unit_stru_m_a_gq(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_m_a_gq")));
			item.setCom_unit_stru_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a_gq")));
			item.setCom_unit_stru_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_unit_stru_y_a_gr")));
			// Appending in cursor order keeps the ascending date order the query produced.
			dStats.add(item);
		}
		// Closing here releases the cursor once all rows are copied; the returned items do not
		// depend on it.
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Adds one row built by getValues. Unlike insertList it neither clears the table nor begins a
	 * transaction here, so calling it twice with the same item adds two rows unless the schema
	 * rejects the second.
	 */
	public void insert(DStatItem item) {
		// getValues is built fresh for each call, and any table column it leaves out would take
		// that column's default in the new row.
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Matches on the date column alone: every row whose date equals the item's date is removed,
	 * and the item's other fields play no part in choosing rows.
	 */
	public void delete(DStatItem item) {
		dao.delete(table, "date=?",
				new String[] { String.valueOf(item.getDate()) });
	}

	/**
	 * Maps every field of the item to its column for the single-row insert. The keys are the same
	 * 79 names that insertList binds and the query methods read, listed here in a different order;
	 * that is harmless because ContentValues is keyed by name.
	 */
	public ContentValues getValues(DStatItem item) {
		ContentValues values = new ContentValues();
		// Each put picks the ContentValues overload that matches the getter's return type, and a
		// null String value is stored under its key as null, which becomes NULL in the inserted
		// row.
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("date", item.getDate());
		values.put("ins_prod_qty",
				item.getIns_prod_qty());
		values.put("ins_prod_qty_m_a",
				item.getIns_prod_qty_m_a());
		values.put("ins_prod_qty_y_a",
				item.getIns_prod_qty_y_a());
		values.put("ins_prod_qty_l",
				item.getIns_prod_qty_l());
		values.put("ins_prod_sche",
				item.getIns_prod_sche());
		values.put("ins_prod_qty_y_a_gr",
				item.getIns_prod_qty_y_a_gr());
		values.put("ins_prod_qty_gq",
				item.getIns_prod_qty_gq());
		values.put("ins_prod_qty_m_a_gq",
				item.getIns_prod_qty_m_a_gq());
		values.put("ins_prod_qty_y_a_gq",
				item.getIns_prod_qty_y_a_gq());
		values.put("ins_plan_prod_qty",
				item.getIns_plan_prod_qty());
		values.put("com_sal_qty", item.getCom_sal_qty());
		values.put("com_sal_qty_m_a",
				item.getCom_sal_qty_m_a());
		values.put("com_sal_qty_y_a",
				item.getCom_sal_qty_y_a());
		values.put("com_sal_qty_l", item.getCom_sal_qty_l());
		values.put("com_sal_sche", item.getCom_sal_sche());
		values.put("com_sal_qty_y_a_gr",
				item.getCom_sal_qty_y_a_gr());
		values.put("com_sal_qty_gq",
				item.getCom_sal_qty_gq());
		values.put("com_sal_qty_m_a_gq",
				item.getCom_sal_qty_m_a_gq());
		values.put("com_sal_qty_y_a_gq",
				item.getCom_sal_qty_y_a_gq());
		values.put("com_plan_sal_qty",
				item.getCom_plan_sal_qty());
		values.put("com_sal_amt", item.getCom_sal_amt());
		values.put("com_sal_amt_m_a",
				item.getCom_sal_amt_m_a());
		values.put("com_sal_amt_y_a",
				item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_l", item.getCom_sal_amt_l());
		values.put("com_sal_amt_y_a_gr",
				item.getCom_sal_amt_y_a_gr());
		values.put("com_sal_amt_gq",
				item.getCom_sal_amt_gq());
		values.put("com_sal_amt_m_a_gq",
				item.getCom_sal_amt_m_a_gq());
		values.put("com_sal_amt_y_a_gq",
				item.getCom_sal_amt_y_a_gq());
		values.put("ic_stk_qty", item.getIc_stk_qty());
		values.put("ins_stk_qty", item.getIns_stk_qty());
		values.put("com_stk_qty", item.getCom_stk_qty());
		values.put("transit_qty", item.getTransit_qty());
		values.put("ic_stk_qty_l", item.getIc_stk_qty_l());
		values.put("ic_stk_qty_gq",
				item.getIc_stk_qty_gq());
		values.put("ins_stk_qty_gq",
				item.getIns_stk_qty_gq());
		values.put("com_stk_qty_gq",
				item.getCom_stk_qty_gq());
		// The ins_sal groups come straight after the stock columns here, while the com_gros_prof
		// group is moved to the end; the position of a put has no effect on the row.
		values.put("ins_sal_qty", item.getIns_sal_qty());
		values.put("ins_sal_qty_m_a",
				item.getIns_sal_qty_m_a());
		values.put("ins_sal_qty_y_a",
				item.getIns_sal_qty_y_a());
		values.put("ins_sal_qty_l", item.getIns_sal_qty_l());
		values.put("ins_sal_qty_gq",
				item.getIns_sal_qty_gq());
		values.put("ins_sal_qty_m_a_gq",
				item.getIns_sal_qty_m_a_gq());
		values.put("ins_sal_qty_y_a_gq",
				item.getIns_sal_qty_y_a_gq());
		values.put("ins_sal_qty_y_a_gr",
				item.getIns_sal_qty_y_a_gr());
		values.put("ins_sal_amt", item.getIns_sal_amt());
		values.put("ins_sal_amt_m_a",
				item.getIns_sal_amt_m_a());
		values.put("ins_sal_amt_y_a",
				item.getIns_sal_amt_y_a());
		values.put("ins_sal_amt_l", item.getIns_sal_amt_l());
		values.put("ins_sal_amt_gq",
				item.getIns_sal_amt_gq());
		values.put("ins_sal_amt_m_a_gq",
				item.getIns_sal_amt_m_a_gq());
		values.put("ins_sal_amt_y_a_gq",
				item.getIns_sal_amt_y_a_gq());
		values.put("ins_sal_amt_y_a_gr",
				item.getIns_sal_amt_y_a_gr());
		values.put("ins_unit_stru",
				item.getIns_unit_stru());
		values.put("ins_unit_stru_m_a",
				item.getIns_unit_stru_m_a());
		values.put("ins_unit_stru_y_a",
				item.getIns_unit_stru_y_a());
		values.put("ins_unit_stru_l",
				item.getIns_unit_stru_l());
		values.put("ins_unit_stru_gq",
				item.getIns_unit_stru_gq());
		values.put("ins_unit_stru_m_a_gq",
				item.getIns_unit_stru_m_a_gq());
		values.put("ins_unit_stru_y_a_gq",
				item.getIns_unit_stru_y_a_gq());
		values.put("ins_unit_stru_y_a_gr",
				item.getIns_unit_stru_y_a_gr());
		values.put("com_unit_stru",
				item.getCom_unit_stru());
		values.put("com_unit_stru_m_a",
				item.getCom_unit_stru_m_a());
		values.put("com_unit_stru_y_a",
				item.getCom_unit_stru_y_a());
		values.put("com_unit_stru_l",
				item.getCom_unit_stru_l());
		values.put("com_unit_stru_gq",
				item.getCom_unit_stru_gq());
		values.put("com_unit_stru_m_a_gq",
				item.getCom_unit_stru_m_a_gq());
		values.put("com_unit_stru_y_a_gq",
				item.getCom_unit_stru_y_a_gq());
		values.put("com_unit_stru_y_a_gr",
				item.getCom_unit_stru_y_a_gr());
		// Last group in this method, although insertList and the queries handle it before
		// ins_sal_qty; when adding a column, match by name rather than by position in these lists.
		values.put("com_gros_prof",
				item.getCom_gros_prof());
		values.put("com_gros_prof_l",
				item.getCom_gros_prof_l());
		values.put("com_gros_prof_m_a",
				item.getCom_gros_prof_m_a());
		values.put("com_gros_prof_y_a",
				item.getCom_gros_prof_y_a());
		values.put("com_gros_prof_y_a_gr",
				item.getCom_gros_prof_y_a_gr());
		values.put("com_gros_prof_gq",
				item.getCom_gros_prof_gq());
		values.put("com_gros_prof_m_a_gq",
				item.getCom_gros_prof_m_a_gq());
		values.put("com_gros_prof_y_a_gq",
				item.getCom_gros_prof_y_a_gq());
		// A new ContentValues on every call, so a caller can change the result without affecting
		// later calls.
		return values;
	}

}
