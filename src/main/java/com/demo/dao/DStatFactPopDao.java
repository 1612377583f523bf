/*
 * Stores rows of DStatFactPopItem in one local SQLite table and reads them back. Each row holds
 * year, month, date, a name and a set of quantity, growth and sales text columns. insertList
 * replaces the whole table in one transaction, while insert and delete change single rows. Both
 * query methods rebuild items column by column from a cursor, and queryAllOrderBy also drops and
 * reorders rows depending on which column its sort text names. Every method goes through the
 * BaseDao taken in the constructor, and getValues and insertList name the same columns, so both
 * write paths fill a row alike.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.DStatFactPopItem;

import java.util.ArrayList;
import java.util.List;

public class DStatFactPopDao implements IDao<DStatFactPopItem> {
	/**
	 * Every query, insert and delete in this class targets this one table name.
	 */
	private static String table = "ma_t_app_d_stat_fact_pop";

	/**
	 * Shared database helper, obtained once per instance; each method calls open() on it to reach
	 * the database.
	 */
	private BaseDao dao = null;

	public DStatFactPopDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<DStatFactPopItem> list) {
		// Clearing and refilling happen inside one transaction, so readers never see a half-filled
		// table as long as the work commits together.
		dao.open().beginTransaction();
		
		// Only SQLException is caught; any other exception propagates after the finally block has
		// ended the transaction without marking it successful.
		try {
			//先清空表
			dao.clearFeedTable(table);

			//快速插入方式
			DatabaseUtils.InsertHelper iHelper = dao.getInsertHelper(table);
			// Column positions are looked up once before the loop rather than per row, since every
			// row binds the same set of columns.
			final int yColumn = iHelper.getColumnIndex("y");
			final int mColumn = iHelper.getColumnIndex("m");
			final int dateColumn = iHelper.getColumnIndex("date");
			final int factPopNameColumn = iHelper.getColumnIndex("fact_pop_name");
			final int insProdQtyColumn = iHelper.getColumnIndex("ins_prod_qty");
			final int insProdQtyYAColumn = iHelper.getColumnIndex("ins_prod_qty_y_a");
			final int diProdQtyColumn = iHelper.getColumnIndex("di_prod_qty");
			final int diProdQtyYAColumn = iHelper.getColumnIndex("di_prod_qty_y_a");
			final int thinProdQtyColumn = iHelper.getColumnIndex("thin_prod_qty");
			final int thinProdQtyYAColumn = iHelper.getColumnIndex("thin_prod_qty_y_a");
			final int insStkQtyColumn = iHelper.getColumnIndex("ins_stk_qty");
			final int updateDateColumn = iHelper.getColumnIndex("update_date");

			// Growth columns; each must be bound below, or that column stays unset in the inserted
			// row.
			final int insProdQtyYAGqColumn = iHelper.getColumnIndex("ins_prod_qty_y_a_gq");
			final int insProdQtyYAGrColumn = iHelper.getColumnIndex("ins_prod_qty_y_a_gr");
			final int insStkQtyGqColumn = iHelper.getColumnIndex("ins_stk_qty_gq");
			final int diProdQtyYAGrColumn = iHelper.getColumnIndex("di_prod_qty_y_a_gr");
			final int thinProdQtyYAGrColumn = iHelper.getColumnIndex("thin_prod_qty_y_a_gr");

			// Sales quantity and amount columns, bound the same way as the columns above.
			final int ins_sal_qty_y_aColumn = iHelper.getColumnIndex("ins_sal_qty_y_a");
			final int ins_sal_qty_y_a_gqColumn = iHelper.getColumnIndex("ins_sal_qty_y_a_gq");
			final int ins_sal_qty_y_a_grColumn = iHelper.getColumnIndex("ins_sal_qty_y_a_gr");
			final int ins_sal_amt_y_aColumn = iHelper.getColumnIndex("ins_sal_amt_y_a");
			final int ins_sal_amt_y_a_gqColumn = iHelper.getColumnIndex("ins_sal_amt_y_a_gq");
			final int ins_sal_amt_y_a_grColumn = iHelper.getColumnIndex("ins_sal_amt_y_a_gr");

			// An empty list still clears the table and commits, leaving it empty.
			for (int i = 0; i < list.size(); ++i) {
				DStatFactPopItem item = list.get(i);

				// Resets the bindings left by the previous row, so no value from row i leaks into
				// row i + 1.
				iHelper.prepareForInsert();
				iHelper.bind(yColumn, item.getY());
				iHelper.bind(mColumn, item.getM());
				iHelper.bind(dateColumn, item.getDate());
				iHelper.bind(factPopNameColumn, item.getFact_pop_name());
				iHelper.bind(insProdQtyColumn, item.getIns_prod_qty());
				iHelper.bind(insProdQtyYAColumn, item.ins_prod_qty_y_a);
				iHelper.bind(diProdQtyColumn, item.getDi_prod_qty());
				iHelper.bind(diProdQtyYAColumn, item.di_prod_qty_y_a);
				iHelper.bind(thinProdQtyColumn, item.getThin_prod_qty());
				iHelper.bind(thinProdQtyYAColumn, item.thin_prod_qty_y_a);
				iHelper.bind(insStkQtyColumn, item.ins_stk_qty);
				iHelper.bind(updateDateColumn, item.getUpdate_date());
				
				iHelper.bind(insProdQtyYAGqColumn, item.getIns_prod_qty_y_a_gq());
				iHelper.bind(insProdQtyYAGrColumn, item.getIns_prod_qty_y_a_gr());
				iHelper.bind(insStkQtyGqColumn, item.getIns_stk_qty_gq());
				iHelper.bind(diProdQtyYAGrColumn, item.getDi_prod_qty_y_a_gr());
				iHelper.bind(thinProdQtyYAGrColumn, item.getThin_prod_qty_y_a_gr());

				iHelper.bind(ins_sal_qty_y_aColumn, item.ins_sal_qty_y_a);
				iHelper.bind(ins_sal_qty_y_a_gqColumn, item.getIns_sal_qty_y_a_gq());
				iHelper.bind(ins_sal_qty_y_a_grColumn, item.getIns_sal_qty_y_a_gr());
				iHelper.bind(ins_sal_amt_y_aColumn, item.getIns_sal_amt_y_a());
				iHelper.bind(ins_sal_amt_y_a_gqColumn, item.getIns_sal_amt_y_a_gq());
				iHelper.bind(ins_sal_amt_y_a_grColumn, item.getIns_sal_amt_y_a_gr());

				// Writes the current row; the loop keeps going row by row within the same
				// transaction.
				iHelper.execute();
			}
			
			// Reached only when the clear and every insert finished without an SQLException;
			// without this call endTransaction does not commit.
			dao.open().setTransactionSuccessful();

		} catch (SQLException e) {
			// A failure is only printed, so callers get no signal; the table keeps its state from
			// before the transaction because it was not marked successful.
			e.printStackTrace();
		} finally {
			// Runs on both paths, closing the transaction begun above: it commits after success
			// and otherwise discards the work.
			dao.open().endTransaction();
		}
	}

	// ======================查 询===================
	public ArrayList<DStatFactPopItem> queryAll() {
		// Returns every row in the order the database yields it, with no filtering; an empty table
		// gives an empty list.
		ArrayList<DStatFactPopItem> items = new ArrayList<DStatFactPopItem>();

		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			DStatFactPopItem item = new DStatFactPopItem();

			// Each column is read as a string by name, so numeric columns come back as text and
			// nulls stay null.
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor.getColumnIndex("date")));
			item.setFact_pop_name(cursor.getString(cursor
					.getColumnIndex("fact_pop_name")));
			item.setIns_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a")));
			item.setDi_prod_qty(cursor.getString(cursor
					.getColumnIndex("di_prod_qty")));
			item.setDi_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("di_prod_qty_y_a")));
			item.setThin_prod_qty(cursor.getString(cursor
					.getColumnIndex("thin_prod_qty")));
			item.setThin_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("thin_prod_qty_y_a")));
			item.setIns_stk_qty(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			
			item.setIns_prod_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gq")));
			item.setIns_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIns_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_gq")));
			item.setDi_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("di_prod_qty_y_a_gr")));
			item.setThin_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("thin_prod_qty_y_a_gr")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gq")));
			item.setIns_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gr")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gq")));
			item.setIns_sal_amt_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gr")));
			
			// Each cursor row becomes exactly one item, unlike queryAllOrderBy, which can skip
			// rows.
			items.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return items;
	}
	
	/**
	 * 排序查询
	 */
	public ArrayList<DStatFactPopItem> queryAllOrderBy(String orderBy) {
		// orderBy goes straight into the SQL ORDER BY clause and is also tested with contains
		// below, so it must not be null.
		ArrayList<DStatFactPopItem> items = new ArrayList<>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, orderBy);
		// Collects rows that pass the filter but have an empty value in the chosen growth column;
		// these are moved to the end after the loop.
		List<DStatFactPopItem> zeroItems = new ArrayList<>();
		while (cursor.moveToNext()) {
			DStatFactPopItem item = new DStatFactPopItem();

			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor.getColumnIndex("date")));
			item.setFact_pop_name(cursor.getString(cursor
					.getColumnIndex("fact_pop_name")));
			item.setIns_prod_qty(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a")));
			item.setDi_prod_qty(cursor.getString(cursor
					.getColumnIndex("di_prod_qty")));
			item.setDi_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("di_prod_qty_y_a")));
			item.setThin_prod_qty(cursor.getString(cursor
					.getColumnIndex("thin_prod_qty")));
			item.setThin_prod_qty_y_a(cursor.getString(cursor
					.getColumnIndex("thin_prod_qty_y_a")));
			item.setIns_stk_qty(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));

			item.setIns_prod_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gq")));
			item.setIns_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIns_stk_qty_gq(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_gq")));
			item.setDi_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("di_prod_qty_y_a_gr")));
			item.setThin_prod_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("thin_prod_qty_y_a_gr")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gq")));
			item.setIns_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gr")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gq")));
			item.setIns_sal_amt_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_amt_y_a_gr")));


			// The orderBy text picks which column decides filtering, tested in this order with
			// contains. A sort on a column matching none of these branches keeps every row in
			// cursor order.
			if (orderBy.contains("ins_prod_qty_y_a_gq")) {
				// A row is dropped only when both the growth value and its base value are empty; a
				// row with just the growth value empty is kept but counted as a tail row.
				if (TextUtils.isEmpty(item.getIns_prod_qty_y_a_gq()) && TextUtils.isEmpty(item.getIns_prod_qty_y_a()))
					continue;
				// For example, in cursor order A (gq 5), B (gq empty, base 100), C (both empty), D
				// (gq 2): C is skipped, items becomes A, B, D, and zeroItems holds B.
				items.add(item);
				if (TextUtils.isEmpty(item.getIns_prod_qty_y_a_gq()))
					zeroItems.add(item);
			} else if (orderBy.contains("ins_prod_qty_y_a_gr")) {
				if (TextUtils.isEmpty(item.getIns_prod_qty_y_a_gr()) && TextUtils.isEmpty(item.getIns_prod_qty_y_a()))
					continue;
				items.add(item);
				if (TextUtils.isEmpty(item.getIns_prod_qty_y_a_gr()))
					zeroItems.add(item);
			} else if (orderBy.contains("ins_stk_qty_gq")) {
				if (TextUtils.isEmpty(item.getIns_stk_qty_gq()) && TextUtils.isEmpty(item.getIns_stk_qty()))
					continue;
				items.add(item);
				if (TextUtils.isEmpty(item.getIns_stk_qty_gq()))
					zeroItems.add(item);
			} else if (orderBy.contains("di_prod_qty_y_a_gr")) {
				if (TextUtils.isEmpty(item.getDi_prod_qty_y_a_gr()) && TextUtils.isEmpty(item.getDi_prod_qty_y_a()))
					continue;
				items.add(item);
				if (TextUtils.isEmpty(item.getDi_prod_qty_y_a_gr()))
					zeroItems.add(item);
			} else if (orderBy.contains("thin_prod_qty_y_a_gr")) {
				if (TextUtils.isEmpty(item.getThin_prod_qty_y_a_gr()) && TextUtils.isEmpty(item.getThin_prod_qty_y_a()))
					continue;
				items.add(item);
				if (TextUtils.isEmpty(item.getThin_prod_qty_y_a_gr()))
					zeroItems.add(item);
			} else if (orderBy.contains("ins_sal_qty_y_a_gq")) {
				// This branch is chosen by the sales quantity column name and filters on the sales
				// quantity columns.
				if (TextUtils.isEmpty(item.getIns_sal_qty_y_a_gq()) && TextUtils.isEmpty(item.ins_sal_qty_y_a))
					continue;
				items.add(item);
				if (TextUtils.isEmpty(item.getIns_sal_qty_y_a_gq()))
					zeroItems.add(item);
			} else {
				// Any other sort text keeps every row without recording tail rows, so the
				// reordering below changes nothing.
				items.add(item);
			}
		}
		if (cursor != null)
			cursor.close();

		// Removing the collected rows and appending them again moves them after all other rows;
		// continuing the example, A, B, D becomes A, D, B.
		items.removeAll(zeroItems);
		items.addAll(zeroItems);
		return items;
	}

	// 单挑插入
	public void insert(DStatFactPopItem list) {
		// Adds one row without clearing the table, unlike insertList, so repeated calls can leave
		// several rows with the same date.
		dao.insert(table, null, getValues(list));
	}

	public void delete(DStatFactPopItem list) {
		// Matches on date alone, so every row sharing that date is removed, not just the one
		// matching this item.
		dao.delete(table, "date=?", new String[] {String.valueOf(list.getDate())});
	}

	public ContentValues getValues(DStatFactPopItem list) {
		// Column names here must stay in step with those bound in insertList, so rows written
		// either way have the same columns filled.
		ContentValues values = new ContentValues();

		values.put("y", list.getY());
		values.put("m", list.getM());
		values.put("date", list.getDate());
		values.put("fact_pop_name", list.getFact_pop_name());
		values.put("ins_prod_qty", list.getIns_prod_qty());
		values.put("ins_prod_qty_y_a", list.ins_prod_qty_y_a);
		values.put("di_prod_qty", list.getDi_prod_qty());
		values.put("di_prod_qty_y_a", list.di_prod_qty_y_a);
		values.put("thin_prod_qty", list.getThin_prod_qty());
		values.put("thin_prod_qty_y_a", list.thin_prod_qty_y_a);
		values.put("ins_stk_qty", list.ins_stk_qty);
		values.put("update_date", list.getUpdate_date());

		values.put("ins_prod_qty_y_a_gq", list.getIns_prod_qty_y_a_gq());
		values.put("ins_prod_qty_y_a_gr", list.getIns_prod_qty_y_a_gr());
		values.put("ins_stk_qty_gq", list.getIns_stk_qty_gq());
		values.put("di_prod_qty_y_a_gr", list.getDi_prod_qty_y_a_gr());
		values.put("thin_prod_qty_y_a_gr", list.getThin_prod_qty_y_a_gr());
		values.put("ins_sal_qty_y_a", list.ins_sal_qty_y_a);
		values.put("ins_sal_qty_y_a_gq", list.getIns_sal_qty_y_a_gq());
		values.put("ins_sal_qty_y_a_gr", list.getIns_sal_qty_y_a_gr());
		values.put("ins_sal_amt_y_a", list.getIns_sal_amt_y_a());
		values.put("ins_sal_amt_y_a_gq", list.getIns_sal_amt_y_a_gq());
		values.put("ins_sal_amt_y_a_gr", list.getIns_sal_amt_y_a_gr());
		return values;
	}
}
