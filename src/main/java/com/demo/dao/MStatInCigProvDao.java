/*
 * Reads and writes rows of table ma_t_app_m_stat_cig_prov, which carry a cig_code and prov_code
 * pair with their com_ figures, through a shared BaseDao handle. insertList calls clearFeedTable
 * and bulk-writes the list inside one transaction using a reused InsertHelper. insert and
 * getValues handle a single row through ContentValues. queryAll and queryByCigCode share the same
 * row-to-item mapping and differ only in their selection, and delete removes rows by y and m. All
 * eighteen column names are spelled out separately in insertList, both queries and getValues, so a
 * column change must be made in every one of them.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigProvItem;

import java.util.ArrayList;

public class MStatInCigProvDao implements IDao<MStatInCigProvItem> {

    /**
     * Static, so every instance works against this one table name.
     */
    private static String table = "ma_t_app_m_stat_cig_prov";
    /**
     * Set in the constructor from BaseDao.initialize; each method calls open() on it when needed
     * rather than caching the database.
     */
    private BaseDao dao;

    public MStatInCigProvDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MStatInCigProvItem> dStats) {
        // Opening the transaction before clearFeedTable ties the clearing to the inserts: both
        // commit or both roll back.
        dao.open().beginTransaction();
        try {
            // Runs inside the transaction, so a caught SQLException later on skips
            // setTransactionSuccessful, and endTransaction undoes this step as well as any rows
            // already executed.
            dao.clearFeedTable(table);
            // Created once per call and reused for every item, which lets the column indexes below
            // be resolved a single time.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // These local indexes share their names with the columns; each bind below must pair an
            // index with the getter for the same column.
            final int y = ih.getColumnIndex("y");
            final int m = ih.getColumnIndex("m");
            final int cig_code = ih.getColumnIndex("cig_code");
            final int cig_name = ih.getColumnIndex("cig_name");
            final int prov_name = ih.getColumnIndex("prov_name");
            final int prov_code = ih.getColumnIndex("prov_code");
            final int com_sal_qty = ih.getColumnIndex("com_sal_qty");
            final int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
            final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
            final int com_sal_qty_y_a_l = ih.getColumnIndex("com_sal_qty_y_a_l");
            final int com_sal_amt = ih.getColumnIndex("com_sal_amt");
            final int com_sal_amt_l = ih.getColumnIndex("com_sal_amt_l");
            final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
            final int com_sal_amt_y_a_l = ih.getColumnIndex("com_sal_amt_y_a_l");
            final int com_unit_stru = ih.getColumnIndex("com_unit_stru");
            final int com_unit_stru_l = ih.getColumnIndex("com_unit_stru_l");
            final int com_unit_stru_y_a = ih.getColumnIndex("com_unit_stru_y_a");
            final int com_unit_stru_y_a_l = ih.getColumnIndex("com_unit_stru_y_a_l");

            // Example: 5 items give 5 execute calls in one transaction. An empty list skips the
            // loop but still marks the transaction successful, committing clearFeedTable's effect
            // with no new rows.
            for (int i = 0; i < dStats.size(); i++) {
                MStatInCigProvItem item = dStats.get(i);
                // Resets the helper for a new row so bindings from the previous item are not
                // reused.
                ih.prepareForInsert();
                ih.bind(y, item.getY());
                ih.bind(m, item.getM());
                // Bound by index, so binding cig_name before cig_code does not change which column
                // receives which value.
                ih.bind(cig_name, item.getCig_name());
                ih.bind(prov_name, item.getProv_name());
                ih.bind(cig_code, item.getCig_code());
                ih.bind(prov_code, item.getProv_code());
                ih.bind(com_sal_qty, item.getCom_sal_qty());
                ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
                ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
                ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
                ih.bind(com_sal_amt, item.getCom_sal_amt());
                ih.bind(com_sal_amt_l, item.getCom_sal_amt_l());
                ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
                ih.bind(com_sal_amt_y_a_l, item.getCom_sal_amt_y_a_l());
                ih.bind(com_unit_stru, item.getCom_unit_stru());
                ih.bind(com_unit_stru_l, item.getCom_unit_stru_l());
                ih.bind(com_unit_stru_y_a, item.getCom_unit_stru_y_a());
                ih.bind(com_unit_stru_y_a_l, item.getCom_unit_stru_y_a_l());
                ih.execute();
            }
            // Reached only when every row executed without throwing, so the commit at
            // endTransaction covers the full list.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is printed and not rethrown, so the caller cannot tell the bulk write
            // failed; the data rolls back because the success flag was not set.
            e.printStackTrace();
        } finally {
            // In finally so the transaction always ends; an exception other than SQLException
            // still propagates, but only after this rollback.
            dao.open().endTransaction();
        }
    }

    public ArrayList<MStatInCigProvItem> queryAll() {
        ArrayList<MStatInCigProvItem> dStats = new ArrayList<>();
        // Null columns, selection and ordering read every column of every row in the order SQLite
        // returns them.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        // Each column is looked up by name and read with getString, so numeric values come back as
        // text and SQL NULL comes back as null.
        while (cursor.moveToNext()) {
            MStatInCigProvItem item = new MStatInCigProvItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
            item.setCom_unit_stru(cursor.getString(cursor.getColumnIndex("com_unit_stru")));
            item.setCom_unit_stru_l(cursor.getString(cursor.getColumnIndex("com_unit_stru_l")));
            item.setCom_unit_stru_y_a(cursor.getString(cursor.getColumnIndex("com_unit_stru_y_a")));
            item.setCom_unit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("com_unit_stru_y_a_l")));
            dStats.add(item);
        }
        // Closed after the copy loop; the returned items no longer depend on the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Same mapping as queryAll, restricted to rows whose cig_code equals the argument.
     */
    public ArrayList<MStatInCigProvItem> queryByCigCode(String cigCode) {
        ArrayList<MStatInCigProvItem> dStats = new ArrayList<>();
        // The code is passed as a selection argument rather than joined into the SQL, so it is
        // compared literally; a code with no matching rows yields an empty list.
        Cursor cursor = dao.open().query(table, null, "cig_code=?", new String[]{cigCode}, null, null, null);
        while (cursor.moveToNext()) {
            MStatInCigProvItem item = new MStatInCigProvItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
            item.setCom_unit_stru(cursor.getString(cursor.getColumnIndex("com_unit_stru")));
            item.setCom_unit_stru_l(cursor.getString(cursor.getColumnIndex("com_unit_stru_l")));
            item.setCom_unit_stru_y_a(cursor.getString(cursor.getColumnIndex("com_unit_stru_y_a")));
            item.setCom_unit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("com_unit_stru_y_a_l")));
            dStats.add(item);
        }
        // Closed once the matching rows are copied, the same as in queryAll.
        if (cursor != null) {
            cursor.close();
        }
        return dStats;
    }

    /**
     * No transaction and no clearing here, so each call adds one row next to the existing
     * contents.
     */
    public void insert(MStatInCigProvItem cigProvItem) {
        dao.insert(table, null, getValues(cigProvItem));
    }

    /**
     * Deletes every row sharing the item's y and m, across all cig_code and prov_code values; a
     * null y or m becomes the text "null" through String.valueOf.
     */
    public void delete(MStatInCigProvItem cigProvItem) {
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(cigProvItem.getY()),
                String.valueOf(cigProvItem.getM())});
    }

    /**
     * Column map for insert; its keys must match the names used in insertList and both queries.
     */
    public ContentValues getValues(MStatInCigProvItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("cig_name", item.getCig_name());
        values.put("prov_name", item.getProv_name());
        values.put("cig_code", item.getCig_code());
        values.put("prov_code", item.getProv_code());
        values.put("com_sal_qty", item.getCom_sal_qty());
        values.put("com_sal_qty_l", item.getCom_sal_qty_l());
        values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
        values.put("com_sal_amt", item.getCom_sal_amt());
        values.put("com_sal_amt_l", item.getCom_sal_amt_l());
        values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
        values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
        values.put("com_unit_stru", item.getCom_unit_stru());
        values.put("com_unit_stru_l", item.getCom_unit_stru_l());
        values.put("com_unit_stru_y_a", item.getCom_unit_stru_y_a());
        values.put("com_unit_stru_y_a_l", item.getCom_unit_stru_y_a_l());
        return values;
    }
}
