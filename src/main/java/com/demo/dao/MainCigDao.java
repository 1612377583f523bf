/*
 * Keeps table ma_t_app_main_cig in step with MainCigItem objects through the BaseDao returned by
 * BaseDao.initialize. insertList replaces the table's rows in one transaction: it calls
 * clearFeedTable, then binds each item's four fields through an InsertHelper. The three query
 * methods turn every cursor row into a new item, and differ only in the ORDER BY column. insert,
 * delete and getValues work on one row at a time, and insert takes its column-to-field map from
 * getValues.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MainCigItem;

import java.util.ArrayList;

public class MainCigDao implements IDao<MainCigItem> {

	private static String table = "ma_t_app_main_cig";
	private BaseDao dao;

	// 构造函数
	public MainCigDao(Context context) {
		this.dao = BaseDao.initialize(context);
	}

	/**
	 * 插入数据列表
	 */
	public void insertList(ArrayList<MainCigItem> dStats) {
		// The transaction is begun, marked successful and ended through separate dao.open() calls,
		// so those calls must reach the same database object for the clear and every insert to
		// succeed or fail together.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			// Column indexes are looked up once, before the loop, so each row binds by index. A
			// list of 100 items makes 4 lookups, not 400.
			final int cig_codeColumn = ih.getColumnIndex("cig_code");
			final int cig_nameColumn = ih.getColumnIndex("cig_name");
			final int numColumn = ih.getColumnIndex("num");
			final int cig_picColumn = ih.getColumnIndex("cig_pic");
			for (int i = 0; i < dStats.size(); i++) {
				MainCigItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(cig_codeColumn, item.getCig_code());
				ih.bind(cig_nameColumn, item.getCig_name());
				ih.bind(numColumn, item.getNum());
				ih.bind(cig_picColumn, item.getCig_pic());
				// execute returns -1 when a row fails to insert. Returning here skips
				// setTransactionSuccessful, so the finally block ends the transaction without
				// marking it successful. With three items where the second fails, the method stops
				// after two attempts.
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

	// 查询全部数据,返回列表
	public ArrayList<MainCigItem> queryAll() {
		ArrayList<MainCigItem> dStats = new ArrayList<MainCigItem>();
		// All columns, no filter and a null ORDER BY, so the rows come back in whatever order the
		// database gives.
		Cursor c = dao.open().query(table, null, null, null, null, null, null);
		while (c.moveToNext()) {
			MainCigItem item = new MainCigItem();
			item.setCig_code(c.getString(c.getColumnIndex("cig_code")));
			item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			// num is read as an int here, while the cig code, name and picture columns are read as
			// strings.
			item.setNum(c.getInt(c.getColumnIndex("num")));
			item.setCig_pic(c.getString(c.getColumnIndex("cig_pic")));
			dStats.add(item);
		}
		if (c != null) {
			c.close();
		}
		return dStats;
	}

	// 根据num升序
	public ArrayList<MainCigItem> queryAllOrderByNum() {
		ArrayList<MainCigItem> dStats = new ArrayList<MainCigItem>();
		// The last query argument is the ORDER BY clause, so rows come back ascending by num. The
		// row mapping is the same as in queryAll.
		Cursor c = dao.open().query(table, null, null, null, null, null, "num");
		while (c.moveToNext()) {
			MainCigItem item = new MainCigItem();
			item.setCig_code(c.getString(c.getColumnIndex("cig_code")));
			item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			item.setNum(c.getInt(c.getColumnIndex("num")));
			item.setCig_pic(c.getString(c.getColumnIndex("cig_pic")));
			dStats.add(item);
		}
		if (c != null) {
			c.close();
		}
		return dStats;
	}
	
	// 根据cig_code升序排序
	public ArrayList<MainCigItem> queryAllOrderByCigCode() {
		ArrayList<MainCigItem> dStats = new ArrayList<MainCigItem>();
		// Same mapping again; only the sort column changes, to ascending cig_code.
		Cursor c = dao.open().query(table, null, null, null, null, null, "cig_code");
		while (c.moveToNext()) {
			MainCigItem item = new MainCigItem();
			item.setCig_code(c.getString(c.getColumnIndex("cig_code")));
			item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			item.setNum(c.getInt(c.getColumnIndex("num")));
			item.setCig_pic(c.getString(c.getColumnIndex("cig_pic")));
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
	public void insert(MainCigItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * 删除数据
	 */
	public void delete(MainCigItem item) {
		// Deletes every row whose cig_code equals the item's, so rows that share a code are
		// removed together. The item's other fields play no part in the match.
		dao.delete(table, "cig_code=?", new String[] { item.getCig_code() });
	}

	// 获取值
	public ContentValues getValues(MainCigItem item) {
		ContentValues values = new ContentValues();
		values.put("cig_code", item.getCig_code());
		values.put("cig_name", item.getCig_name());
		values.put("num", item.getNum());
		values.put("cig_pic", item.getCig_pic());
		return values;
	}
}
