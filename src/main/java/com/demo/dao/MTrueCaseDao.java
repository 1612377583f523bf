/*
 * Stores MTrueCaseItem rows in ma_t_app_m_true_case through BaseDao. Each row has y, m and 36
 * measure columns in six families: case_qty, case_value and case_cig_qty, and their impo_ forms.
 * Each family has a plain column and _l, _y_a, _y_a_gr, _y_a_gq and _y_a_l variants. insertList
 * writes a batch in one transaction after clearFeedTable, queryAll reads every row back as
 * Strings, insert and delete act on single items, and getValues feeds insert, adding update_date,
 * which the other paths leave out.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MTrueCaseItem;

import java.util.ArrayList;

/**
 * Column names are written as string literals in insertList, queryAll and getValues, so a renamed
 * or added column must be changed in all three.
 */
public class MTrueCaseDao implements IDao<MTrueCaseItem> {

    /**
     * Table name used by every method; it is static but not final, so reassigning it would
     * redirect all instances.
     */
    private static String table = "ma_t_app_m_true_case";
    /**
     * Set once in the constructor; every method reaches the database through it, and insertList
     * calls open() again at each transaction step instead of keeping a local.
     */
    private BaseDao dao;

    public MTrueCaseDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MTrueCaseItem> dStats) {
        // beginTransaction comes before clearFeedTable and the inserts, and endTransaction sits in
        // finally; unless setTransactionSuccessful is reached, endTransaction rolls the work back.
        dao.open().beginTransaction();
        try {
            dao.clearFeedTable(table);

            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // All 38 indexes are resolved once before the loop: six families of six plus m and y.
            // Their order here does not matter, because every bind below uses its stored index.
            final int case_cig_qty = ih.getColumnIndex("case_cig_qty");
            final int case_cig_qty_l = ih.getColumnIndex("case_cig_qty_l");
            final int case_cig_qty_y_a = ih.getColumnIndex("case_cig_qty_y_a");
            final int case_cig_qty_y_a_gr = ih.getColumnIndex("case_cig_qty_y_a_gr");
            final int case_cig_qty_y_a_gq = ih.getColumnIndex("case_cig_qty_y_a_gq");
            final int case_cig_qty_y_a_l = ih.getColumnIndex("case_cig_qty_y_a_l");
            final int case_qty = ih.getColumnIndex("case_qty");
            final int case_qty_l = ih.getColumnIndex("case_qty_l");
            final int case_qty_y_a = ih.getColumnIndex("case_qty_y_a");
            final int case_qty_y_a_gq = ih.getColumnIndex("case_qty_y_a_gq");
            final int case_qty_y_a_gr = ih.getColumnIndex("case_qty_y_a_gr");
            final int case_qty_y_a_l = ih.getColumnIndex("case_qty_y_a_l");
            final int case_value = ih.getColumnIndex("case_value");
            final int case_value_l = ih.getColumnIndex("case_value_l");
            final int case_value_y_a = ih.getColumnIndex("case_value_y_a");
            final int case_value_y_a_gq = ih.getColumnIndex("case_value_y_a_gq");
            final int case_value_y_a_gr = ih.getColumnIndex("case_value_y_a_gr");
            final int case_value_y_a_l = ih.getColumnIndex("case_value_y_a_l");
            final int impo_case_cig_qty = ih.getColumnIndex("impo_case_cig_qty");
            final int impo_case_cig_qty_l = ih.getColumnIndex("impo_case_cig_qty_l");
            final int impo_case_cig_qty_y_a = ih.getColumnIndex("impo_case_cig_qty_y_a");
            final int impo_case_cig_qty_y_a_gq = ih.getColumnIndex("impo_case_cig_qty_y_a_gq");
            final int impo_case_cig_qty_y_a_gr = ih.getColumnIndex("impo_case_cig_qty_y_a_gr");
            final int impo_case_cig_qty_y_a_l = ih.getColumnIndex("impo_case_cig_qty_y_a_l");
            final int impo_case_qty = ih.getColumnIndex("impo_case_qty");
            final int impo_case_qty_l = ih.getColumnIndex("impo_case_qty_l");
            final int impo_case_qty_y_a = ih.getColumnIndex("impo_case_qty_y_a");
            final int impo_case_qty_y_a_gq = ih.getColumnIndex("impo_case_qty_y_a_gq");
            final int impo_case_qty_y_a_gr = ih.getColumnIndex("impo_case_qty_y_a_gr");
            final int impo_case_qty_y_a_l = ih.getColumnIndex("impo_case_qty_y_a_l");
            final int impo_case_value = ih.getColumnIndex("impo_case_value");
            final int impo_case_value_l = ih.getColumnIndex("impo_case_value_l");
            final int impo_case_value_y_a = ih.getColumnIndex("impo_case_value_y_a");
            final int impo_case_value_y_a_gq = ih.getColumnIndex("impo_case_value_y_a_gq");
            final int impo_case_value_y_a_gr = ih.getColumnIndex("impo_case_value_y_a_gr");
            final int impo_case_value_y_a_l = ih.getColumnIndex("impo_case_value_y_a_l");
            final int m = ih.getColumnIndex("m");
            final int y = ih.getColumnIndex("y");

            // dStats must not be null; an empty list runs no iterations, and the transaction is
            // still marked successful.
            for (int i = 0; i < dStats.size(); i++) {
                MTrueCaseItem item = dStats.get(i);
                // prepareForInsert starts each row before its binds, and execute writes that row;
                // this pair brackets every row.
                ih.prepareForInsert();
                ih.bind(case_cig_qty, item.getCase_cig_qty());
                ih.bind(case_cig_qty_l, item.getCase_cig_qty_l());
                ih.bind(case_cig_qty_y_a, item.getCase_cig_qty_y_a());
                ih.bind(case_cig_qty_y_a_gr, item.getCase_cig_qty_y_a_gr());
                ih.bind(case_cig_qty_y_a_gq, item.getCase_cig_qty_y_a_gq());
                ih.bind(case_cig_qty_y_a_l, item.getCase_cig_qty_y_a_l());
                ih.bind(case_qty, item.getCase_qty());
                ih.bind(case_qty_l, item.getCase_qty_l());
                ih.bind(case_qty_y_a, item.getCase_qty_y_a());
                ih.bind(case_qty_y_a_gq, item.getCase_qty_y_a_gq());
                ih.bind(case_qty_y_a_gr, item.getCase_qty_y_a_gr());
                ih.bind(case_qty_y_a_l, item.getCase_qty_y_a_l());
                ih.bind(case_value, item.getCase_value());
                ih.bind(case_value_l, item.getCase_value_l());
                ih.bind(case_value_y_a, item.getCase_value_y_a());
                ih.bind(case_value_y_a_gq, item.getCase_value_y_a_gq());
                ih.bind(case_value_y_a_gr, item.getCase_value_y_a_gr());
                ih.bind(case_value_y_a_l, item.getCase_value_y_a_l());
                ih.bind(impo_case_cig_qty, item.getImpo_case_cig_qty());
                ih.bind(impo_case_cig_qty_l, item.getImpo_case_cig_qty_l());
                ih.bind(impo_case_cig_qty_y_a, item.getImpo_case_cig_qty_y_a());
                ih.bind(impo_case_cig_qty_y_a_gq, item.getImpo_case_cig_qty_y_a_gq());
                ih.bind(impo_case_cig_qty_y_a_gr, item.getImpo_case_cig_qty_y_a_gr());
                ih.bind(impo_case_cig_qty_y_a_l, item.getImpo_case_cig_qty_y_a_l());
                ih.bind(impo_case_qty, item.getImpo_case_qty());
                ih.bind(impo_case_qty_l, item.getImpo_case_qty_l());
                ih.bind(impo_case_qty_y_a, item.getImpo_case_qty_y_a());
                ih.bind(impo_case_qty_y_a_gq, item.getImpo_case_qty_y_a_gq());
                ih.bind(impo_case_qty_y_a_gr, item.getImpo_case_qty_y_a_gr());
                ih.bind(impo_case_qty_y_a_l, item.getImpo_case_qty_y_a_l());
                ih.bind(impo_case_value, item.getImpo_case_value());
                ih.bind(impo_case_value_l, item.getImpo_case_value_l());
                ih.bind(impo_case_value_y_a, item.getImpo_case_value_y_a());
                ih.bind(impo_case_value_y_a_gq, item.getImpo_case_value_y_a_gq());
                ih.bind(impo_case_value_y_a_gr, item.getImpo_case_value_y_a_gr());
                ih.bind(impo_case_value_y_a_l, item.getImpo_case_value_y_a_l());
                // y and m are bound last and in the reverse of their lookup order; each value
                // still lands in its own column because binding is by index.
                ih.bind(y, item.getY());
                ih.bind(m, item.getM());
                ih.execute();
            }
            // Reached only when every row executed without an exception, so only then does
            // endTransaction commit the batch.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // Only android.database.SQLException is caught: it is printed, the success mark is
            // skipped so the batch rolls back, and the caller gets no signal. Any other exception
            // passes through finally and propagates.
            e.printStackTrace();
        } finally {
            // Closes the transaction opened at the top, whether or not it was marked successful.
            dao.open().endTransaction();
        }
    }

    /**
     * Returns one item per stored row, in the order the query yields them, with no selection or
     * sorting; an empty table gives an empty list.
     */
    public ArrayList<MTrueCaseItem> queryAll() {
        ArrayList<MTrueCaseItem> dStats = new ArrayList<>();
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        // Each column index is looked up by name on every row; if a name is missing from the
        // result, getColumnIndex returns -1 and the getString call fails.
        while (cursor.moveToNext()) {
            MTrueCaseItem item = new MTrueCaseItem();
            // All 38 values are read with getString, so numeric columns come back in text form and
            // SQL NULL comes back as null; update_date is not read back here.
            item.setCase_cig_qty(cursor.getString(cursor.getColumnIndex("case_cig_qty")));
            item.setCase_cig_qty_l(cursor.getString(cursor.getColumnIndex("case_cig_qty_l")));
            item.setCase_cig_qty_y_a(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a")));
            item.setCase_cig_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_gq")));
            item.setCase_cig_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_gr")));
            item.setCase_cig_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_l")));
            item.setCase_qty(cursor.getString(cursor.getColumnIndex("case_qty")));
            item.setCase_qty_l(cursor.getString(cursor.getColumnIndex("case_qty_l")));
            item.setCase_qty_y_a(cursor.getString(cursor.getColumnIndex("case_qty_y_a")));
            item.setCase_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("case_qty_y_a_gq")));
            item.setCase_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("case_qty_y_a_gr")));
            item.setCase_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_qty_y_a_l")));
            item.setCase_value(cursor.getString(cursor.getColumnIndex("case_value")));
            item.setCase_value_l(cursor.getString(cursor.getColumnIndex("case_value_l")));
            item.setCase_value_y_a(cursor.getString(cursor.getColumnIndex("case_value_y_a")));
            item.setCase_value_y_a_gq(cursor.getString(cursor.getColumnIndex("case_value_y_a_gq")));
            item.setCase_value_y_a_gr(cursor.getString(cursor.getColumnIndex("case_value_y_a_gr")));
            item.setCase_value_y_a_l(cursor.getString(cursor.getColumnIndex("case_value_y_a_l")));
            item.setImpo_case_cig_qty(cursor.getString(cursor.getColumnIndex("impo_case_cig_qty")));
            item.setImpo_case_cig_qty_l(cursor.getString(cursor.getColumnIndex("impo_case_cig_qty_l")));
            item.setImpo_case_cig_qty_y_a(cursor.getString(cursor.getColumnIndex("impo_case_cig_qty_y_a")));
            item.setImpo_case_cig_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("impo_case_cig_qty_y_a_gq")));
            item.setImpo_case_cig_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("impo_case_cig_qty_y_a_gr")));
            item.setImpo_case_cig_qty_y_a_l(cursor.getString(cursor.getColumnIndex("impo_case_cig_qty_y_a_l")));
            item.setImpo_case_qty(cursor.getString(cursor.getColumnIndex("impo_case_qty")));
            item.setImpo_case_qty_l(cursor.getString(cursor.getColumnIndex("impo_case_qty_l")));
            item.setImpo_case_qty_y_a(cursor.getString(cursor.getColumnIndex("impo_case_qty_y_a")));
            item.setImpo_case_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("impo_case_qty_y_a_gq")));
            item.setImpo_case_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("impo_case_qty_y_a_gr")));
            item.setImpo_case_qty_y_a_l(cursor.getString(cursor.getColumnIndex("impo_case_qty_y_a_l")));
            item.setImpo_case_value(cursor.getString(cursor.getColumnIndex("impo_case_value")));
            item.setImpo_case_value_l(cursor.getString(cursor.getColumnIndex("impo_case_value_l")));
            item.setImpo_case_value_y_a(cursor.getString(cursor.getColumnIndex("impo_case_value_y_a")));
            item.setImpo_case_value_y_a_gq(cursor.getString(cursor.getColumnIndex("impo_case_value_y_a_gq")));
            item.setImpo_case_value_y_a_gr(cursor.getString(cursor.getColumnIndex("impo_case_value_y_a_gr")));
            item.setImpo_case_value_y_a_l(cursor.getString(cursor.getColumnIndex("impo_case_value_y_a_l")));
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            dStats.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Single-row insert built from getValues, so it writes update_date as well as the 38 columns
     * that insertList binds. It opens no transaction here and does not call clearFeedTable.
     */
    public void insert(MTrueCaseItem item) {
        dao.insert(table, null, getValues(item));
    }

    /**
     * Matches on y and m together, so every row with that pair is removed whatever its measures;
     * for an item with y=A and m=3, a row with y=A, m=4 stays.
     */
    public void delete(MTrueCaseItem item) {
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()), String.valueOf(item.getM())});
    }

    /**
     * Builds the map for insert. It holds the same 36 measure columns plus y and m that insertList
     * binds, grouped by suffix rather than by family, plus update_date.
     */
    public ContentValues getValues(MTrueCaseItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("y", item.getY());
        contentValues.put("m", item.getM());
        // Plain values first, then the _y_a, _l and _y_a_l groups, each listed for case_qty,
        // case_value and case_cig_qty in that order.
        contentValues.put("case_qty", item.getCase_qty());
        contentValues.put("case_value", item.getCase_value());
        contentValues.put("case_cig_qty", item.getCase_cig_qty());

        contentValues.put("case_qty_y_a", item.getCase_qty_y_a());
        contentValues.put("case_value_y_a", item.getCase_value_y_a());
        contentValues.put("case_cig_qty_y_a", item.getCase_cig_qty_y_a());

        contentValues.put("case_qty_l", item.getCase_qty_l());
        contentValues.put("case_value_l", item.getCase_value_l());
        contentValues.put("case_cig_qty_l", item.getCase_cig_qty_l());

        contentValues.put("case_qty_y_a_l", item.getCase_qty_y_a_l());
        contentValues.put("case_value_y_a_l", item.getCase_value_y_a_l());
        contentValues.put("case_cig_qty_y_a_l", item.getCase_cig_qty_y_a_l());

        // The impo_ families get four suffixes each here; their _gr and _gq entries are added
        // further down with the rest.
        contentValues.put("impo_case_qty", item.getImpo_case_qty());
        contentValues.put("impo_case_qty_l", item.getImpo_case_qty_l());
        contentValues.put("impo_case_qty_y_a", item.getImpo_case_qty_y_a());
        contentValues.put("impo_case_qty_y_a_l", item.getImpo_case_qty_y_a_l());

        contentValues.put("impo_case_value", item.getImpo_case_value());
        contentValues.put("impo_case_value_l", item.getImpo_case_value_l());
        contentValues.put("impo_case_value_y_a", item.getImpo_case_value_y_a());
        contentValues.put("impo_case_value_y_a_l", item.getImpo_case_value_y_a_l());

        contentValues.put("impo_case_cig_qty", item.getImpo_case_cig_qty());
        contentValues.put("impo_case_cig_qty_l", item.getImpo_case_cig_qty_l());
        contentValues.put("impo_case_cig_qty_y_a", item.getImpo_case_cig_qty_y_a());
        contentValues.put("impo_case_cig_qty_y_a_l", item.getImpo_case_cig_qty_y_a_l());

        // update_date appears only in this map: insertList never binds it and queryAll never reads
        // it.
        contentValues.put("update_date", item.getUpdate_date());

        // The _y_a_gr and _y_a_gq columns of all six families are added here as one block, apart
        // from the other suffixes; a new family needs entries both here and in the groups above.
        contentValues.put("impo_case_qty_y_a_gr", item.getImpo_case_qty_y_a_gr());
        contentValues.put("impo_case_qty_y_a_gq", item.getImpo_case_qty_y_a_gq());
        contentValues.put("case_qty_y_a_gr", item.getCase_qty_y_a_gr());
        contentValues.put("case_qty_y_a_gq", item.getCase_qty_y_a_gq());
        contentValues.put("case_value_y_a_gr", item.getCase_value_y_a_gr());
        contentValues.put("case_value_y_a_gq", item.getCase_value_y_a_gq());
        contentValues.put("impo_case_value_y_a_gr", item.getImpo_case_value_y_a_gr());
        contentValues.put("impo_case_value_y_a_gq", item.getImpo_case_value_y_a_gq());
        contentValues.put("case_cig_qty_y_a_gr", item.getCase_cig_qty_y_a_gr());
        contentValues.put("case_cig_qty_y_a_gq", item.getCase_cig_qty_y_a_gq());
        contentValues.put("impo_case_cig_qty_y_a_gr", item.getImpo_case_cig_qty_y_a_gr());
        contentValues.put("impo_case_cig_qty_y_a_gq", item.getImpo_case_cig_qty_y_a_gq());

        return contentValues;
    }

}
