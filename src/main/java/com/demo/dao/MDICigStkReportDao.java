/*
 * Mirrors the quantity report DAO for the ma_t_app_m_stat_di_cig_stk_report table, whose three
 * figures are the ins_stk_qty_y_a columns. insertList wipes the table and reloads it from a list
 * inside one transaction, queryAll rebuilds one MDICigStkReportItem per row, and insert and delete
 * handle single items, with getValues supplying the column map for insert. The seven column names
 * appear in insertList, queryAll and getValues and must stay identical across all three.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MDICigStkReportItem;

import java.util.ArrayList;

public class MDICigStkReportDao implements IDao<MDICigStkReportItem> {
	private static String table = "ma_t_app_m_stat_di_cig_stk_report";
	private BaseDao dao;

	public MDICigStkReportDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<MDICigStkReportItem> dStats) {
		// Everything up to the success mark runs in one transaction. If any bind or execute throws
		// a SQLException, the finally block ends the transaction without that mark.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int yColumn = ih.getColumnIndex("y");
			final int mColumn = ih.getColumnIndex("m");
			final int cigNameColumn = ih.getColumnIndex("cig_name");
			// These three indexes point at the ins_stk_qty_y_a columns, even though the variable
			// names say prod.
			final int insProdQtyYAColumn = ih.getColumnIndex("ins_stk_qty_y_a");
			final int insProdQtyYAGqColumn = ih
					.getColumnIndex("ins_stk_qty_y_a_gq");
			final int insProdQtyYAGrColumn = ih
					.getColumnIndex("ins_stk_qty_y_a_gr");
			final int numColumn = ih.getColumnIndex("num");
			// The indexes found above are bound for each item in list order. An empty list binds
			// nothing, yet still clears the table and sets the success mark.
			for (int i = 0; i < dStats.size(); i++) {
				MDICigStkReportItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(yColumn, item.getY());
				ih.bind(mColumn, item.getM());
				ih.bind(cigNameColumn, item.getCig_name());
				ih.bind(insProdQtyYAColumn, item.getIns_stk_qty_y_a());
				ih.bind(insProdQtyYAGqColumn, item.getIns_stk_qty_y_a_gq());
				ih.bind(insProdQtyYAGrColumn, item.getIns_stk_qty_y_a_gr());
				ih.bind(numColumn, item.getNum());
				ih.execute();
			}
			dao.open().setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}
	}

	public ArrayList<MDICigStkReportItem> queryAll() {
		ArrayList<MDICigStkReportItem> dStats = new ArrayList<MDICigStkReportItem>();
		// All-null arguments mean every column and every row, in the cursor's own order; each
		// value is taken as a string.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			MDICigStkReportItem item = new MDICigStkReportItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setIns_stk_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_y_a")));
			item.setIns_stk_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_y_a_gq")));
			item.setIns_stk_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_stk_qty_y_a_gr")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Adds one row on its own, without the clear or the transaction that insertList uses.
	 */
	public void insert(MDICigStkReportItem t) {
		dao.insert(table, null, getValues(t));
	}

	/**
	 * Rows are matched on y together with cig_name; m and the stock figures play no part.
	 */
	public void delete(MDICigStkReportItem t) {
		dao.delete(table, "y=? and cig_name=?", new String[] {
				String.valueOf(t.getY()), t.getCig_name() });
	}

	/**
	 * Builds the row that insert writes, keyed by the same column names that insertList and
	 * queryAll use.
	 */
	public ContentValues getValues(MDICigStkReportItem t) {
		ContentValues values = new ContentValues();
		values.put("y", t.getY());
		values.put("m", t.getM());
		values.put("cig_name", t.getCig_name());
		values.put("ins_stk_qty_y_a", t.getIns_stk_qty_y_a());
		values.put("ins_stk_qty_y_a_gq", t.getIns_stk_qty_y_a_gq());
		values.put("ins_stk_qty_y_a_gr", t.getIns_stk_qty_y_a_gr());
		values.put("num", t.getNum());
		return values;
	}

}
