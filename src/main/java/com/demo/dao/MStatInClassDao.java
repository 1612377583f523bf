/*
 * Stores per-class statistics rows in one SQLite table and reads them back, with all database
 * access going through a shared BaseDao. insertList replaces the table's whole contents inside a
 * single transaction, using an InsertHelper. queryAll reads every row back into items, taking each
 * column as a string. insert and delete each work on one row, and insert builds its column map
 * through getValues. The same 22 column names are spelled out in insertList, queryAll and
 * getValues, so a column that is added or renamed must be changed in all three.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInClassItem;

import java.util.ArrayList;

public class MStatInClassDao implements IDao<MStatInClassItem> {

	private BaseDao dao;
	/**
	 * Table name used by every method below.
	 */
	private static String table = "ma_t_app_m_stat_in_class";

	public MStatInClassDao(Context context) {
		// Each method calls open() on this object to reach the database, so all of them act on the
		// same table.
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList( ArrayList<MStatInClassItem> dStats) {
		// setTransactionSuccessful and endTransaction are called later on a fresh open() result,
		// so open() must return this same connection for them to act on this transaction.
		dao.open().beginTransaction();
		try
		{
			// Clearing happens inside the transaction, so a rollback restores the old rows. An
			// empty list leaves the table empty once the transaction commits.
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// Column indexes are looked up once, before the loop, and reused for every row, which
			// avoids a lookup per field per item.
			final int Y = ih.getColumnIndex("y");
			final int M = ih.getColumnIndex("m");
			final int C_CLASS = ih.getColumnIndex("c_class");
			final int CLASS_NAME = ih.getColumnIndex("class_name");
			final int INS_PROD_QTY = ih.getColumnIndex("ins_prod_qty");
			final int INS_PROD_QTY_L = ih.getColumnIndex("ins_prod_qty_l");
			final int INS_PROD_QTY_Y_A = ih.getColumnIndex("ins_prod_qty_y_a");
			final int INS_PROD_QTY_Y_A_L = ih.getColumnIndex("ins_prod_qty_y_a_l");
			final int INS_SAL_QTY = ih.getColumnIndex("ins_sal_qty");
			final int INS_SAL_QTY_L = ih.getColumnIndex("ins_sal_qty_l");
			final int INS_SAL_QTY_Y_A = ih.getColumnIndex("ins_sal_qty_y_a");
			final int INS_SAL_QTY_Y_A_L = ih.getColumnIndex("ins_sal_qty_y_a_l");
			final int INS_SAL_AMT = ih.getColumnIndex("ins_sal_amt");
			final int INS_SAL_AMT_L = ih.getColumnIndex("ins_sal_amt_l");
			final int INS_SAL_AMT_Y_A = ih.getColumnIndex("ins_sal_amt_y_a");
			final int INS_SAL_AMT_Y_A_L = ih.getColumnIndex("ins_sal_amt_y_a_l");
			final int INS_UNIT_STRU = ih.getColumnIndex("ins_unit_stru");
			final int INS_UNIT_STRU_L = ih.getColumnIndex("ins_unit_stru_l");
			final int INS_UNIT_STRU_Y_A = ih.getColumnIndex("ins_unit_stru_y_a");
			final int INS_UNIT_STRU_Y_A_L = ih.getColumnIndex("ins_unit_stru_y_a_l");
			final int INS_STK_QTY = ih.getColumnIndex("ins_stk_qty");
			final int INS_STK_QTY_L = ih.getColumnIndex("ins_stk_qty_l");
			for (int i = 0; i < dStats.size(); i++) {
				MStatInClassItem item = dStats.get(i);
				// Resets the bindings for a new row, so no value from the previous item carries
				// into this one.
				ih.prepareForInsert();
				ih.bind(Y, item.getY());
				ih.bind(M, item.getM());
				ih.bind(C_CLASS, item.getC_class());
				ih.bind(CLASS_NAME, item.getClass_name());
				ih.bind(INS_PROD_QTY, item.getIns_prod_qty());
				ih.bind(INS_PROD_QTY_L, item.getIns_prod_qty_l());
				ih.bind(INS_PROD_QTY_Y_A, item.getIns_prod_qty_y_a());
				ih.bind(INS_PROD_QTY_Y_A_L, item.getIns_prod_qty_y_a_l());
				ih.bind(INS_SAL_QTY, item.getIns_sal_qty());
				ih.bind(INS_SAL_QTY_L, item.getIns_sal_qty_l());
				ih.bind(INS_SAL_QTY_Y_A, item.getIns_sal_qty_y_a());
				ih.bind(INS_SAL_QTY_Y_A_L, item.getIns_sal_qty_y_a_l());
				ih.bind(INS_SAL_AMT, item.getIns_sal_amt());
				ih.bind(INS_SAL_AMT_L, item.getIns_sal_amt_l());
				ih.bind(INS_SAL_AMT_Y_A, item.getIns_sal_amt_y_a());
				ih.bind(INS_SAL_AMT_Y_A_L, item.getIns_sal_amt_y_a_l());
				ih.bind(INS_UNIT_STRU, item.getIns_unit_stru());
				ih.bind(INS_UNIT_STRU_L, item.getIns_unit_stru_l());
				ih.bind(INS_UNIT_STRU_Y_A, item.getIns_unit_stru_y_a());
				ih.bind(INS_UNIT_STRU_Y_A_L, item.getIns_unit_stru_y_a_l());
				ih.bind(INS_STK_QTY, item.getIns_stk_qty());
				ih.bind(INS_STK_QTY_L, item.getIns_stk_qty_l());
				// Inserts the row built from the bindings above. Each row goes through the same
				// prepared statement.
				ih.execute();
			}
			// Marks success only after every item has been inserted. Without this call,
			// endTransaction rolls back both the clear and the inserts.
			dao.open().setTransactionSuccessful();
		}
		catch(SQLException e)
		{
			// The exception is only printed and the method returns normally. The finally block
			// then rolls the transaction back, so the caller sees the previous table contents.
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure: it commits if the transaction was marked successful
			// and rolls back otherwise.
			dao.open().endTransaction();
		}
	}

	public ArrayList<MStatInClassItem> queryAll() {
		ArrayList<MStatInClassItem> dStats = new ArrayList<MStatInClassItem>();
		// All-null arguments select every column and every row, with no ordering.
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			MStatInClassItem item = new MStatInClassItem();
			// Every column is read with getString, whatever its stored type, and placed in the
			// matching string setter.
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
			item.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
			item.setIns_prod_qty(cursor.getString(cursor.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_l")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setIns_sal_qty(cursor.getString(cursor.getColumnIndex("ins_sal_qty")));
			item.setIns_sal_qty_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_l")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a_l")));
			item.setIns_sal_amt(cursor.getString(cursor.getColumnIndex("ins_sal_amt")));
			item.setIns_sal_amt_l(cursor.getString(cursor.getColumnIndex("ins_sal_amt_l")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a_l")));
			item.setIns_unit_stru(cursor.getString(cursor.getColumnIndex("ins_unit_stru")));
			item.setIns_unit_stru_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_l")));
			item.setIns_unit_stru_y_a(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a")));
			item.setIns_unit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a_l")));
			item.setIns_stk_qty(cursor.getString(cursor.getColumnIndex("ins_stk_qty")));
			item.setIns_stk_qty_l(cursor.getString(cursor.getColumnIndex("ins_stk_qty_l")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		// Returns an empty list when the table has no rows.
		return dStats;
	}

	public void insert(MStatInClassItem item) {
		// Adds one row without clearing the table, unlike insertList, so repeated calls with equal
		// values produce duplicate rows.
		dao.insert(table, null, getValues(item));
	}

	public void delete(MStatInClassItem item) {
		// c_class is not in the filter, so this removes every row sharing the item's y and m
		// values, whatever its class. String.valueOf turns a null value into the text "null",
		// which then only matches rows holding that literal text.
		dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()), String.valueOf(item.getM())});
	}

	/**
	 * Maps each getter to the same column names that insertList binds and queryAll reads.
	 */
	public ContentValues getValues(MStatInClassItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("c_class", item.getC_class());
		values.put("class_name", item.getClass_name());
		values.put("ins_prod_qty", item.getIns_prod_qty());
		values.put("ins_prod_qty_l", item.getIns_prod_qty_l());
		values.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
		values.put("ins_prod_qty_y_a_l", item.getIns_prod_qty_y_a_l());
		values.put("ins_sal_qty", item.getIns_sal_qty());
		values.put("ins_sal_qty_l", item.getIns_sal_qty_l());
		values.put("ins_sal_qty_y_a", item.getIns_sal_qty_y_a());
		values.put("ins_sal_qty_y_a_l", item.getIns_sal_qty_y_a_l());
		values.put("ins_sal_amt", item.getIns_sal_amt());
		values.put("ins_sal_amt_l", item.getIns_sal_amt_l());
		values.put("ins_sal_amt_y_a", item.getIns_sal_amt_y_a());
		values.put("ins_sal_amt_y_a_l", item.getIns_sal_amt_y_a_l());
		values.put("ins_unit_stru", item.getIns_unit_stru());
		values.put("ins_unit_stru_l", item.getIns_unit_stru_l());
		values.put("ins_unit_stru_y_a", item.getIns_unit_stru_y_a());
		values.put("ins_unit_stru_y_a_l", item.getIns_unit_stru_y_a_l());
		values.put("ins_stk_qty", item.getIns_stk_qty());
		values.put("ins_stk_qty_l", item.getIns_stk_qty_l());
		return values;
	}

}
