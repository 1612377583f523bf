/*
 * Replaces and reads the rows of the WStatReport table through the shared BaseDao helper.
 * insertList calls clearFeedTable on the table and then writes the given items with a
 * DatabaseUtils.InsertHelper, all inside one transaction. queryAll reads every row back into
 * WStatReportItem objects, taking all eight columns as strings. Both paths use the same column
 * names, so a column renamed in one place must be renamed in the other.
 */
package com.demo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.WStatReportItem;

import java.util.ArrayList;

public class WStatReportDao implements IDao<WStatReportItem> {
	private static String table = "WStatReport";
	/**
	 * Shared helper obtained from BaseDao.initialize; every method here reaches the database
	 * through its open() result.
	 */
	private BaseDao dao;

	public WStatReportDao(Context context) {
		dao = BaseDao.initialize(context);
	}

	/**
	 * Clearing and inserting happen in one transaction. A SQLException in either step skips
	 * setTransactionSuccessful, so endTransaction rolls back everything done since
	 * beginTransaction. With an empty list, only clearFeedTable runs.
	 */
	@Override
	public void insertList(ArrayList<WStatReportItem> dStats) {
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			// 创建DatabaseUtils.InsertHelper对象
			// DatabaseUtils.InsertHelper有一个内部的hashmap来存放表的每列的ColumnIndex.
			// 只要表的Schema没有更改,每次从缓存中取即可
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// 获取插入时需要操作的每列的ColumnIndex
			final int y = ih.getColumnIndex("y");
			final int w = ih.getColumnIndex("w");
			final int y_w = ih.getColumnIndex("y_w");
			final int week_name = ih.getColumnIndex("week_name");
			final int com_sal_qty = ih.getColumnIndex("com_sal_qty");
			final int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
			final int com_sal_qty_gq = ih.getColumnIndex("com_sal_qty_gq");
			final int com_sal_qty_gr = ih.getColumnIndex("com_sal_qty_gr");

			// The column indices resolved above are reused for every item. prepareForInsert has to
			// precede each row's binds, and execute writes that row.
			for (int i = 0; i < dStats.size(); i++) {
				WStatReportItem item = dStats.get(i);

				ih.prepareForInsert();// 告诉ih要准备执行插入操作
				// 为每列绑定对应的值
				ih.bind(y, item.getY());
				ih.bind(w, item.getW());
				ih.bind(y_w, item.getY_w());
				ih.bind(week_name, item.getWeek_name());
				ih.bind(com_sal_qty, item.getCom_sal_qty());
				ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
				ih.bind(com_sal_qty_gq, item.getCom_sal_qty_gq());
				ih.bind(com_sal_qty_gr, item.getCom_sal_qty_gr());

				// 执行插入操作
				ih.execute();
			}
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			// The exception is not rethrown, so the caller returns normally whether the batch was
			// committed or rolled back.
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}

	}

	public ArrayList<WStatReportItem> queryAll() {
		ArrayList<WStatReportItem> dStats = new ArrayList<WStatReportItem>();

		// All-null arguments select every column and every row with no ORDER BY, so the list
		// follows whatever order SQLite returns; an empty table gives an empty list.
		Cursor cursor = dao.open().query(table, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			WStatReportItem item = new WStatReportItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setW(cursor.getString(cursor.getColumnIndex("w")));
			item.setY_w(cursor.getString(cursor.getColumnIndex("y_w")));
			item.setWeek_name(cursor.getString(cursor.getColumnIndex("week_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_gq")));
			item.setCom_sal_qty_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_gr")));
			
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
}
