/*
 * Maps ProvTenCigAmtItem objects to table prov_ten_cig_amt, nine columns per row: a province code,
 * a cig code and name, three com_sal_qty figures and three com_sal_amt figures. insertList
 * replaces the whole table in one transaction. queryAllByProvCode returns every row for one
 * province, typed as ProvTenCigBaseItem. queryItemByProvCode returns only the first match, or
 * null. Every figure is read back with getString, so callers get text and must parse any numbers
 * themselves.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.ProvTenCigAmtItem;
import com.demo.bean.ProvTenCigBaseItem;

import java.util.ArrayList;

public class ProvTenCigAmtDao implements IDao<ProvTenCigAmtItem> {

	private static String table = "prov_ten_cig_amt";
	private BaseDao dao;

	// 构造函数
	public ProvTenCigAmtDao(Context context) {
		this.dao = BaseDao.initialize(context);
	}

	/**
	 * 插入数据列表
	 */
	public void insertList(ArrayList<ProvTenCigAmtItem> dStats) {
		dao.open().beginTransaction();
		try {
			// Clearing and refilling happen in the same transaction. If an SQLException is caught,
			// setTransactionSuccessful is skipped for the clear as well as for the inserts.
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int prov_codeColumn = ih.getColumnIndex("prov_code");
			final int cig_codeColumn = ih.getColumnIndex("cig_code");
			final int cig_nameColumn = ih.getColumnIndex("cig_name");
			// These locals drop the Column suffix used by the first three, but they still hold
			// column indexes, not values. Each is resolved once for the whole batch.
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
				ProvTenCigAmtItem item = dStats.get(i);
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
				// The return value of execute is ignored. A row that fails to insert is passed
				// over, and the loop and setTransactionSuccessful still run.
				ih.execute();
			}
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dao.open().endTransaction();
		}
	}

	// 根据省份code查询,返回列表
	public ArrayList<ProvTenCigBaseItem> queryAllByProvCode(String prov_code) {
		ArrayList<ProvTenCigBaseItem> dStats = new ArrayList<ProvTenCigBaseItem>();
		// prov_code is passed as a selection argument bound to the ?, not joined into the SQL
		// text. The query has no ORDER BY, so the row order is not fixed here.
		Cursor c = dao.open().query(table, null, "prov_code=?",
				new String[] { prov_code }, null, null, null);
		while (c.moveToNext()) {
			// Each row becomes a ProvTenCigAmtItem stored in a ProvTenCigBaseItem list, so
			// ProvTenCigAmtItem must extend or implement that type for this add to compile.
			// Callers see only the base type.
			ProvTenCigAmtItem item = new ProvTenCigAmtItem();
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
	
	// 通过省份code查询第一条记录,没有则返回null
	public ProvTenCigAmtItem queryItemByProvCode(String prov_code) {
		// Stays null when nothing matches. An unknown province code gives an empty cursor,
		// moveToNext returns false, and null is returned.
		ProvTenCigAmtItem item = null;
		Cursor c = dao.open().query(table, null, "prov_code=?", new String[] { prov_code }, null, null, null);
		// if, not while: only the first matching row is read. With no ORDER BY, which row comes
		// first is not set by this query.
		if (c.moveToNext()) {
			item = new ProvTenCigAmtItem();
			item.setProv_code(c.getString(c.getColumnIndex("prov_code")));
			item.setCig_code(c.getString(c.getColumnIndex("cig_code")));
			item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			item.setCom_sal_qty_y_a(c.getString(c.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_gq(c.getString(c.getColumnIndex("com_sal_qty_y_a_gq")));
			item.setCom_sal_qty_y_a_gr(c.getString(c.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a(c.getString(c.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_gq(c.getString(c.getColumnIndex("com_sal_amt_y_a_gq")));
			item.setCom_sal_amt_y_a_gr(c.getString(c.getColumnIndex("com_sal_amt_y_a_gr")));
		}
		if (c != null) {
			c.close();
		}
		return item;
	}

	/**
	 * 插入数据
	 */
	public void insert(ProvTenCigAmtItem item) {
		dao.insert(table, null, getValues(item));
	}

	// 获取值
	public ContentValues getValues(ProvTenCigAmtItem item) {
		// The keys must match the column names used by insertList and the queries. insert passes
		// these values to dao.insert as one row.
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
