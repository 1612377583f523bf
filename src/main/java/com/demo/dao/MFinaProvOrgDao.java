/*
 * Maps rows of ma_t_app_m_fina_prov_org to MFinaProvOrgItem objects and back, through the database
 * reached from a BaseDao. insertList swaps the table's contents inside one transaction, insert and
 * delete touch single rows, and the two query methods read every row, differing only in ordering.
 * The twelve column names are written out separately in insertList, in each query method and in
 * getValues, so they have to stay the same in all four.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MFinaProvOrgItem;

import java.util.ArrayList;

/**
 * TAG:ma_t_app_m_fina_prov_org
 */
public class MFinaProvOrgDao implements IDao<MFinaProvOrgItem> {
	/**
	 * Name of the only table this class reads and writes; it is static, so every instance shares
	 * it.
	 */
	private static String table = "ma_t_app_m_fina_prov_org";
	private BaseDao dao;

	public MFinaProvOrgDao(Context ctx) {
		// Each instance gets its BaseDao from initialize with the given context, and all later
		// calls go through it.
		dao = BaseDao.initialize(ctx);
	}

	/**
	 * 插入数据集合
	 */
	@Override
	public void insertList(ArrayList<MFinaProvOrgItem> dStats) {
		// Begin, commit and end each call dao.open() again, so the transaction only pairs up while
		// open() keeps returning the same database.
		dao.open().beginTransaction();
		try {
			// Clearing happens inside the transaction, so its changes through the same database
			// are undone with the inserts if the commit line is never reached.
			dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int prov_org_name = ih.getColumnIndex("prov_org_name");
			final int com_tax_prof = ih.getColumnIndex("com_tax_prof");
			final int com_tax = ih.getColumnIndex("com_tax");
			final int com_prof = ih.getColumnIndex("com_prof");
			final int com_tax_prof_y_a = ih.getColumnIndex("com_tax_prof_y_a");
			final int com_tax_y_a = ih.getColumnIndex("com_tax_y_a");
			final int com_prof_y_a = ih.getColumnIndex("com_prof_y_a");
			final int update_date = ih.getColumnIndex("update_date");
			final int com_tax_prof_y_a_gq = ih
					.getColumnIndex("com_tax_prof_y_a_gq");
			final int com_tax_prof_y_a_gr = ih
					.getColumnIndex("com_tax_prof_y_a_gr");
			// The indices looked up above are reused for every item; prepareForInsert clears the
			// previous row's bindings first. An empty list inserts nothing after the clear.
			for (int i = 0; i < dStats.size(); i++) {
				MFinaProvOrgItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(prov_org_name, item.getProv_org_name());
				ih.bind(com_tax_prof, item.getCom_tax_prof());
				ih.bind(com_tax, item.getCom_tax());
				ih.bind(com_prof, item.getCom_prof());
				ih.bind(com_tax_prof_y_a, item.getCom_tax_prof_y_a());
				ih.bind(com_tax_y_a, item.getCom_tax_y_a());
				ih.bind(com_prof_y_a, item.getCom_prof_y_a());
				ih.bind(update_date, item.getUpdate_date());
				ih.bind(com_tax_prof_y_a_gq, item.getCom_tax_prof_y_a_gq());
				ih.bind(com_tax_prof_y_a_gr, item.getCom_tax_prof_y_a_gr());
				ih.execute();
			}
			// Skipped when an exception is thrown, in which case endTransaction rolls everything
			// back; a caught SQLException is only printed, so the caller gets no signal.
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
	public ArrayList<MFinaProvOrgItem> queryAll() {
		ArrayList<MFinaProvOrgItem> dStats = new ArrayList<MFinaProvOrgItem>();

		// Reads all rows and columns with no ORDER BY, taking every value as a string whatever
		// type is stored.
		Cursor cursor = dao.open()
				.query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			MFinaProvOrgItem item = new MFinaProvOrgItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_org_name(cursor.getString(cursor
					.getColumnIndex("prov_org_name")));
			item.setCom_tax_prof(cursor.getString(cursor
					.getColumnIndex("com_tax_prof")));
			item.setCom_tax(cursor.getString(cursor.getColumnIndex("com_tax")));
			item.setCom_prof(cursor.getString(cursor
					.getColumnIndex("com_prof")));
			item.setCom_tax_prof_y_a(cursor.getString(cursor
					.getColumnIndex("com_tax_prof_y_a")));
			item.setCom_tax_y_a(cursor.getString(cursor
					.getColumnIndex("com_tax_y_a")));
			item.setCom_prof_y_a(cursor.getString(cursor
					.getColumnIndex("com_prof_y_a")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setCom_tax_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_tax_prof_y_a_gq")));
			item.setCom_tax_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_tax_prof_y_a_gr")));
			dStats.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dStats;
	}
	
	/**
	 * 查询所有信息（按com_tax_prof_y_a_gq升序）
	 */
	public ArrayList<MFinaProvOrgItem> queryAllOrderByComTaxProfYAGq() {
		ArrayList<MFinaProvOrgItem> dStats = new ArrayList<MFinaProvOrgItem>();

		// Ascending on com_tax_prof_y_a_gq with NULL values first; text values compare character
		// by character, so '10' comes before '9'.
		Cursor cursor = dao.open()
				.query(table, null, null, null, null, null, "com_tax_prof_y_a_gq");
		while (cursor.moveToNext()) {
			MFinaProvOrgItem item = new MFinaProvOrgItem();
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_org_name(cursor.getString(cursor
					.getColumnIndex("prov_org_name")));
			item.setCom_tax_prof(cursor.getString(cursor
					.getColumnIndex("com_tax_prof")));
			item.setCom_tax(cursor.getString(cursor.getColumnIndex("com_tax")));
			item.setCom_prof(cursor.getString(cursor
					.getColumnIndex("com_prof")));
			item.setCom_tax_prof_y_a(cursor.getString(cursor
					.getColumnIndex("com_tax_prof_y_a")));
			item.setCom_tax_y_a(cursor.getString(cursor
					.getColumnIndex("com_tax_y_a")));
			item.setCom_prof_y_a(cursor.getString(cursor
					.getColumnIndex("com_prof_y_a")));
			item.setUpdate_date(cursor.getString(cursor
					.getColumnIndex("update_date")));
			item.setCom_tax_prof_y_a_gq(cursor.getString(cursor
					.getColumnIndex("com_tax_prof_y_a_gq")));
			item.setCom_tax_prof_y_a_gr(cursor.getString(cursor
					.getColumnIndex("com_tax_prof_y_a_gr")));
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
	public void insert(MFinaProvOrgItem dStats) {
		// Builds the row with getValues, so it carries the same columns that insertList writes.
		dao.insert(table, null, getValues(dStats));
	}

	/**
	 * 删除数据
	 */
	public void delete(MFinaProvOrgItem dStats) {
		// Only a row whose y, m and prov_org_name all match is deleted; String.valueOf turns a
		// null y or m into the text null.
		dao.delete(table, "y=? and m=? and prov_org_name=?",
				new String[] { String.valueOf(dStats.getY()),
						String.valueOf(dStats.getM()),
						dStats.getProv_org_name() });
	}

	/**
	 * 获取values
	 */
	public ContentValues getValues(MFinaProvOrgItem item) {
		// One entry per column, keyed by column name; null getter results become NULL values.
		ContentValues cv = new ContentValues();
		cv.put("y", item.getY());
		cv.put("m", item.getM());
		cv.put("prov_org_name", item.getProv_org_name());
		cv.put("com_tax_prof", item.getCom_tax_prof());
		cv.put("com_tax", item.getCom_tax());
		cv.put("com_prof", item.getCom_prof());
		cv.put("com_tax_prof_y_a", item.getCom_tax_prof_y_a());
		cv.put("com_tax_y_a", item.getCom_tax_y_a());
		cv.put("com_prof_y_a", item.getCom_prof_y_a());
		cv.put("update_date", item.getUpdate_date());
		cv.put("com_tax_prof_y_a_gq", item.getCom_tax_prof_y_a_gq());
		cv.put("com_tax_prof_y_a_gr", item.getCom_tax_prof_y_a_gr());
		return cv;
	}
}
