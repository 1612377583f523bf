/*
 * Has the same structure as the fact-in report DAO, but for ma_t_app_m_d_i_fact_out_report: rows
 * keyed by y and fact_pop_name, carrying three ins_sal_qty_y_a figures and num. insertList clears
 * the table and writes a list in one transaction, queryAll turns every row back into an
 * MDIFactOutReportItem, and insert and delete act on one item, with getValues building the row for
 * insert. Any column rename has to be applied in insertList, queryAll and getValues alike.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MDIFactOutReportItem;

import java.util.ArrayList;

public class MDIFactOutReportDao implements IDao<MDIFactOutReportItem> {
	private static String table = "ma_t_app_m_d_i_fact_out_report";
	private BaseDao dao;

	public MDIFactOutReportDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<MDIFactOutReportItem> dStats) {
		// One transaction covers the clear and the whole batch. Reaching setTransactionSuccessful
		// requires every row to execute, so any SQLException ends the transaction in the finally
		// block without it.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int yColumn = ih.getColumnIndex("y");
			final int mColumn = ih.getColumnIndex("m");
			// cigNameColumn is the index of fact_pop_name here. The three insProdQty indexes refer
			// to the ins_sal_qty_y_a columns.
			final int cigNameColumn = ih.getColumnIndex("fact_pop_name");
			final int insProdQtyYAColumn = ih
					.getColumnIndex("ins_sal_qty_y_a");
			final int insProdQtyYAGqColumn = ih
					.getColumnIndex("ins_sal_qty_y_a_gq");
			final int insProdQtyYAGrColumn = ih
					.getColumnIndex("ins_sal_qty_y_a_gr");
			final int numColumn = ih.getColumnIndex("num");
			// Items are inserted in list order by reusing the precomputed indexes. An empty list
			// binds nothing, yet the clear and the success mark still run.
			for (int i = 0; i < dStats.size(); i++) {
				MDIFactOutReportItem item = dStats.get(i);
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

	public ArrayList<MDIFactOutReportItem> queryAll() {
		ArrayList<MDIFactOutReportItem> dStats = new ArrayList<MDIFactOutReportItem>();
		// Every column of every row is read as a string, in whatever order the cursor yields them.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			MDIFactOutReportItem item = new MDIFactOutReportItem();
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
	 * Inserts a single row alongside the existing ones, outside any transaction opened here.
	 */
	public void insert(MDIFactOutReportItem t) {
		dao.insert(table, null, getValues(t));
	}

	/**
	 * Only rows whose y and fact_pop_name both equal the item's values are targeted.
	 */
	public void delete(MDIFactOutReportItem t) {
		dao.delete(table, "y=? and fact_pop_name=?", new String[] {
				String.valueOf(t.getY()), t.getFact_pop_name() });
	}

	/**
	 * The keys must match the column names that insertList and queryAll use for this table.
	 */
	public ContentValues getValues(MDIFactOutReportItem t) {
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
