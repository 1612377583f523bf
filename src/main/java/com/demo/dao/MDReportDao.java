/*
 * Keeps ma_t_app_m_d_report rows, each made of y, m, date and four quantity columns, in step with
 * lists of MDReportItem. insertList clears the table and reloads it in one transaction, stopping
 * early if a row insert reports failure. queryAll reads all rows back, insert and delete act on
 * one item, and getValues supplies the column map for insert. Unlike the other report DAOs, the
 * date column is the key for deletion.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MDReportItem;

import java.util.ArrayList;

public class MDReportDao implements IDao<MDReportItem> {
	private static String table = "ma_t_app_m_d_report";
	private BaseDao dao;

	public MDReportDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	@Override
	public void insertList(ArrayList<MDReportItem> dStats) {
		// The clear and the batch share one transaction. Both an execute failure and a
		// SQLException skip setTransactionSuccessful before the finally block ends the
		// transaction.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// Indexes for the seven columns are resolved once and then reused for each row.
			final int yColumn = ih.getColumnIndex("y");
			final int mColumn = ih.getColumnIndex("m");
			final int dateColumn = ih.getColumnIndex("date");
			final int insProdQtyColumn = ih.getColumnIndex("ins_prod_qty");
			final int insProdQtyLColumn = ih.getColumnIndex("ins_prod_qty_l");
			final int comSalQtyColumn = ih.getColumnIndex("com_sal_qty");
			final int comSalQtyLColumn = ih.getColumnIndex("com_sal_qty_l");
			for (int i = 0; i < dStats.size(); i++) {
				MDReportItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(yColumn, item.getY());
				ih.bind(mColumn, item.getM());
				ih.bind(dateColumn, item.getDate());
				ih.bind(insProdQtyColumn, item.getIns_prod_qty());
				ih.bind(insProdQtyLColumn, item.getIns_prod_qty_l());
				ih.bind(comSalQtyColumn, item.getCom_sal_qty());
				ih.bind(comSalQtyLColumn, item.getCom_sal_qty_l());
				// InsertHelper.execute returns -1 when the insert fails. Returning here bypasses
				// the success mark, but the finally block still calls endTransaction, so the batch
				// is ended without being marked successful.
				if (ih.execute() == -1) {
					return;
				}
			}
			dao.open().setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}
	}

	public ArrayList<MDReportItem> queryAll() {
		ArrayList<MDReportItem> dStats = new ArrayList<MDReportItem>();
		// All-null arguments fetch every row and column in the cursor's order, and each field is
		// read as a string.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			MDReportItem item = new MDReportItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setDate(cursor.getString(cursor
					.getColumnIndex("date")));
			item.setIns_prod_qty(cursor
					.getString(cursor.getColumnIndex("ins_prod_qty")));
			item.setIns_prod_qty_l(cursor
					.getString(cursor.getColumnIndex("ins_prod_qty_l")));
			item.setCom_sal_qty(cursor
					.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor
					.getString(cursor.getColumnIndex("com_sal_qty_l")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Writes one row directly, without the clear or the transaction that insertList uses.
	 */
	public void insert(MDReportItem t) {
		dao.insert(table, null, getValues(t));
	}

	public void delete(MDReportItem t) {
		// Only the date is compared; y, m and the quantity columns are ignored when matching rows.
		dao.delete(table, "date=?", new String[] { String.valueOf(t.getDate()) });
	}

	/**
	 * Maps the same seven column names that insertList binds and queryAll reads.
	 */
	public ContentValues getValues(MDReportItem t) {
		ContentValues values = new ContentValues();
		values.put("y", t.getY());
		values.put("m", t.getM());
		values.put("date", t.getDate());
		values.put("ins_prod_qty", t.getIns_prod_qty());
		values.put("ins_prod_qty_l", t.getIns_prod_qty_l());
		values.put("com_sal_qty", t.getCom_sal_qty());
		values.put("com_sal_qty_l", t.getCom_sal_qty_l());
		return values;
	}

}
