/*
 * Keeps a local SQLite table of monthly rows (keyed in queries by y and m) in step with MFinaItem
 * objects, through the BaseDao helper that the constructor obtains from a Context. Bulk loading
 * goes through insertList, which replaces the table's contents inside one transaction using a
 * precompiled InsertHelper. Reading goes through queryAll or queryAllOrderByUpdateDate, which copy
 * every column of every row back into new MFinaItem objects as strings. Single rows are added with
 * insert, which builds its row from getValues, and removed with delete, which matches on the y and
 * m pair.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MFinaItem;

import java.util.ArrayList;

/**
 * The same fixed set of column names appears in insertList, both query methods and getValues, so
 * adding, renaming or dropping a column means editing all four in the same way, or rows will be
 * written and read with different shapes.
 */
public class MFinaDao implements IDao<MFinaItem>{
	/**
	 * Every statement in this class targets this one table name; it is static, so all instances
	 * share it.
	 */
	private static String table="ma_t_app_m_fina";
	/**
	 * Every database call goes through this helper, reached through open() or its own insert,
	 * delete and clearFeedTable methods.
	 */
	private BaseDao  dao;
	/**
	 * The helper is taken from BaseDao.initialize with the given Context, so each method works on
	 * whatever database that call hands back.
	 */
	public MFinaDao(Context context){
		dao=BaseDao.initialize(context);
	}
	@Override
	public void insertList(ArrayList<MFinaItem> dStats) {
		  // The transaction wraps the clear and every insert, so they are committed together only
		  // when setTransactionSuccessful is reached below.
		  dao.open().beginTransaction();
		  try{
			  // Clearing comes before the insert helper is used, so rows from earlier loads are
			  // not kept alongside the new batch.
			  dao.clearFeedTable(table);
		  // The InsertHelper compiles one insert statement for the table, and the loop below
		  // reuses it for every row instead of building new SQL each time.
		  DatabaseUtils.InsertHelper ih=dao.getInsertHelper(table);
	        // Each column position is looked up once here, before the loop, and held in a final
	        // local, so per-row work is only bind calls; with 40 columns and 100 items that is 40
	        // lookups rather than 4000.
	        final int yColumn=ih.getColumnIndex("y");
	        final int mColumn=ih.getColumnIndex("m");
	        final int ic_tax_profColumn=ih.getColumnIndex("ic_tax_prof");
	        final int ic_taxColumn=ih.getColumnIndex("ic_tax");
	        final int ic_profColumn=ih.getColumnIndex("ic_prof");
	        final int ins_tax_profColumn=ih.getColumnIndex("ins_tax_prof");
	        final int ins_taxColumn=ih.getColumnIndex("ins_tax");
	        final int ins_profColumn=ih.getColumnIndex("ins_prof");
	        final int com_tax_profColumn=ih.getColumnIndex("com_tax_prof");
	        final int com_taxColumn=ih.getColumnIndex("com_tax");
	        final int com_profColumn=ih.getColumnIndex("com_prof");
	        final int ic_tax_prof_y_aColumn=ih.getColumnIndex("ic_tax_prof_y_a");
	        final int ic_tax_y_aColumn=ih.getColumnIndex("ic_tax_y_a");
	        final int ic_prof_y_aColumn=ih.getColumnIndex("ic_prof_y_a");
	        final int ins_tax_prof_y_aColumn=ih.getColumnIndex("ins_tax_prof_y_a");
	        final int ins_tax_y_aColumn=ih.getColumnIndex("ins_tax_y_a");
	        final int ins_prof_y_aColumn=ih.getColumnIndex("ins_prof_y_a");
	        final int com_tax_prof_y_aColumn=ih.getColumnIndex("com_tax_prof_y_a");
	        final int com_tax_y_aColumn=ih.getColumnIndex("com_tax_y_a");
	        final int com_prof_y_aColumn=ih.getColumnIndex("com_prof_y_a");
	        final int ic_tax_prof_y_a_gqColumn=ih.getColumnIndex("ic_tax_prof_y_a_gq");
	        final int ins_tax_prof_y_a_gqColumn=ih.getColumnIndex("ins_tax_prof_y_a_gq");
	        final int com_tax_prof_y_a_gqColumn=ih.getColumnIndex("com_tax_prof_y_a_gq");
	        final int ic_tax_prof_lColumn=ih.getColumnIndex("ic_tax_prof_l");
	        final int ic_tax_prof_y_a_grColumn=ih.getColumnIndex("ic_tax_prof_y_a_gr");
	        final int ic_tax_prof_y_a_targetColumn=ih.getColumnIndex("ic_tax_prof_y_a_target");
	        final int ic_tax_y_a_gqColumn=ih.getColumnIndex("ic_tax_y_a_gq");
	        final int ins_tax_y_a_gqColumn=ih.getColumnIndex("ins_tax_y_a_gq");
	        final int com_tax_y_a_gqColumn=ih.getColumnIndex("com_tax_y_a_gq");
	        final int ic_tax_y_a_grColumn=ih.getColumnIndex("ic_tax_y_a_gr");
	        final int ic_tax_y_a_targetColumn=ih.getColumnIndex("ic_tax_y_a_target");
	        final int ic_stk_qtyColumn=ih.getColumnIndex("ic_stk_qty");
	        final int ins_tax_prof_lColumn=ih.getColumnIndex("ins_tax_prof_l");
	        final int ins_tax_prof_y_a_grColumn=ih.getColumnIndex("ins_tax_prof_y_a_gr");
	        final int ins_prof_y_a_gqColumn=ih.getColumnIndex("ins_prof_y_a_gq");
	        final int com_tax_prof_lColumn=ih.getColumnIndex("com_tax_prof_l");
	        final int com_tax_prof_y_a_grColumn=ih.getColumnIndex("com_tax_prof_y_a_gr");
	        final int com_prof_y_a_gqColumn=ih.getColumnIndex("com_prof_y_a_gq");
	        final int update_dateColumn=ih.getColumnIndex("update_date");
	    // Items are read by index with get(i), in the order the caller's list holds them.
	    for (int i=0;i<dStats.size();i++) {
	    		MFinaItem item=dStats.get(i);
	        // Starts a fresh row on the reused statement, so values bound for the previous item do
	        // not carry over into this one.
	        ih.prepareForInsert();
	        ih.bind(yColumn, item.getY());
	        ih.bind(mColumn, item.getM());
	        ih.bind(ic_tax_profColumn, item.getIc_tax_prof());
	        ih.bind(ic_taxColumn, item.getIc_tax());
	        ih.bind(ic_profColumn, item.getIc_prof());
	        ih.bind(ins_tax_profColumn, item.getIns_tax_prof());
	        ih.bind(ins_taxColumn, item.getIns_tax());
	        ih.bind(ins_profColumn, item.getIns_prof());
	        ih.bind(com_tax_profColumn, item.getCom_tax_prof());
	        ih.bind(com_taxColumn, item.getCom_tax());
	        ih.bind(com_profColumn, item.getCom_prof());
	        ih.bind(ic_tax_prof_y_aColumn, item.getIc_tax_prof_y_a());
	        ih.bind(ic_tax_y_aColumn, item.getIc_tax_y_a());
	        ih.bind(ic_prof_y_aColumn, item.getIc_prof_y_a());
	        ih.bind(ins_tax_prof_y_aColumn, item.getIns_tax_prof_y_a());
	        ih.bind(ins_tax_y_aColumn, item.getIns_tax_y_a());
	        ih.bind(ins_prof_y_aColumn, item.getIns_prof_y_a());
	        ih.bind(com_tax_prof_y_aColumn, item.getCom_tax_prof_y_a());
	        ih.bind(com_tax_y_aColumn, item.getCom_tax_y_a());
	        ih.bind(com_prof_y_aColumn, item.getCom_prof_y_a());
	        ih.bind(ic_tax_prof_y_a_gqColumn, item.getIc_tax_prof_y_a_gq());
	        ih.bind(ins_tax_prof_y_a_gqColumn, item.getIns_tax_prof_y_a_gq());
	        ih.bind(com_tax_prof_y_a_gqColumn, item.getCom_tax_prof_y_a_gq());
	        ih.bind(ic_tax_prof_lColumn, item.getIc_tax_prof_l());
	        ih.bind(ic_tax_prof_y_a_grColumn, item.getIc_tax_prof_y_a_gr());
	        ih.bind(ic_tax_prof_y_a_targetColumn, item.getIc_tax_prof_y_a_target());
	        ih.bind(ic_tax_y_a_gqColumn, item.getIc_tax_y_a_gq());
	        ih.bind(ins_tax_y_a_gqColumn, item.getIns_tax_y_a_gq());
	        ih.bind(com_tax_y_a_gqColumn, item.getCom_tax_y_a_gq());
	        ih.bind(ic_tax_y_a_grColumn, item.getIc_tax_y_a_gr());
	        ih.bind(ic_tax_y_a_targetColumn, item.getIc_tax_y_a_target());
	        ih.bind(ic_stk_qtyColumn, item.getIc_stk_qty());
	        ih.bind(ins_tax_prof_lColumn, item.getIns_tax_prof_l());
	        ih.bind(ins_tax_prof_y_a_grColumn, item.getIns_tax_prof_y_a_gr());
	        ih.bind(ins_prof_y_a_gqColumn, item.getIns_prof_y_a_gq());
	        ih.bind(com_tax_prof_lColumn, item.getCom_tax_prof_l());
	        ih.bind(com_tax_prof_y_a_grColumn, item.getCom_tax_prof_y_a_gr());
	        ih.bind(com_prof_y_a_gqColumn, item.getCom_prof_y_a_gq());
	        ih.bind(update_dateColumn, item.getUpdate_date());
	        // Runs the prepared insert for the current item after all 40 values are bound; each
	        // item produces one insert call.
	        ih.execute();
		    }
	    // Marks the transaction for commit only after the loop has finished every item; if
	    // anything throws earlier this line is skipped.
	    dao.open().setTransactionSuccessful();
		  }catch(SQLException e){
		        // An SQLException is printed and not rethrown, so the caller gets no sign of
		        // failure; since success was never marked, endTransaction then rolls back the
		        // clear and all inserts done in this call.
		        e.printStackTrace();
		  }finally{
		        // Runs on every path, including exceptions other than SQLException, so the
		        // transaction begun above is always ended: committed if success was marked, rolled
		        // back otherwise.
		        dao.open().endTransaction();
		    }
	}

	/**
	 * Reads every row of the table into a new list, one MFinaItem per row, with every column read
	 * through getString; an empty table gives an empty list.
	 */
	public ArrayList<MFinaItem> queryAll() {
		  ArrayList<MFinaItem> dStats = new ArrayList<MFinaItem>();
		    // Passing null for columns, selection, grouping, having and order asks for all columns
		    // of all rows with no ORDER BY, so the list order is whatever SQLite returns.
		    Cursor cursor = dao.open().query(table, null, null, null, null,
		            null, null);
		    // moveToNext starts before the first row and returns false once past the last, so this
		    // loop visits each row exactly once.
		    while(cursor.moveToNext()){
		    	MFinaItem item=new MFinaItem();
		      // The column index is looked up by name on each row rather than cached; the mapping
		      // from names to setters must match the names used in getValues and insertList.
		      item.setY(cursor.getString(cursor.getColumnIndex("y")));
		      item.setM(cursor.getString(cursor.getColumnIndex("m")));
		      item.setIc_tax_prof(cursor.getString(cursor.getColumnIndex("ic_tax_prof")));
		      item.setIc_tax(cursor.getString(cursor.getColumnIndex("ic_tax")));
		      item.setIc_prof(cursor.getString(cursor.getColumnIndex("ic_prof")));
		      item.setIns_tax_prof(cursor.getString(cursor.getColumnIndex("ins_tax_prof")));
		      item.setIns_tax(cursor.getString(cursor.getColumnIndex("ins_tax")));
		      item.setIns_prof(cursor.getString(cursor.getColumnIndex("ins_prof")));
		      item.setCom_tax_prof(cursor.getString(cursor.getColumnIndex("com_tax_prof")));
		      item.setCom_tax(cursor.getString(cursor.getColumnIndex("com_tax")));
		      item.setCom_prof(cursor.getString(cursor.getColumnIndex("com_prof")));
		      item.setIc_tax_prof_y_a(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a")));
		      item.setIc_tax_y_a(cursor.getString(cursor.getColumnIndex("ic_tax_y_a")));
		      item.setIc_prof_y_a(cursor.getString(cursor.getColumnIndex("ic_prof_y_a")));
		      item.setIns_tax_prof_y_a(cursor.getString(cursor.getColumnIndex("ins_tax_prof_y_a")));
		      item.setIns_tax_y_a(cursor.getString(cursor.getColumnIndex("ins_tax_y_a")));
		      item.setIns_prof_y_a(cursor.getString(cursor.getColumnIndex("ins_prof_y_a")));
		      item.setCom_tax_prof_y_a(cursor.getString(cursor.getColumnIndex("com_tax_prof_y_a")));
		      item.setCom_tax_y_a(cursor.getString(cursor.getColumnIndex("com_tax_y_a")));
		      item.setCom_prof_y_a(cursor.getString(cursor.getColumnIndex("com_prof_y_a")));
		      item.setIc_tax_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a_gq")));
		      item.setIns_tax_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_tax_prof_y_a_gq")));
		      item.setCom_tax_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("com_tax_prof_y_a_gq")));
		      item.setIc_tax_prof_l(cursor.getString(cursor.getColumnIndex("ic_tax_prof_l")));
		      item.setIc_tax_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a_gr")));
		      item.setIc_tax_prof_y_a_target(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a_target")));
		      item.setIc_tax_y_a_gq(cursor.getString(cursor.getColumnIndex("ic_tax_y_a_gq")));
		      item.setIns_tax_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_tax_y_a_gq")));
		      item.setCom_tax_y_a_gq(cursor.getString(cursor.getColumnIndex("com_tax_y_a_gq")));
		      item.setIc_tax_y_a_gr(cursor.getString(cursor.getColumnIndex("ic_tax_y_a_gr")));
		      item.setIc_tax_y_a_target(cursor.getString(cursor.getColumnIndex("ic_tax_y_a_target")));
		      item.setIc_stk_qty(cursor.getString(cursor.getColumnIndex("ic_stk_qty")));
		      item.setIns_tax_prof_l(cursor.getString(cursor.getColumnIndex("ins_tax_prof_l")));
		      item.setIns_tax_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("ins_tax_prof_y_a_gr")));
		      item.setIns_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_prof_y_a_gq")));
		      item.setCom_tax_prof_l(cursor.getString(cursor.getColumnIndex("com_tax_prof_l")));
		      item.setCom_tax_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("com_tax_prof_y_a_gr")));
		      item.setCom_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("com_prof_y_a_gq")));
		      item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
		    	dStats.add(item);
		    }
		    // The cursor is closed once all rows are copied, releasing its resources; the returned
		    // list holds only plain objects and does not depend on it.
		    if (cursor != null) {
		        cursor.close();
		    }
		    return dStats;
	}
/**
 * Same copy as queryAll, but the query asks SQLite to sort rows by update_date in ascending order,
 * the default when no direction is given.
 */
public ArrayList<MFinaItem> queryAllOrderByUpdateDate() {
	  ArrayList<MFinaItem> dStats = new ArrayList<MFinaItem>();
	    // The last argument is the ORDER BY clause; if update_date holds text, rows sort by string
	    // comparison, so a value "9" would come after "10".
	    Cursor cursor = dao.open().query(table, null, null, null, null,
	            null, "update_date");
	    while(cursor.moveToNext()){
	    	MFinaItem item=new MFinaItem();
	      // Each row is mapped column by column exactly as in queryAll, so a change to one mapping
	      // must be made in both methods.
	      item.setY(cursor.getString(cursor.getColumnIndex("y")));
	      item.setM(cursor.getString(cursor.getColumnIndex("m")));
	      item.setIc_tax_prof(cursor.getString(cursor.getColumnIndex("ic_tax_prof")));
	      item.setIc_tax(cursor.getString(cursor.getColumnIndex("ic_tax")));
	      item.setIc_prof(cursor.getString(cursor.getColumnIndex("ic_prof")));
	      item.setIns_tax_prof(cursor.getString(cursor.getColumnIndex("ins_tax_prof")));
	      item.setIns_tax(cursor.getString(cursor.getColumnIndex("ins_tax")));
	      item.setIns_prof(cursor.getString(cursor.getColumnIndex("ins_prof")));
	      item.setCom_tax_prof(cursor.getString(cursor.getColumnIndex("com_tax_prof")));
	      item.setCom_tax(cursor.getString(cursor.getColumnIndex("com_tax")));
	      item.setCom_prof(cursor.getString(cursor.getColumnIndex("com_prof")));
	      item.setIc_tax_prof_y_a(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a")));
	      item.setIc_tax_y_a(cursor.getString(cursor.getColumnIndex("ic_tax_y_a")));
	      item.setIc_prof_y_a(cursor.getString(cursor.getColumnIndex("ic_prof_y_a")));
	      item.setIns_tax_prof_y_a(cursor.getString(cursor.getColumnIndex("ins_tax_prof_y_a")));
	      item.setIns_tax_y_a(cursor.getString(cursor.getColumnIndex("ins_tax_y_a")));
	      item.setIns_prof_y_a(cursor.getString(cursor.getColumnIndex("ins_prof_y_a")));
	      item.setCom_tax_prof_y_a(cursor.getString(cursor.getColumnIndex("com_tax_prof_y_a")));
	      item.setCom_tax_y_a(cursor.getString(cursor.getColumnIndex("com_tax_y_a")));
	      item.setCom_prof_y_a(cursor.getString(cursor.getColumnIndex("com_prof_y_a")));
	      item.setIc_tax_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a_gq")));
	      item.setIns_tax_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_tax_prof_y_a_gq")));
	      item.setCom_tax_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("com_tax_prof_y_a_gq")));
	      item.setIc_tax_prof_l(cursor.getString(cursor.getColumnIndex("ic_tax_prof_l")));
	      item.setIc_tax_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a_gr")));
	      item.setIc_tax_prof_y_a_target(cursor.getString(cursor.getColumnIndex("ic_tax_prof_y_a_target")));
	      item.setIc_tax_y_a_gq(cursor.getString(cursor.getColumnIndex("ic_tax_y_a_gq")));
	      item.setIns_tax_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_tax_y_a_gq")));
	      item.setCom_tax_y_a_gq(cursor.getString(cursor.getColumnIndex("com_tax_y_a_gq")));
	      item.setIc_tax_y_a_gr(cursor.getString(cursor.getColumnIndex("ic_tax_y_a_gr")));
	      item.setIc_tax_y_a_target(cursor.getString(cursor.getColumnIndex("ic_tax_y_a_target")));
	      item.setIc_stk_qty(cursor.getString(cursor.getColumnIndex("ic_stk_qty")));
	      item.setIns_tax_prof_l(cursor.getString(cursor.getColumnIndex("ins_tax_prof_l")));
	      item.setIns_tax_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("ins_tax_prof_y_a_gr")));
	      item.setIns_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_prof_y_a_gq")));
	      item.setCom_tax_prof_l(cursor.getString(cursor.getColumnIndex("com_tax_prof_l")));
	      item.setCom_tax_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("com_tax_prof_y_a_gr")));
	      item.setCom_prof_y_a_gq(cursor.getString(cursor.getColumnIndex("com_prof_y_a_gq")));
	      item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
	    	dStats.add(item);
	    }
	    // Closed after the loop, as in queryAll.
	    if (cursor != null) {
	        cursor.close();
	    }
	    return dStats;
}
	/**
	 * Adds one row built by getValues without clearing the table or opening a transaction here, so
	 * it can add a second row with the same y and m unless the table schema rejects it.
	 */
	public void insert(MFinaItem item) {
		dao.insert(table, null, getValues(item));
	}

	/**
	 * Deletes every row whose y and m both equal the item's values; all other fields of the item
	 * are ignored, so duplicates of that pair are removed together.
	 */
	public void delete(MFinaItem item) {
		// The values are passed as bind arguments for the two placeholders, in the order y then m,
		// rather than being joined into the SQL text.
		dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()),
				String.valueOf(item.getM())});
	}


	/**
	 * Builds the column-to-value map for one row, using the same 40 column names that insertList
	 * binds and the query methods read back.
	 */
	public ContentValues getValues(MFinaItem item) {
		ContentValues values = new ContentValues();
		 // Each put stores the getter's value under its column name; a later put with the same key
		 // would overwrite the earlier one.
		 values.put("y", item.getY());
		 values.put("m", item.getM());
		 values.put("ic_tax_prof", item.getIc_tax_prof());
		 values.put("ic_tax", item.getIc_tax());
		 values.put("ic_prof", item.getIc_prof());
		 values.put("ins_tax_prof", item.getIns_tax_prof());
		 values.put("ins_tax", item.getIns_tax());
		 values.put("ins_prof", item.getIns_prof());
		 values.put("com_tax_prof", item.getCom_tax_prof());
		 values.put("com_tax", item.getCom_tax());
		 values.put("com_prof", item.getCom_prof());
		 values.put("ic_tax_prof_y_a", item.getIc_tax_prof_y_a());
		 values.put("ic_tax_y_a", item.getIc_tax_y_a());
		 values.put("ic_prof_y_a", item.getIc_prof_y_a());
		 values.put("ins_tax_prof_y_a", item.getIns_tax_prof_y_a());
		 values.put("ins_tax_y_a", item.getIns_tax_y_a());
		 values.put("ins_prof_y_a", item.getIns_prof_y_a());
		 values.put("com_tax_prof_y_a", item.getCom_tax_prof_y_a());
		 values.put("com_tax_y_a", item.getCom_tax_y_a());
		 values.put("com_prof_y_a", item.getCom_prof_y_a());
		 values.put("ic_tax_prof_y_a_gq", item.getIc_tax_prof_y_a_gq());
		 values.put("ins_tax_prof_y_a_gq", item.getIns_tax_prof_y_a_gq());
		 values.put("com_tax_prof_y_a_gq", item.getCom_tax_prof_y_a_gq());
		 values.put("ic_tax_prof_l", item.getIc_tax_prof_l());
		 values.put("ic_tax_prof_y_a_gr", item.getIc_tax_prof_y_a_gr());
		 values.put("ic_tax_prof_y_a_target", item.getIc_tax_prof_y_a_target());
		 values.put("ic_tax_y_a_gq", item.getIc_tax_y_a_gq());
		 values.put("ins_tax_y_a_gq", item.getIns_tax_y_a_gq());
		 values.put("com_tax_y_a_gq", item.getCom_tax_y_a_gq());
		 values.put("ic_tax_y_a_gr", item.getIc_tax_y_a_gr());
		 values.put("ic_tax_y_a_target", item.getIc_tax_y_a_target());
		 values.put("ic_stk_qty", item.getIc_stk_qty());
		 values.put("ins_tax_prof_l", item.getIns_tax_prof_l());
		 values.put("ins_tax_prof_y_a_gr", item.getIns_tax_prof_y_a_gr());
		 values.put("ins_prof_y_a_gq", item.getIns_prof_y_a_gq());
		 values.put("com_tax_prof_l", item.getCom_tax_prof_l());
		 values.put("com_tax_prof_y_a_gr", item.getCom_tax_prof_y_a_gr());
		 values.put("com_prof_y_a_gq", item.getCom_prof_y_a_gq());
		 // update_date is written from the item like any other field, so this code does not set it
		 // to the time of the insert.
		 values.put("update_date", item.getUpdate_date());
		 return values;
	}

}
