/*
 * Keeps the ma_t_app_m_high_cig_qty_report table in step with MHighCigQtyReportItem objects.
 * insertList replaces its rows in one transaction, queryAll reads them back in no set order, and
 * insert, delete and getValues handle single rows. The seven column names are written out
 * separately in insertList, queryAll and getValues, so they have to match in all three.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MHighCigQtyReportItem;

import java.util.ArrayList;

/**
 * 月行业重点卷烟销量上报表TAG:ma_t_app_m_high_cig_qty_report
 */
public class MHighCigQtyReportDao implements
		IDao<MHighCigQtyReportItem> {
	private static String table = "ma_t_app_m_high_cig_qty_report";
	private BaseDao dao;

	public MHighCigQtyReportDao(Context ctx) {
		dao = BaseDao.initialize(ctx);
	}

	/**
	 * 插入数据集合
	 */
	@Override
	public void insertList(ArrayList<MHighCigQtyReportItem> dStats) {
		// Each transaction call goes through dao.open(); the clear and the inserts are kept only
		// if setTransactionSuccessful runs, and endTransaction rolls them back otherwise.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int cig_name = ih.getColumnIndex("cig_name");
			final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_qty_y_a_gq = ih
					.getColumnIndex("com_sal_qty_y_a_gq");
			final int com_sal_qty_y_a_gr = ih
					.getColumnIndex("com_sal_qty_y_a_gr");
			final int num = ih.getColumnIndex("num");
			// Column indices found above are reused for every item; prepareForInsert resets the
			// bindings before each row.
			for (int i = 0; i < dStats.size(); i++) {
				MHighCigQtyReportItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(cig_name, item.getCig_name());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				ih.bind(com_sal_qty_y_a_gq, item.getCom_sal_qty_y_a_gq());
				ih.bind(com_sal_qty_y_a_gr, item.getCom_sal_qty_y_a_gr());
				ih.bind(num, item.getNum());
				ih.execute();
			}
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
	public ArrayList<MHighCigQtyReportItem> queryAll() {
		ArrayList<MHighCigQtyReportItem> dStats = new ArrayList<MHighCigQtyReportItem>();
		// No ORDER BY, so row order is not fixed; every column, num included, is read as a string.
		Cursor cursor = dao.open()
				.query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			MHighCigQtyReportItem item = new MHighCigQtyReportItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gq")));
			item.setCom_sal_qty_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setNum(cursor.getString(cursor.getColumnIndex("num")));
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
	public void insert(MHighCigQtyReportItem dStats) {
		dao.insert(table, null, getValues(dStats));
	}

	/**
	 * 删除数据
	 */
	public void delete(MHighCigQtyReportItem dStats) {
		// Only y and m are matched, so every row with these y and m values is removed, whatever
		// its cig_name or num.
		dao.delete(table, "y=? and m=?", new String[] {
				String.valueOf(dStats.getY()), String.valueOf(dStats.getM()) });
	}

	/**
	 * 获取values
	 */
	public ContentValues getValues(MHighCigQtyReportItem item) {
		// Keys match the seven column names used in insertList and queryAll.
		ContentValues cv = new ContentValues();
		cv.put("y", item.getY());
		cv.put("m", item.getM());
		cv.put("cig_name", item.getCig_name());
		cv.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		cv.put("com_sal_qty_y_a_gq", item.getCom_sal_qty_y_a_gq());
		cv.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
		cv.put("num", item.getNum());
		return cv;
	}
}
