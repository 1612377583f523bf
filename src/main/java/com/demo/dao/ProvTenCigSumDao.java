/*
 * Maps ProvTenCigSumItem objects to and from rows of the prov_ten_cig_sum table through a BaseDao
 * obtained from BaseDao.initialize. insertList replaces the table's rows inside one transaction,
 * calling clearFeedTable before binding each item through a reusable InsertHelper. insert adds one
 * row from the ContentValues that getValues builds. queryAll and queryItemByProvCode read rows
 * back into new items, copying the same five columns with Cursor.getString.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.ProvTenCigSumItem;

import java.util.ArrayList;

public class ProvTenCigSumDao implements IDao<ProvTenCigSumItem> {
	private BaseDao dao;
	/**
	 * Table name used by every query, insert and clear in this class.
	 */
	private static String table = "prov_ten_cig_sum";

	/**
	 * 初始化dao
	 */
	public ProvTenCigSumDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	/* (non-Javadoc)
	 * @see com.demo.dao.IDao#insertList(java.util.ArrayList)
	 */
	@Override
	public void insertList(ArrayList<ProvTenCigSumItem> dStats) {
		// The clear and all inserts run between beginTransaction and endTransaction.
		// setTransactionSuccessful is reached only when the loop finishes without an SQLException;
		// otherwise endTransaction in the finally block discards the transaction.
		dao.open().beginTransaction();
		try {
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);		 
			// Column indexes are resolved once, before the loop, and reused for every row.
			final int provCodeColumn = ih.getColumnIndex("prov_code");
			final int comSalQtyYAColumn = ih.getColumnIndex("com_sal_qty_y_a");
			final int comSalQtyYAPropLColumn = ih.getColumnIndex("com_sal_qty_y_a_prop");
			final int comSalAmtYAColumn = ih.getColumnIndex("com_sal_amt_y_a");
			final int comSalAmtYAPropColumn = ih.getColumnIndex("com_sal_amt_y_a_prop");
			// An empty list still runs the clear and commits with no rows inserted.
			for (int i = 0; i < dStats.size(); i++) {		
				ProvTenCigSumItem item = dStats.get(i);
				// Resets the helper's bindings so no value from the previous item carries over.
				ih.prepareForInsert();
				ih.bind(provCodeColumn, item.getProv_code());
				ih.bind(comSalQtyYAColumn, item.getCom_sal_qty_y_a());	
				ih.bind(comSalQtyYAPropLColumn, item.getCom_sal_qty_y_a_prop());	
				ih.bind(comSalAmtYAColumn, item.getCom_sal_amt_y_a());	
				ih.bind(comSalAmtYAPropColumn, item.getCom_sal_amt_y_a_prop());	
				// The row id returned here is not checked. InsertHelper reports a failed row as
				// -1, so the loop moves on and the remaining rows still commit.
				ih.execute();
			}
			dao.open().setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			dao.open().endTransaction();
		}		
	}
	
	/**
	 * Description：所有信息
	 * @return ArrayList<ProvTenCigSumItem>
	 */
	public ArrayList<ProvTenCigSumItem> queryAll() {
		ArrayList<ProvTenCigSumItem> dStats = new ArrayList<ProvTenCigSumItem>();
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		// An empty table yields an empty list, never null.
		while (cursor.moveToNext()) {
			ProvTenCigSumItem item = new ProvTenCigSumItem();
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_prop")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_prop")));
			dStats.add(item);
		}
		// 关闭游标，释放资源
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}

	/**
	 * Description：根据prov_code查询一条数据
	 */
	public ProvTenCigSumItem queryItemByProvCode(String provCode) {
		// Stays null when no row has the given prov_code. If several rows match, only the first
		// one the cursor returns is used.
		ProvTenCigSumItem item = null;
		Cursor cursor = dao.open().query(table, null, "prov_code=?", new String[]{provCode}, null, null, null);
		if (cursor.moveToNext()) {
			item = new ProvTenCigSumItem();
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_prop")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_prop")));
		}
		// 关闭游标，释放资源
		if (cursor != null) {
			cursor.close();
		}
		return item;
	}

    /**
     * Description：新增数据
     * @param item
     */
	public void insert(ProvTenCigSumItem item) {
		// getValues supplies all five columns, so a null field on the item is stored as NULL.
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Description：填充数据
	 * @param item
	 */
	public ContentValues getValues(ProvTenCigSumItem item){
		ContentValues values = new ContentValues();
		values.put("prov_code", item.getProv_code());
		values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		values.put("com_sal_qty_y_a_prop", item.getCom_sal_qty_y_a_prop());
		values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_y_a_prop", item.getCom_sal_amt_y_a_prop());
		return values;
	}
	
}
