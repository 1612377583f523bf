/*
 * Keeps the ma_t_app_m_di_cig_qty_report table in step with lists of MDICigQtyReportItem through a
 * BaseDao obtained from the Context. insertList clears the table and writes a whole batch inside
 * one transaction, queryAll reads every row back into items, and insert, delete and getValues work
 * on one item at a time. insertList, queryAll and getValues each name the same seven columns (y,
 * m, cig_name, the three ins_prod_qty_y_a columns and num), so a column change has to be made in
 * all three places.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MDICigQtyReportItem;

import java.util.ArrayList;

public class MDICigQtyReportDao implements IDao<MDICigQtyReportItem> {
	private static String table = "ma_t_app_m_di_cig_qty_report";
	private BaseDao dao;

	public MDICigQtyReportDao (Context context) {
		dao = BaseDao.initialize(context);
	}
	
	@Override
	public void insertList(ArrayList<MDICigQtyReportItem> dStats) {
		// The clear and every insert share one transaction. setTransactionSuccessful is only
		// reached after each row has executed, so a SQLException jumps to the catch and the
		// finally block ends the transaction without the success mark.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// Column indexes are looked up once here and reused for every row's binds, instead of
			// being resolved again on each insert.
			final int yColumn = ih.getColumnIndex("y");
			final int mColumn = ih.getColumnIndex("m");
			final int cigNameColumn = ih.getColumnIndex("cig_name");
			final int insProdQtyYAColumn = ih.getColumnIndex("ins_prod_qty_y_a");
			final int insProdQtyYAGqColumn = ih.getColumnIndex("ins_prod_qty_y_a_gq");
			final int insProdQtyYAGrColumn = ih.getColumnIndex("ins_prod_qty_y_a_gr");
			final int numColumn = ih.getColumnIndex("num");
			// With an empty list no row is bound, but the clear call and the success mark still
			// run.
			for (int i = 0; i < dStats.size(); i++) {
				MDICigQtyReportItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(yColumn, item.getY());
				ih.bind(mColumn, item.getM());
				ih.bind(cigNameColumn, item.getCig_name());
				ih.bind(insProdQtyYAColumn, item.getIns_prod_qty_y_a());
				ih.bind(insProdQtyYAGqColumn, item.getIns_prod_qty_y_a_gq());
				ih.bind(insProdQtyYAGrColumn, item.getIns_prod_qty_y_a_gr());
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

	public ArrayList<MDICigQtyReportItem> queryAll() {
		ArrayList<MDICigQtyReportItem> dStats = new ArrayList<MDICigQtyReportItem>();
		// Passing null for every argument selects all columns and all rows with no ORDER BY, so
		// the list keeps whatever order the cursor returns; each column is read as a string.
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while(cursor.moveToNext()){
			MDICigQtyReportItem item = new MDICigQtyReportItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gq")));
			item.setIns_prod_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Writes a single row outside insertList's transaction and leaves the existing rows in place.
	 */
	public void insert(MDICigQtyReportItem t) {
		dao.insert(table, null, getValues(t));
	}

	/**
	 * The match needs both y and cig_name to equal the item's values; m, num and the quantity
	 * columns are not part of the condition.
	 */
	public void delete(MDICigQtyReportItem t) {
		dao.delete(table, "y=? and cig_name=?",
				new String[] { String.valueOf(t.getY()),t.getCig_name() });
	}
	

	/**
	 * The keys here must be the same column names that insertList binds and queryAll reads.
	 */
	public ContentValues getValues(MDICigQtyReportItem t) {
		ContentValues values = new ContentValues();
		values.put("y", t.getY());
		values.put("m", t.getM());
		values.put("cig_name", t.getCig_name());
		values.put("ins_prod_qty_y_a", t.getIns_prod_qty_y_a());
		values.put("ins_prod_qty_y_a_gq", t.getIns_prod_qty_y_a_gq());
		values.put("ins_prod_qty_y_a_gr", t.getIns_prod_qty_y_a_gr());
		values.put("num", t.getNum());
		return values;
	}


}
