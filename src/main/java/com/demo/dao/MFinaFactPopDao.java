/*
 * Stores and reads rows of the ma_t_app_m_fina_fact_pop table as MFinaFactPopItem objects, using
 * the database reached through a BaseDao. insertList replaces the table's contents inside one
 * transaction, while insert and delete change single rows. The same twelve column names are
 * written out by hand in insertList, in each of the three query methods and in getValues, so a new
 * column has to be added in all five places to be both stored and read. The three query methods
 * differ only in their ORDER BY clause.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MFinaFactPopItem;

import java.util.ArrayList;

/** 
 * TAG:ma_t_app_m_fina_fact_pop
 */
public class MFinaFactPopDao implements IDao<MFinaFactPopItem> {
	/**
	 * Name of the only table every statement here uses; it is static, so all instances of this
	 * class share it.
	 */
	private static String table = "ma_t_app_m_fina_fact_pop";
	private BaseDao dao;

	public MFinaFactPopDao(Context ctx) {
		// Each instance gets its BaseDao from initialize with the caller's context; every method
		// below reaches the database only through dao.open() or the dao's own insert and delete.
		dao = BaseDao.initialize(ctx);
	}

	/**
	 * 插入数据集合
	 */
	@Override
	public void insertList(ArrayList<MFinaFactPopItem> dStats) {
		// beginTransaction, setTransactionSuccessful and endTransaction each call dao.open()
		// again, so they pair up only while open() keeps returning the database this transaction
		// was begun on.
		dao.open().beginTransaction();
		try {
			// Clearing runs after the transaction has started, so any change it makes through the
			// same database is rolled back together with the inserts if the commit step is not
			// reached.
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// Column positions are looked up once, before the loop, and reused for every row
			// instead of being resolved per item.
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int fact_pop_name = ih.getColumnIndex("fact_pop_name");
			final int ins_tax_prof = ih.getColumnIndex("ins_tax_prof");
			final int ins_tax = ih.getColumnIndex("ins_tax");
			final int ins_prof = ih.getColumnIndex("ins_prof");
			final int ins_tax_prof_y_a = ih.getColumnIndex("ins_tax_prof_y_a");
			final int ins_tax_y_a = ih.getColumnIndex("ins_tax_y_a");
			final int ins_prof_y_a = ih.getColumnIndex("ins_prof_y_a");
			final int update_date = ih.getColumnIndex("update_date");
			final int ins_tax_prof_y_a_gq = ih
					.getColumnIndex("ins_tax_prof_y_a_gq");
			final int ins_tax_prof_y_a_gr = ih
					.getColumnIndex("ins_tax_prof_y_a_gr");
			// An empty list still runs clearFeedTable and commits, with no rows inserted.
			for (int i = 0; i < dStats.size(); i++) {
				MFinaFactPopItem item = dStats.get(i);
				// prepareForInsert starts a fresh set of bindings for this row, so no value
				// carries over from the previous item; execute then writes the row.
				ih.prepareForInsert();
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(fact_pop_name, item.getFact_pop_name());
				ih.bind(ins_tax_prof, item.getIns_tax_prof());
				ih.bind(ins_tax, item.getIns_tax());
				ih.bind(ins_prof, item.getIns_prof());
				ih.bind(ins_tax_prof_y_a, item.getIns_tax_prof_y_a());
				ih.bind(ins_tax_y_a, item.getIns_tax_y_a());
				ih.bind(ins_prof_y_a, item.getIns_prof_y_a());
				ih.bind(update_date, item.getUpdate_date());
				ih.bind(ins_tax_prof_y_a_gq, item.getIns_tax_prof_y_a_gq());
				ih.bind(ins_tax_prof_y_a_gr, item.getIns_tax_prof_y_a_gr());
				ih.execute();
			}
			// Reached only when every step above finished without throwing; otherwise
			// endTransaction in the finally block rolls back the clear and all inserts. A
			// SQLException is printed and swallowed, so the caller is not told, while any other
			// exception still propagates after the rollback.
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}
	}

	/**
	 * 查询所有信息
	 */
	public ArrayList<MFinaFactPopItem> queryAll() {
		ArrayList<MFinaFactPopItem> dStats = new ArrayList<MFinaFactPopItem>();
		// With every argument null the query returns all columns of all rows with no ORDER BY, so
		// row order is whatever SQLite yields. Each column is read with getString, so numeric
		// values arrive in their text form.
		Cursor cursor = dao.open()
				.query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			MFinaFactPopItem item = new MFinaFactPopItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setFact_pop_name(cursor.getString(cursor
					.getColumnIndex("fact_pop_name")));
			item.setIns_tax_prof(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof")));
			item.setIns_tax(cursor.getString(cursor.getColumnIndex("ins_tax")));
			item.setIns_prof(cursor.getString(cursor
					.getColumnIndex("ins_prof")));
			item.setIns_tax_prof_y_a(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a")));
			item.setIns_tax_y_a(cursor.getString(cursor
					.getColumnIndex("ins_tax_y_a")));
			item.setIns_prof_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prof_y_a")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setIns_tax_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a_gq")));
			item.setIns_tax_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a_gr")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * 查询所有信息(按ins_tax_prof_y_a_gq降序)
	 */
	public ArrayList<MFinaFactPopItem> queryAllOrderByGq() {
		ArrayList<MFinaFactPopItem> dStats = new ArrayList<MFinaFactPopItem>();
		// Sorts largest first on ins_tax_prof_y_a_gq, and SQLite puts NULL values last in
		// descending order. If the column holds text, values compare character by character, so
		// '9' comes before '10'.
		Cursor cursor = dao.open()
				.query(table, null, null, null, null, null, "ins_tax_prof_y_a_gq desc");
		while (cursor.moveToNext()) {
			MFinaFactPopItem item = new MFinaFactPopItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setFact_pop_name(cursor.getString(cursor
					.getColumnIndex("fact_pop_name")));
			item.setIns_tax_prof(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof")));
			item.setIns_tax(cursor.getString(cursor.getColumnIndex("ins_tax")));
			item.setIns_prof(cursor.getString(cursor
					.getColumnIndex("ins_prof")));
			item.setIns_tax_prof_y_a(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a")));
			item.setIns_tax_y_a(cursor.getString(cursor
					.getColumnIndex("ins_tax_y_a")));
			item.setIns_prof_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prof_y_a")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setIns_tax_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a_gq")));
			item.setIns_tax_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a_gr")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * 查询所有信息(按ins_tax_prof_y_a_gr升序)
	 */
	public ArrayList<MFinaFactPopItem> queryAllOrderByGr() {
		ArrayList<MFinaFactPopItem> dStats = new ArrayList<MFinaFactPopItem>();
		// No direction means ascending, so the smallest ins_tax_prof_y_a_gr comes first and NULL
		// values come before all others.
		Cursor cursor = dao.open()
				.query(table, null, null, null, null, null, "ins_tax_prof_y_a_gr");
		while (cursor.moveToNext()) {
			MFinaFactPopItem item = new MFinaFactPopItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setFact_pop_name(cursor.getString(cursor
					.getColumnIndex("fact_pop_name")));
			item.setIns_tax_prof(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof")));
			item.setIns_tax(cursor.getString(cursor.getColumnIndex("ins_tax")));
			item.setIns_prof(cursor.getString(cursor
					.getColumnIndex("ins_prof")));
			item.setIns_tax_prof_y_a(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a")));
			item.setIns_tax_y_a(cursor.getString(cursor
					.getColumnIndex("ins_tax_y_a")));
			item.setIns_prof_y_a(cursor.getString(cursor
					.getColumnIndex("ins_prof_y_a")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setIns_tax_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a_gq")));
			item.setIns_tax_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_tax_prof_y_a_gr")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * 插入数据
	 */
	public void insert(MFinaFactPopItem dStats) {
		// Adds one row built by getValues, so its columns match those written by insertList.
		dao.insert(table, null, getValues(dStats));
	}

	/**
	 * 删除数据
	 */
	public void delete(MFinaFactPopItem dStats) {
		// A row is removed only when y, m and fact_pop_name all match; String.valueOf turns a null
		// y or m into the text null, which is then compared as that string.
		dao.delete(table, "y=? and m=? and fact_pop_name=?",
				new String[] { String.valueOf(dStats.getY()),
						String.valueOf(dStats.getM()),
						dStats.getFact_pop_name() });
	}

	/**
	 * 获取values
	 */
	public ContentValues getValues(MFinaFactPopItem item) {
		// Keys are the table's column names; a null getter result is stored as a NULL value in the
		// row.
		ContentValues cv = new ContentValues();
		cv.put("y", item.getY());
		cv.put("m", item.getM());
		cv.put("fact_pop_name", item.getFact_pop_name());
		cv.put("ins_tax_prof", item.getIns_tax_prof());
		cv.put("ins_tax", item.getIns_tax());
		cv.put("ins_prof", item.getIns_prof());
		cv.put("ins_tax_prof_y_a", item.getIns_tax_prof_y_a());
		cv.put("ins_tax_y_a", item.getIns_tax_y_a());
		cv.put("ins_prof_y_a", item.getIns_prof_y_a());
		cv.put("update_date", item.getUpdate_date());
		cv.put("ins_tax_prof_y_a_gq", item.getIns_tax_prof_y_a_gq());
		cv.put("ins_tax_prof_y_a_gr", item.getIns_tax_prof_y_a_gr());
		return cv;
	}
}
