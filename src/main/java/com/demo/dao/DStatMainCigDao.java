/*
 * Maps DStatMainCigItem objects to and from one SQLite table, using the database handle that
 * BaseDao returns from open(). insertList replaces the table's contents inside one transaction,
 * while insert and delete change single rows. The query methods rebuild items from cursor rows,
 * and three of them sort on a growth column and then move rows with an empty value to the end.
 * insertList, getValues and every reader name the same twenty columns, so a column added to one
 * path has to be added to all of them.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.DStatMainCigItem;

import java.util.ArrayList;
import java.util.List;

public class DStatMainCigDao implements IDao<DStatMainCigItem> {
	/**
	 * Name of the table that every method here reads and writes; it is shared by all instances
	 * because it is static.
	 */
	private static String table = "ma_t_app_d_stat_main_cig";
	/**
	 * Helper used for every database call; open() supplies the database for queries and
	 * transactions, and insert, delete and clearFeedTable go through it directly.
	 */
	private BaseDao dao;

	/**
	 * Only takes the helper from BaseDao.initialize; no table access happens until a method is
	 * called.
	 */
	public DStatMainCigDao(Context context) {
		this.dao = BaseDao.initialize(context);
	}

	/**
	 * Replaces the whole table with the given items. clearFeedTable runs first, inside the same
	 * transaction as the inserts, so a batch that fails part way is not left half written. An
	 * empty list still commits, with only the clearFeedTable call applied.
	 */
	@Override
	public void insertList(ArrayList<DStatMainCigItem> items) {
		// The transaction is opened before anything else so that the clear and every insert are
		// committed or discarded as one unit.
		dao.open().beginTransaction();
		try {
			this.dao.clearFeedTable(table);
			DatabaseUtils.InsertHelper ih = this.dao.getInsertHelper(table);
			// Column indexes are looked up once here and reused for every row, which avoids a name
			// lookup per bind inside the loop.
			final int y = ih.getColumnIndex("y");
			final int m = ih.getColumnIndex("m");
			final int date = ih.getColumnIndex("date");
			final int cig_name = ih.getColumnIndex("cig_name");
			final int com_sal_qty = ih.getColumnIndex("com_sal_qty");
			final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_amt = ih.getColumnIndex("com_sal_amt");
			final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
			final int unit_stru = ih.getColumnIndex("unit_stru");
			final int update_date = ih.getColumnIndex("update_date");
			final int com_sal_qty_y_a_gr = ih.getColumnIndex("com_sal_qty_y_a_gr");
			final int com_sal_amt_y_a_gr = ih.getColumnIndex("com_sal_amt_y_a_gr");
			final int unit_stru_gr = ih.getColumnIndex("unit_stru_gr");
			final int ins_prod_qty_y_a = ih.getColumnIndex("ins_prod_qty_y_a");
			final int ins_prod_qty_y_a_l = ih.getColumnIndex("ins_prod_qty_y_a_l");
			final int com_sal_qty_y_a_l = ih.getColumnIndex("com_sal_qty_y_a_l");
			final int ic_stk_qty = ih.getColumnIndex("ic_stk_qty");
			final int ic_stk_qty_l = ih.getColumnIndex("ic_stk_qty_l");
			final int ins_prod_qty_y_a_gr = ih.getColumnIndex("ins_prod_qty_y_a_gr");
			final int ic_stk_qty_gr = ih.getColumnIndex("ic_stk_qty_gr");
			
			// One insert per item, in list order; a null element throws a NullPointerException
			// from the getters, which the SQLException catch does not handle.
			for (int i = 0; i < items.size(); i++) {
				DStatMainCigItem item = items.get(i);
				// Resets the helper's bindings so no value from the previous row carries over into
				// this one.
				ih.prepareForInsert();
				ih.bind(y, item.getY());
				ih.bind(m, item.getM());
				ih.bind(date, item.getDate());
				ih.bind(cig_name, item.getCig_name());
				ih.bind(com_sal_qty, item.getCom_sal_qty());
				ih.bind(com_sal_qty_y_a, item.com_sal_qty_y_a);
				ih.bind(com_sal_amt, item.getCom_sal_amt());
				ih.bind(com_sal_amt_y_a, item.com_sal_amt_y_a);
				ih.bind(unit_stru, item.unit_stru);
				ih.bind(update_date, item.getUpdate_date());
				ih.bind(com_sal_qty_y_a_gr, item.getCom_sal_qty_y_a_gr());
				ih.bind(com_sal_amt_y_a_gr, item.getCom_sal_amt_y_a_gr());
				ih.bind(unit_stru_gr, item.getUnit_stru_gr());
				ih.bind(ins_prod_qty_y_a, item.getIns_prod_qty_y_a());
				ih.bind(ins_prod_qty_y_a_l, item.getIns_prod_qty_y_a_l());
				ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
				ih.bind(ic_stk_qty, item.getIc_stk_qty());
				ih.bind(ic_stk_qty_l, item.getIc_stk_qty_l());
				ih.bind(ins_prod_qty_y_a_gr, item.getIns_prod_qty_y_a_gr());
				ih.bind(ic_stk_qty_gr, item.getIc_stk_qty_gr());
				// Writes the bound row; the column list matches getValues, and the two must stay
				// in step.
				ih.execute();
			}
			// Only reached when every insert ran without throwing; without this call
			// endTransaction rolls back.
			dao.open().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path and closes the transaction: it commits if it was marked
			// successful, otherwise it rolls back the clear and the inserts.
			dao.open().endTransaction();
		}

	}

	/**
	 * Returns every row in the order SQLite yields it (no ORDER BY), one new item per row; an
	 * empty table gives an empty list, never null.
	 */
	public ArrayList<DStatMainCigItem> queryAll() {
		ArrayList<DStatMainCigItem> items = new ArrayList<DStatMainCigItem>();
		// Null arguments mean all columns, no filter, no grouping and no sort.
		Cursor mCursor = dao.open().query(table, null, null, null, null, null, null);
		while (mCursor.moveToNext()) {
			DStatMainCigItem item = new DStatMainCigItem();
			item.setY(mCursor.getString(mCursor.getColumnIndex("y")));
			item.setM(mCursor.getString(mCursor.getColumnIndex("m")));
			item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
			item.setCig_name(mCursor.getString(mCursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(mCursor.getString(mCursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(mCursor.getString(mCursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(mCursor.getString(mCursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(mCursor.getString(mCursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setUnit_stru_gr(mCursor.getString(mCursor.getColumnIndex("unit_stru_gr")));
			item.setIns_prod_qty_y_a(mCursor.getString(mCursor.getColumnIndex("ins_prod_qty_y_a")));
			// The five columns read with getFloat become 0 when the stored value is NULL, whereas
			// getString gives null, so these fields cannot tell a missing value from zero.
			item.setIns_prod_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setCom_sal_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setIc_stk_qty(mCursor.getString(mCursor.getColumnIndex("ic_stk_qty")));
			item.setIc_stk_qty_l(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_l")));
			item.setIns_prod_qty_y_a_gr(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIc_stk_qty_gr(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_gr")));
			items.add(item);
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return items;
	}
	
	/**
	 * Rows sorted by com_sal_qty_y_a_gr from high to low, with rows whose value is null or empty
	 * moved to the end in their original relative order.
	 */
	public ArrayList<DStatMainCigItem> queryAllOrderByComSalQtyYAGr() {
		ArrayList<DStatMainCigItem> items = new ArrayList<DStatMainCigItem>();
		// The descending order comes from SQLite, so the ranking depends on the type each value is
		// stored with in that column.
		Cursor mCursor = dao.open().query(table, null, null, null, null, null, "com_sal_qty_y_a_gr desc");
		List<DStatMainCigItem> itemsNull = new ArrayList<DStatMainCigItem>();
		while (mCursor.moveToNext()) {
			DStatMainCigItem item = new DStatMainCigItem();
			item.setY(mCursor.getString(mCursor.getColumnIndex("y")));
			item.setM(mCursor.getString(mCursor.getColumnIndex("m")));
			item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
			item.setCig_name(mCursor.getString(mCursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(mCursor.getString(mCursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(mCursor.getString(mCursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(mCursor.getString(mCursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(mCursor.getString(mCursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setUnit_stru_gr(mCursor.getString(mCursor.getColumnIndex("unit_stru_gr")));
			item.setIns_prod_qty_y_a(mCursor.getString(mCursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setCom_sal_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setIc_stk_qty(mCursor.getString(mCursor.getColumnIndex("ic_stk_qty")));
			item.setIc_stk_qty_l(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_l")));
			item.setIns_prod_qty_y_a_gr(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIc_stk_qty_gr(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_gr")));
			// TextUtils.isEmpty is true for both null and "", so both kinds of missing value are
			// collected for the move to the end.
			if (TextUtils.isEmpty(item.getCom_sal_qty_y_a_gr())) {
				itemsNull.add(item);
			}
			items.add(item);
		}
		if (mCursor != null) {
			mCursor.close();
		}
		// rows without a value go to the end
		items.removeAll(itemsNull);
		// Example: the cursor order A(""), B("8"), C("5"), D(null) gives items [A,B,C,D] and
		// itemsNull [A,D]. The removal leaves [B,C], and this line gives [B,C,A,D].
		items.addAll(itemsNull);
		return items;
	}
	
	/**
	 * Same as the quantity ordering above, but sorted on com_sal_amt_y_a_gr, and rows with that
	 * value empty are moved to the end.
	 */
	public ArrayList<DStatMainCigItem> queryAllOrderByComSalAmtYAGr() {
		ArrayList<DStatMainCigItem> items = new ArrayList<DStatMainCigItem>();
		Cursor mCursor = dao.open().query(table, null, null, null, null, null, "com_sal_amt_y_a_gr desc");
		List<DStatMainCigItem> itemsNull = new ArrayList<DStatMainCigItem>();
		while (mCursor.moveToNext()) {
			DStatMainCigItem item = new DStatMainCigItem();
			item.setY(mCursor.getString(mCursor.getColumnIndex("y")));
			item.setM(mCursor.getString(mCursor.getColumnIndex("m")));
			item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
			item.setCig_name(mCursor.getString(mCursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(mCursor.getString(mCursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(mCursor.getString(mCursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(mCursor.getString(mCursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(mCursor.getString(mCursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setUnit_stru_gr(mCursor.getString(mCursor.getColumnIndex("unit_stru_gr")));
			item.setIns_prod_qty_y_a(mCursor.getString(mCursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setCom_sal_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setIc_stk_qty(mCursor.getString(mCursor.getColumnIndex("ic_stk_qty")));
			item.setIc_stk_qty_l(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_l")));
			item.setIns_prod_qty_y_a_gr(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIc_stk_qty_gr(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_gr")));
			// The empty test must use the same column as the ORDER BY above, or the wrong rows are
			// moved.
			if (TextUtils.isEmpty(item.getCom_sal_amt_y_a_gr())) {
				itemsNull.add(item);
			}
			items.add(item);
		}
		if (mCursor != null) {
			mCursor.close();
		}
		// rows without a value go to the end
		items.removeAll(itemsNull);
		items.addAll(itemsNull);
		return items;
	}
	
	/**
	 * Same pattern again, sorted on unit_stru_gr, with rows lacking that value placed last.
	 */
	public ArrayList<DStatMainCigItem> queryAllOrderByUnitStruGr() {
		ArrayList<DStatMainCigItem> items = new ArrayList<DStatMainCigItem>();
		Cursor mCursor = dao.open().query(table, null, null, null, null, null, "unit_stru_gr desc");
		List<DStatMainCigItem> itemsNull = new ArrayList<DStatMainCigItem>();
		while (mCursor.moveToNext()) {
			DStatMainCigItem item = new DStatMainCigItem();
			item.setY(mCursor.getString(mCursor.getColumnIndex("y")));
			item.setM(mCursor.getString(mCursor.getColumnIndex("m")));
			item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
			item.setCig_name(mCursor.getString(mCursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(mCursor.getString(mCursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(mCursor.getString(mCursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(mCursor.getString(mCursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(mCursor.getString(mCursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setUnit_stru_gr(mCursor.getString(mCursor.getColumnIndex("unit_stru_gr")));
			item.setIns_prod_qty_y_a(mCursor.getString(mCursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setCom_sal_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setIc_stk_qty(mCursor.getString(mCursor.getColumnIndex("ic_stk_qty")));
			item.setIc_stk_qty_l(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_l")));
			item.setIns_prod_qty_y_a_gr(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIc_stk_qty_gr(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_gr")));
			if (TextUtils.isEmpty(item.getUnit_stru_gr())) {
				itemsNull.add(item);
			}
			items.add(item);
		}
		if (mCursor != null) {
			mCursor.close();
		}
		// rows without a value go to the end
		items.removeAll(itemsNull);
		items.addAll(itemsNull);
		return items;
	}


	/**
	 * Returns the first row whose cig_code equals the argument, or null when none matches; any
	 * further matches are ignored.
	 */
	public DStatMainCigItem queryItemByCigCode(String cig_code) {
		DStatMainCigItem item = null;
		Cursor mCursor = dao.open().query(table, null, "cig_code=?",
				new String[] { cig_code }, null, null, null);
		// A single step reads only the first matching row; with no match the cursor is empty and
		// item stays null.
		if (mCursor.moveToNext()) {
			item = new DStatMainCigItem();
			item.setY(mCursor.getString(mCursor.getColumnIndex("y")));
			item.setM(mCursor.getString(mCursor.getColumnIndex("m")));
			item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
			item.setCig_name(mCursor.getString(mCursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(mCursor.getString(mCursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(mCursor.getString(mCursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(mCursor.getString(mCursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(mCursor.getString(mCursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setUnit_stru_gr(mCursor.getString(mCursor.getColumnIndex("unit_stru_gr")));
			item.setIns_prod_qty_y_a(mCursor.getString(mCursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setCom_sal_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setIc_stk_qty(mCursor.getString(mCursor.getColumnIndex("ic_stk_qty")));
			item.setIc_stk_qty_l(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_l")));
			item.setIns_prod_qty_y_a_gr(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIc_stk_qty_gr(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_gr")));
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return item;
	}


	/**
	 * Lookup by cig_name; like the cig_code lookup, it returns the first match or null.
	 */
	public DStatMainCigItem queryItemByCigName(String cig_name) {
		DStatMainCigItem item = null;
		Cursor mCursor = dao.open().query(table, null, "cig_name=?",
				new String[] { cig_name }, null, null, null);
		// Only the first row is read, so if names repeat (for example across dates) the result
		// depends on SQLite's row order.
		if (mCursor.moveToNext()) {
			item = new DStatMainCigItem();
			item.setY(mCursor.getString(mCursor.getColumnIndex("y")));
			item.setM(mCursor.getString(mCursor.getColumnIndex("m")));
			item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
			item.setCig_name(mCursor.getString(mCursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(mCursor.getString(mCursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_amt(mCursor.getString(mCursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_y_a(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a")));
			item.setUnit_stru(mCursor.getString(mCursor.getColumnIndex("unit_stru")));
			item.setUpdate_date(mCursor.getString(mCursor.getColumnIndex("update_date")));
			item.setCom_sal_qty_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_qty_y_a_gr")));
			item.setCom_sal_amt_y_a_gr(mCursor.getString(mCursor.getColumnIndex("com_sal_amt_y_a_gr")));
			item.setUnit_stru_gr(mCursor.getString(mCursor.getColumnIndex("unit_stru_gr")));
			item.setIns_prod_qty_y_a(mCursor.getString(mCursor.getColumnIndex("ins_prod_qty_y_a")));
			item.setIns_prod_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_l")));
			item.setCom_sal_qty_y_a_l(mCursor.getFloat(mCursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setIc_stk_qty(mCursor.getString(mCursor.getColumnIndex("ic_stk_qty")));
			item.setIc_stk_qty_l(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_l")));
			item.setIns_prod_qty_y_a_gr(mCursor.getFloat(mCursor.getColumnIndex("ins_prod_qty_y_a_gr")));
			item.setIc_stk_qty_gr(mCursor.getFloat(mCursor.getColumnIndex("ic_stk_qty_gr")));
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return item;
	}

	/**
	 * Adds one row built by getValues without clearing the table, unlike insertList.
	 */
	public void insert(DStatMainCigItem item) {
		this.dao.insert(table, null, getValues(item));
	}

	/**
	 * Deletes the rows matching both date and cig_name, so an item removes only its own date's
	 * entry for that name.
	 */
	public void delete(DStatMainCigItem item) {
		// If getDate returns a null reference, String.valueOf yields the text "null", so no row
		// with a NULL date is matched.
		this.dao.delete(table, "date=? and cig_name=?",
				new String[] { String.valueOf(item.getDate()), item.getCig_name() });
	}

	/**
	 * Builds the column-to-value map used by insert. Each put overload follows the getter's Java
	 * type, so the stored type follows the bean's field types.
	 */
	public ContentValues getValues(DStatMainCigItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("date", item.getDate());
		values.put("cig_name", item.getCig_name());
		values.put("com_sal_qty", item.getCom_sal_qty());
		values.put("com_sal_qty_y_a", item.com_sal_qty_y_a);
		values.put("com_sal_amt", item.getCom_sal_amt());
		values.put("com_sal_amt_y_a", item.com_sal_amt_y_a);
		values.put("unit_stru", item.unit_stru);
		values.put("update_date", item.getUpdate_date());
		values.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
		values.put("com_sal_amt_y_a_gr", item.getCom_sal_amt_y_a_gr());
		values.put("unit_stru_gr", item.getUnit_stru_gr());
		values.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
		values.put("ins_prod_qty_y_a_l", item.getIns_prod_qty_y_a_l());
		values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
		values.put("ic_stk_qty", item.getIc_stk_qty());
		values.put("ic_stk_qty_l", item.getIc_stk_qty_l());
		values.put("ins_prod_qty_y_a_gr", item.getIns_prod_qty_y_a_gr());
		values.put("ic_stk_qty_gr", item.getIc_stk_qty_gr());
		return values;
	}
}
