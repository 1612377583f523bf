/*
 * Maps ProvTenCigQtyItem objects to table prov_ten_cig_qty, which uses the same nine columns as
 * the amount table: a province code, a cig code and name, three com_sal_qty figures and three
 * com_sal_amt figures. insertList clears the table and refills it from a list in one transaction.
 * queryAll reads every row as ProvTenCigQtyItem, while queryAllByProvCode filters by province and
 * returns the items typed as ProvTenCigBaseItem. All figures are stored and read as strings.
 * insert adds one row through getValues.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.ProvTenCigBaseItem;
import com.demo.bean.ProvTenCigQtyItem;

import java.util.ArrayList;

public class ProvTenCigQtyDao implements IDao<ProvTenCigQtyItem> {

	private static String table = "prov_ten_cig_qty";
	private BaseDao dao;

	// 构造函数
	public ProvTenCigQtyDao(Context context) {
		this.dao = BaseDao.initialize(context);
	}

	/**
	 * 插入数据列表
	 */
	public void insertList(ArrayList<ProvTenCigQtyItem> dStats) {
		dao.open().beginTransaction();
		try {
			// The clear happens inside the transaction, so a caught SQLException leaves the clear,
			// like the inserts, without setTransactionSuccessful.
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int prov_codeColumn = ih.getColumnIndex("prov_code");
			final int cig_codeColumn = ih.getColumnIndex("cig_code");
			final int cig_nameColumn = ih.getColumnIndex("cig_name");
			// These hold column indexes looked up once per batch, not values. With 50 items there
			// are 9 lookups in total instead of 450.
			final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_qty_y_a_gq = ih
					.getColumnIndex("com_sal_qty_y_a_gq");
			final int com_sal_qty_y_a_gr = ih
					.getColumnIndex("com_sal_qty_y_a_gr");
			final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
			final int com_sal_amt_y_a_gq = ih
					.getColumnIndex("com_sal_amt_y_a_gq");
			final int com_sal_amt_y_a_gr = ih
					.getColumnIndex("com_sal_amt_y_a_gr");
			for (int i = 0; i < dStats.size(); i++) {
				ProvTenCigQtyItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(prov_codeColumn, item.getProv_code());
				ih.bind(cig_codeColumn, item.getCig_code());
				ih.bind(cig_nameColumn, item.getCig_name());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				ih.bind(com_sal_qty_y_a_gq, item.getCom_sal_qty_y_a_gq());
				ih.bind(com_sal_qty_y_a_gr, item.getCom_sal_qty_y_a_gr());
				ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
				ih.bind(com_sal_amt_y_a_gq, item.getCom_sal_amt_y_a_gq());
				ih.bind(com_sal_amt_y_a_gr, item.getCom_sal_amt_y_a_gr());
				// The result of execute is not checked, so a failed row does not stop the loop,
				// and setTransactionSuccessful still runs.
				ih.execute();
			}
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}
	}

	// 查询全部数据,返回列表
	public ArrayList<ProvTenCigQtyItem> queryAll() {
		ArrayList<ProvTenCigQtyItem> dStats = new ArrayList<ProvTenCigQtyItem>();
		// No filter and no ORDER BY, so every row comes back in the order the database gives. The
		// element type stays ProvTenCigQtyItem here.
		Cursor c = dao.open().query(table, null, null, null, null, null, null);
		while (c.moveToNext()) {
			ProvTenCigQtyItem item = new ProvTenCigQtyItem();
			item.setProv_code(c.getString(c.getColumnIndex("prov_code")));
			item.setCig_code(c.getString(c.getColumnIndex("cig_code")));
			item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			item.setCom_sal_qty_y_a(c.getString(c.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_gq(c.getString(c.getColumnIndex("com_sal_qty_y_a_gq")));
			item.setCom_sal_qty_y_a_gr(c.getString(c.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a(c.getString(c.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_gq(c.getString(c.getColumnIndex("com_sal_amt_y_a_gq")));
			item.setCom_sal_amt_y_a_gr(c.getString(c.getColumnIndex("com_sal_amt_y_a_gr")));
			dStats.add(item);
		}
		if (c != null) {
			c.close();
		}
		return dStats;
	}

	// 根据省份code查询,返回列表
	public ArrayList<ProvTenCigBaseItem> queryAllByProvCode(String prov_code) {
		ArrayList<ProvTenCigBaseItem> dStats = new ArrayList<ProvTenCigBaseItem>();
		// prov_code is bound to the ? as a selection argument. Rows for other provinces are not
		// read.
		Cursor c = dao.open().query(table, null, "prov_code=?",
				new String[] { prov_code }, null, null, null);
		while (c.moveToNext()) {
			// The row is built as ProvTenCigQtyItem but added to a ProvTenCigBaseItem list, so
			// ProvTenCigQtyItem must be assignable to that type. Callers of this method see only
			// the base type.
			ProvTenCigQtyItem item = new ProvTenCigQtyItem();
			item.setProv_code(c.getString(c.getColumnIndex("prov_code")));
			item.setCig_code(c.getString(c.getColumnIndex("cig_code")));
			item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			item.setCom_sal_qty_y_a(c.getString(c.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_gq(c.getString(c.getColumnIndex("com_sal_qty_y_a_gq")));
			item.setCom_sal_qty_y_a_gr(c.getString(c.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a(c.getString(c.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_gq(c.getString(c.getColumnIndex("com_sal_amt_y_a_gq")));
			item.setCom_sal_amt_y_a_gr(c.getString(c.getColumnIndex("com_sal_amt_y_a_gr")));
			// An unknown province yields an empty cursor and an empty list, never null.
			dStats.add(item);
		}
		if (c != null) {
			c.close();
		}
		return dStats;
	}

	/**
	 * 插入数据
	 */
	public void insert(ProvTenCigQtyItem item) {
		dao.insert(table, null, getValues(item));
	}

	// 获取值
	public ContentValues getValues(ProvTenCigQtyItem item) {
		// The keys must match the column names used by insertList and the query methods. insert
		// hands these values to dao.insert as a single row.
		ContentValues values = new ContentValues();
		values.put("prov_code", item.getProv_code());
		values.put("cig_code", item.getCig_code());
		values.put("cig_name", item.getCig_name());
		values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		values.put("com_sal_qty_y_a_gq", item.getCom_sal_qty_y_a_gq());
		values.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
		values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_y_a_gq", item.getCom_sal_amt_y_a_gq());
		values.put("com_sal_amt_y_a_gr", item.getCom_sal_amt_y_a_gr());
		return values;
	}
}
