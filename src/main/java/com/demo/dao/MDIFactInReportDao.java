/*
 * Stores ma_t_app_m_d_i_fact_in_report rows, keyed by y and fact_pop_name, with the three
 * ins_sal_qty_y_a figures and num. insertList clears the table and reloads it from a list in one
 * transaction, queryAll maps every row back to an MDIFactInReportItem, and insert, delete and
 * getValues deal with a single item. The column names used in insertList, queryAll and getValues
 * must be kept identical across the three.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MDIFactInReportItem;

import java.util.ArrayList;

public class MDIFactInReportDao implements IDao<MDIFactInReportItem> {
	private static String table = "ma_t_app_m_d_i_fact_in_report";
	private BaseDao dao;

	public MDIFactInReportDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<MDIFactInReportItem> dStats) {
		// The clear and all inserts are bracketed by one transaction. The success mark is only set
		// after the loop completes, so a SQLException leaves the finally block to end the
		// transaction unmarked.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int yColumn = ih.getColumnIndex("y");
			final int mColumn = ih.getColumnIndex("m");
			// Despite its name, cigNameColumn holds the index of fact_pop_name in this table, and
			// the insProdQty variables hold the ins_sal_qty_y_a indexes.
			final int cigNameColumn = ih.getColumnIndex("fact_pop_name");
			final int insProdQtyYAColumn = ih
					.getColumnIndex("ins_sal_qty_y_a");
			final int insProdQtyYAGqColumn = ih
					.getColumnIndex("ins_sal_qty_y_a_gq");
			final int insProdQtyYAGrColumn = ih
					.getColumnIndex("ins_sal_qty_y_a_gr");
			final int numColumn = ih.getColumnIndex("num");
			// Each item is bound and executed in list order. An empty list still runs the clear
			// and reaches the success mark.
			for (int i = 0; i < dStats.size(); i++) {
				MDIFactInReportItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(yColumn, item.getY());
				ih.bind(mColumn, item.getM());
				ih.bind(cigNameColumn, item.getFact_pop_name());
				ih.bind(insProdQtyYAColumn, item.getIns_sal_qty_y_a());
				ih.bind(insProdQtyYAGqColumn, item.getIns_sal_qty_y_a_gq());
				ih.bind(insProdQtyYAGrColumn, item.getIns_sal_qty_y_a_gr());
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

	public ArrayList<MDIFactInReportItem> queryAll() {
		ArrayList<MDIFactInReportItem> dStats = new ArrayList<MDIFactInReportItem>();
		// Null arguments select all columns and all rows in the cursor's order, and every field is
		// read with getString.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			MDIFactInReportItem item = new MDIFactInReportItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setFact_pop_name(cursor.getString(cursor.getColumnIndex("fact_pop_name")));
			item.setIns_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a")));
			item.setIns_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gq")));
			item.setIns_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("ins_sal_qty_y_a_gr")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * A one-row write that does not clear the table and does not join insertList's transaction.
	 */
	public void insert(MDIFactInReportItem t) {
		dao.insert(table, null, getValues(t));
	}

	/**
	 * The match is on y and fact_pop_name together, so rows for other names in the same year are
	 * kept.
	 */
	public void delete(MDIFactInReportItem t) {
		dao.delete(table, "y=? and fact_pop_name=?", new String[] {
				String.valueOf(t.getY()), t.getFact_pop_name() });
	}

	/**
	 * Produces the column map for insert, using the same names that insertList binds.
	 */
	public ContentValues getValues(MDIFactInReportItem t) {
		ContentValues values = new ContentValues();
		values.put("y", t.getY());
		values.put("m", t.getM());
		values.put("fact_pop_name", t.getFact_pop_name());
		values.put("ins_sal_qty_y_a", t.getIns_sal_qty_y_a());
		values.put("ins_sal_qty_y_a_gq", t.getIns_sal_qty_y_a_gq());
		values.put("ins_sal_qty_y_a_gr", t.getIns_sal_qty_y_a_gr());
		values.put("num", t.getNum());
		return values;
	}

}
