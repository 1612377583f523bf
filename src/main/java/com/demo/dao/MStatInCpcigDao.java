/*
 * Stores and reads rows of the ma_t_app_m_stat_in_cpcig table. Each row maps to one
 * MStatInCpcigItem: year, month, code and name columns plus quantity, amount and structure
 * figures. insertList calls clearFeedTable and then inserts a whole list in one transaction
 * through an InsertHelper. queryAll reads every row back into items, and insert and delete act on
 * single rows through the shared BaseDao. The same column names appear in insertList, queryAll and
 * getValues. A column added or renamed in the table must be changed in all three places, or that
 * column's values are lost.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCpcigItem;

import java.util.ArrayList;

public class MStatInCpcigDao implements IDao<MStatInCpcigItem>{
	/**
	 * Table name used by every query, insert and delete in this class; being static, it is the
	 * same for all instances.
	 */
	private static String table = "ma_t_app_m_stat_in_cpcig";
	/**
	 * Database helper that every method goes through; insertList and queryAll reach the database
	 * through its open().
	 */
	private BaseDao dao;
	public MStatInCpcigDao(Context context) {
		// The helper comes from BaseDao.initialize with the given context and is kept for the life
		// of this DAO.
		dao = BaseDao.initialize(context);
	}

	/**
	 * Clears the table and inserts dStats as one unit, committed only if the loop finishes. An
	 * SQLException that reaches the catch is printed and not rethrown. The transaction is then
	 * never marked successful, so endTransaction rolls back the work done inside it. An empty list
	 * still commits, leaving only what clearFeedTable left. A null list throws
	 * NullPointerException at dStats.size(), which the catch does not handle, though the finally
	 * still ends the transaction.
	 */
	@Override
	public void insertList(ArrayList<MStatInCpcigItem> dStats) {
		// The transaction begins before the clear, so the clear and the inserts commit or roll
		// back together. The open() calls here, at the commit and in the finally must all return
		// the same database for begin and end to pair up.
		dao.open().beginTransaction(); 
		try {
			dao.clearFeedTable(table);
			// One InsertHelper serves every row, which is why the column indexes below are looked
			// up just once, outside the loop.
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

			// Each name must match a table column exactly. The ins_sal_amt group has no _l column
			// here, in queryAll or in getValues, so adding one means editing all three.
			final int Y = ih.getColumnIndex("y");
			final int M = ih.getColumnIndex("m");
			final int CIG_CODE = ih.getColumnIndex("cig_code");
			final int CIG_NAME = ih.getColumnIndex("cig_name");
			final int INS_PROD_QTY = ih.getColumnIndex("ins_prod_qty");
			final int INS_PROD_QTY_L = ih.getColumnIndex("ins_prod_qty_l");
			final int INS_PROD_QTY_Y_A = ih.getColumnIndex("ins_prod_qty_y_a");
			final int INS_PROD_QTY_Y_A_L = ih.getColumnIndex("ins_prod_qty_y_a_l");
			final int INS_SAL_QTY = ih.getColumnIndex("ins_sal_qty");
			final int INS_SAL_QTY_L = ih.getColumnIndex("ins_sal_qty_l");
			final int INS_SAL_QTY_Y_A = ih.getColumnIndex("ins_sal_qty_y_a");
			final int INS_SAL_QTY_Y_A_L = ih.getColumnIndex("ins_sal_qty_y_a_l");
			final int INS_SAL_AMT = ih.getColumnIndex("ins_sal_amt");
			final int INS_SAL_AMT_Y_A = ih.getColumnIndex("ins_sal_amt_y_a");
			final int INS_SAL_AMT_Y_A_L = ih.getColumnIndex("ins_sal_amt_y_a_l");
			final int INS_UNIT_STRU = ih.getColumnIndex("ins_unit_stru");
			final int INS_UNIT_STRU_L = ih.getColumnIndex("ins_unit_stru_l");
			final int INS_UNIT_STRU_Y_A = ih.getColumnIndex("ins_unit_stru_y_a");
			final int INS_UNIT_STRU_Y_A_L = ih.getColumnIndex("ins_unit_stru_y_a_l");
			final int INS_STK_QTY = ih.getColumnIndex("ins_stk_qty");
			final int INS_STK_QTY_L = ih.getColumnIndex("ins_stk_qty_l");
			final int INS_ZXSAL_QTY = ih.getColumnIndex("ins_zxsal_qty");
			final int INS_ZXSAL_QTY_L = ih.getColumnIndex("ins_zxsal_qty_l");
			final int INS_ZXSAL_QTY_Y_A = ih.getColumnIndex("ins_zxsal_qty_y_a");
			final int INS_ZXSAL_QTY_Y_A_L = ih.getColumnIndex("ins_zxsal_qty_y_a_l");
			final int INS_ZXSAL_AMT = ih.getColumnIndex("ins_zxsal_amt");
			final int INS_ZXSAL_AMT_L = ih.getColumnIndex("ins_zxsal_amt_l");
			final int INS_ZXSAL_AMT_Y_A = ih.getColumnIndex("ins_zxsal_amt_y_a");
			final int INS_ZXSAL_AMT_Y_A_L = ih.getColumnIndex("ins_zxsal_amt_y_a_l");
			final int INS_HGSAL_QTY = ih.getColumnIndex("ins_hgsal_qty");
			final int INS_HGSAL_QTY_L = ih.getColumnIndex("ins_hgsal_qty_l");
			final int INS_HGSAL_QTY_Y_A = ih.getColumnIndex("ins_hgsal_qty_y_a");
			final int INS_HGSAL_QTY_Y_A_L = ih.getColumnIndex("ins_hgsal_qty_y_a_l");
			final int INS_HGSAL_AMT = ih.getColumnIndex("ins_hgsal_amt");
			final int INS_HGSAL_AMT_L = ih.getColumnIndex("ins_hgsal_amt_l");
			final int INS_HGSAL_AMT_Y_A = ih.getColumnIndex("ins_hgsal_amt_y_a");
			final int INS_HGSAL_AMT_Y_A_L = ih.getColumnIndex("ins_hgsal_amt_y_a_l");

			for (int i = 0; i < dStats.size(); i++) { // 遍历插入
				MStatInCpcigItem item = dStats.get(i);
				// prepareForInsert must come before each row's binds, so the values of the
				// previous row are not carried into this one.
				ih.prepareForInsert();
				ih.bind(Y, item.getY());
				ih.bind(M, item.getM());
				ih.bind(CIG_CODE, item.getCig_code());
				ih.bind(CIG_NAME, item.getCig_name());
				ih.bind(INS_PROD_QTY, item.getIns_prod_qty());
				ih.bind(INS_PROD_QTY_L, item.getIns_prod_qty_l());
				ih.bind(INS_PROD_QTY_Y_A, item.getIns_prod_qty_y_a());
				ih.bind(INS_PROD_QTY_Y_A_L, item.getIns_prod_qty_y_a_l());
				ih.bind(INS_SAL_QTY, item.getIns_sal_qty());
				ih.bind(INS_SAL_QTY_L, item.getIns_sal_qty_l());
				ih.bind(INS_SAL_QTY_Y_A, item.getIns_sal_qty_y_a());
				ih.bind(INS_SAL_QTY_Y_A_L, item.getIns_sal_qty_y_a_l());
				ih.bind(INS_SAL_AMT, item.getIns_sal_amt());
				ih.bind(INS_SAL_AMT_Y_A, item.getIns_sal_amt_y_a());
				ih.bind(INS_SAL_AMT_Y_A_L, item.getIns_sal_amt_y_a_l());
				ih.bind(INS_UNIT_STRU, item.getIns_unit_stru());
				ih.bind(INS_UNIT_STRU_L, item.getIns_unit_stru_l());
				ih.bind(INS_UNIT_STRU_Y_A, item.getIns_unit_stru_y_a());
				ih.bind(INS_UNIT_STRU_Y_A_L, item.getIns_unit_stru_y_a_l());
				ih.bind(INS_STK_QTY, item.getIns_stk_qty());
				ih.bind(INS_STK_QTY_L, item.getIns_stk_qty_l());
				ih.bind(INS_ZXSAL_QTY, item.getIns_zxsal_qty());
				ih.bind(INS_ZXSAL_QTY_L, item.getIns_zxsal_qty_l());
				ih.bind(INS_ZXSAL_QTY_Y_A, item.getIns_zxsal_qty_y_a());
				ih.bind(INS_ZXSAL_QTY_Y_A_L, item.getIns_zxsal_qty_y_a_l());
				ih.bind(INS_ZXSAL_AMT, item.getIns_zxsal_amt());
				ih.bind(INS_ZXSAL_AMT_L, item.getIns_zxsal_amt_l());
				ih.bind(INS_ZXSAL_AMT_Y_A, item.getIns_zxsal_amt_y_a());
				ih.bind(INS_ZXSAL_AMT_Y_A_L, item.getIns_zxsal_amt_y_a_l());
				ih.bind(INS_HGSAL_QTY, item.getIns_hgsal_qty());
				ih.bind(INS_HGSAL_QTY_L, item.getIns_hgsal_qty_l());
				ih.bind(INS_HGSAL_QTY_Y_A, item.getIns_hgsal_qty_y_a());
				ih.bind(INS_HGSAL_QTY_Y_A_L, item.getIns_hgsal_qty_y_a_l());
				ih.bind(INS_HGSAL_AMT, item.getIns_hgsal_amt());
				ih.bind(INS_HGSAL_AMT_L, item.getIns_hgsal_amt_l());
				ih.bind(INS_HGSAL_AMT_Y_A, item.getIns_hgsal_amt_y_a());
				ih.bind(INS_HGSAL_AMT_Y_A_L, item.getIns_hgsal_amt_y_a_l());

				 // Inserts the row whose values were just bound; rows go in in list order.
				 ih.execute();
			}

			dao.open().setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
		} catch (SQLException e) {
			// Only SQLException is caught here. The method returns normally whether the batch was
			// committed or rolled back, so callers cannot tell the two apart from the return.
			e.printStackTrace();
		} finally {
			dao.open().endTransaction(); //处理完成
		}
	}

	/**
	 * Reads every row of the table, with no filter or ordering, into new items in cursor order; an
	 * empty table gives an empty list. Every column is read with getString, so numeric values come
	 * back in their text form. A name missing from the table makes getColumnIndex return -1, and
	 * that read then fails.
	 */
	public ArrayList<MStatInCpcigItem> queryAll() {
		final ArrayList<MStatInCpcigItem> dStats = new ArrayList<MStatInCpcigItem>();
		Cursor cursor = this.dao.open().query(table, null, null, null, null, null, null);
		while(cursor.moveToNext()) {
			MStatInCpcigItem item = new MStatInCpcigItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setIns_prod_qty(cursor.getString(cursor.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_l")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setIns_sal_qty(cursor.getString(cursor.getColumnIndex("ins_sal_qty")));
			item.setIns_sal_qty_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_l")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a_l")));
			item.setIns_sal_amt(cursor.getString(cursor.getColumnIndex("ins_sal_amt")));
			item.setIns_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a")));
			item.setIns_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a_l")));
			item.setIns_unit_stru(cursor.getString(cursor.getColumnIndex("ins_unit_stru")));
			item.setIns_unit_stru_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_l")));
			item.setIns_unit_stru_y_a(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a")));
			item.setIns_unit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a_l")));
			item.setIns_stk_qty(cursor.getString(cursor.getColumnIndex("ins_stk_qty")));
			item.setIns_stk_qty_l(cursor.getString(cursor.getColumnIndex("ins_stk_qty_l")));
			item.setIns_zxsal_qty(cursor.getString(cursor.getColumnIndex("ins_zxsal_qty")));
			item.setIns_zxsal_qty_l(cursor.getString(cursor.getColumnIndex("ins_zxsal_qty_l")));
			item.setIns_zxsal_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_zxsal_qty_y_a")));
			item.setIns_zxsal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_zxsal_qty_y_a_l")));
			item.setIns_zxsal_amt(cursor.getString(cursor.getColumnIndex("ins_zxsal_amt")));
			item.setIns_zxsal_amt_l(cursor.getString(cursor.getColumnIndex("ins_zxsal_amt_l")));
			item.setIns_zxsal_amt_y_a(cursor.getString(cursor.getColumnIndex("ins_zxsal_amt_y_a")));
			item.setIns_zxsal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("ins_zxsal_amt_y_a_l")));
			item.setIns_hgsal_qty(cursor.getString(cursor.getColumnIndex("ins_hgsal_qty")));
			item.setIns_hgsal_qty_l(cursor.getString(cursor.getColumnIndex("ins_hgsal_qty_l")));
			item.setIns_hgsal_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_hgsal_qty_y_a")));
			item.setIns_hgsal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_hgsal_qty_y_a_l")));
			item.setIns_hgsal_amt(cursor.getString(cursor.getColumnIndex("ins_hgsal_amt")));
			item.setIns_hgsal_amt_l(cursor.getString(cursor.getColumnIndex("ins_hgsal_amt_l")));
			item.setIns_hgsal_amt_y_a(cursor.getString(cursor.getColumnIndex("ins_hgsal_amt_y_a")));
			item.setIns_hgsal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("ins_hgsal_amt_y_a_l")));

			dStats.add(item);
		}
		// The items hold copied strings, so the cursor can be closed once the loop has finished.
		if(cursor != null) cursor.close();

		return dStats;
	}

	/**
	 * Adds one row built by getValues without clearing the table or opening a transaction, so it
	 * adds to whatever insertList stored.
	 */
	public void insert(MStatInCpcigItem item) {
		this.dao.insert(table, null, this.getValues(item));
	}

	public void delete(MStatInCpcigItem item) {
		// Matches on year and month only, so every row of that month is removed whatever its
		// cig_code. String.valueOf turns both fields into the text bound to the two placeholders,
		// in that order.
		this.dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()), String.valueOf(item.getM())});
	}

	/**
	 * Maps an item to column-name keys for BaseDao.insert. The keys are the same column names
	 * bound in insertList and read in queryAll, and each must name a column of the table.
	 */
	public ContentValues getValues(MStatInCpcigItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("cig_code", item.getCig_code());
		values.put("cig_name", item.getCig_name());
		values.put("ins_prod_qty", item.getIns_prod_qty());
		values.put("ins_prod_qty_l", item.getIns_prod_qty_l());
		values.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
		values.put("ins_prod_qty_y_a_l", item.getIns_prod_qty_y_a_l());
		values.put("ins_sal_qty", item.getIns_sal_qty());
		values.put("ins_sal_qty_l", item.getIns_sal_qty_l());
		values.put("ins_sal_qty_y_a", item.getIns_sal_qty_y_a());
		values.put("ins_sal_qty_y_a_l", item.getIns_sal_qty_y_a_l());
		values.put("ins_sal_amt", item.getIns_sal_amt());
		values.put("ins_sal_amt_y_a", item.getIns_sal_amt_y_a());
		values.put("ins_sal_amt_y_a_l", item.getIns_sal_amt_y_a_l());
		values.put("ins_unit_stru", item.getIns_unit_stru());
		values.put("ins_unit_stru_l", item.getIns_unit_stru_l());
		values.put("ins_unit_stru_y_a", item.getIns_unit_stru_y_a());
		values.put("ins_unit_stru_y_a_l", item.getIns_unit_stru_y_a_l());
		values.put("ins_stk_qty", item.getIns_stk_qty());
		values.put("ins_stk_qty_l", item.getIns_stk_qty_l());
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

		return values;
	}
}
