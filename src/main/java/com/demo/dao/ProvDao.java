/*
 * Stores ProvItem objects in table prov through the shared BaseDao. insertList clears and refills
 * the table inside one transaction. queryAll maps every row back into a ProvItem. insert adds a
 * single row built by getValues. The class has no delete or filtered query, so single rows can
 * only be added, and reads always return the whole table.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.ProvItem;

import java.util.ArrayList;

public class ProvDao implements IDao<ProvItem> {

	private static String table = "prov";
	private BaseDao dao;

	// 构造函数
	public ProvDao(Context context) {
		this.dao = BaseDao.initialize(context);
	}

	/**
	 * 插入数据列表
	 */
	public void insertList(ArrayList<ProvItem> dStats) {
		dao.open().beginTransaction();
		try {
			// The clear runs inside the transaction. If an SQLException reaches the catch,
			// endTransaction runs without setTransactionSuccessful, so the clear is not marked
			// successful either.
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int prov_codeColumn = ih.getColumnIndex("prov_code");
			final int prov_nameColumn = ih.getColumnIndex("prov_name");
			final int numColumn = ih.getColumnIndex("num");
			final int prov_picColumn = ih.getColumnIndex("prov_pic");
			for (int i = 0; i < dStats.size(); i++) {
				ProvItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(prov_codeColumn, item.getProv_code());
				ih.bind(prov_nameColumn, item.getProv_name());
				ih.bind(numColumn, item.getNum());
				ih.bind(prov_picColumn, item.getProv_pic());
				// The result of execute is not checked, so a row that fails to insert does not
				// stop the loop, and setTransactionSuccessful still runs afterwards.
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
	public ArrayList<ProvItem> queryAll() {
		ArrayList<ProvItem> dStats = new ArrayList<ProvItem>();
		Cursor c = dao.open().query(table, null, null, null, null, null, null);
		while (c.moveToNext()) {
			ProvItem item = new ProvItem();
			item.setProv_code(c.getString(c.getColumnIndex("prov_code")));
			item.setProv_name(c.getString(c.getColumnIndex("prov_name")));
			// num is read back as a string, not an int, so callers receive text for this column.
			item.setNum(c.getString(c.getColumnIndex("num")));
			item.setProv_pic(c.getString(c.getColumnIndex("prov_pic")));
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
	public void insert(ProvItem item) {
		dao.insert(table, null, getValues(item));
	}

	// 获取值
	public ContentValues getValues(ProvItem item) {
		ContentValues values = new ContentValues();
		values.put("prov_code", item.getProv_code());
		values.put("prov_name", item.getProv_name());
		// The keys must match the column names that insertList and queryAll use.
		values.put("num", item.getNum());
		values.put("prov_pic", item.getProv_pic());
		return values;
	}
}
