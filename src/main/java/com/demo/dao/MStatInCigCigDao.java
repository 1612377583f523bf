/*
 * Stores and reads single-cigarette summary rows of MStatInCigCigItem in one SQLite table, through
 * the BaseDao returned by BaseDao.initialize. insertList replaces the table's rows in a single
 * transaction, binding 16 columns per row through a DatabaseUtils.InsertHelper; insert adds one
 * row from the ContentValues built by getValues. queryAll and queryByCigCode copy the same 16
 * columns back into new beans as text, the second limited to one cig_code. The column names are
 * repeated as literals in all four places, so they must be kept in step.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigCigItem;

import java.util.ArrayList;

/**
 * 汇总表:续购状况-单品-全国
 */
public class MStatInCigCigDao implements IDao<MStatInCigCigItem> {
    /**
     * Table name used by every method of this class.
     */
    private static String table = "ma_t_app_m_stat_cig_cig";
    /**
     * Helper from the constructor; each method calls open() on it to reach the database.
     */
    private BaseDao dao;

    public MStatInCigCigDao(Context context) {
        this.dao = BaseDao.initialize(context);
    }

    /**
     * Clears and refills the table from the list in one transaction. Rows are inserted in list
     * order, and an empty list still commits after clearFeedTable has run.
     */
    @Override
    public void insertList(ArrayList<MStatInCigCigItem> dStats) {
        dao.open().beginTransaction();
        try {
            // Runs inside the transaction begun above, so if it writes through the same
            // connection, it is undone together with the inserts when the batch fails.
            dao.clearFeedTable(table);
            // Column indexes are resolved once and reused for each row; because binding is by
            // index, the order of the bind calls does not matter.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            int y = ih.getColumnIndex("y");
            int m = ih.getColumnIndex("m");
            int cig_code = ih.getColumnIndex("cig_code");
            int cig_name = ih.getColumnIndex("cig_name");

            int com_sal_qty = ih.getColumnIndex("com_sal_qty");
            int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
            int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
            int com_sal_qty_y_a_l = ih.getColumnIndex("com_sal_qty_y_a_l");
            int com_sal_amt = ih.getColumnIndex("com_sal_amt");
            int com_sal_amt_l = ih.getColumnIndex("com_sal_amt_l");
            int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
            int com_sal_amt_y_a_l = ih.getColumnIndex("com_sal_amt_y_a_l");

            int com_unit_stru = ih.getColumnIndex("com_unit_stru");
            int com_unit_stru_l = ih.getColumnIndex("com_unit_stru_l");
            int com_unit_stru_y_a = ih.getColumnIndex("com_unit_stru_y_a");
            int com_unit_stru_y_a_l = ih.getColumnIndex("com_unit_stru_y_a_l");

            // A null list throws NullPointerException here. Only SQLException is caught, so it
            // propagates, while the finally block still ends the unmarked transaction and the
            // clear is rolled back.
            for (int i = 0; i < dStats.size(); i++) {
                MStatInCigCigItem item = dStats.get(i);
                // Each row repeats prepareForInsert, the 16 binds and execute, in that order.
                ih.prepareForInsert();
                ih.bind(y, item.getY());
                ih.bind(m, item.getM());
                ih.bind(cig_name, item.getCig_name());
                ih.bind(cig_code, item.getCig_code());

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
            // Marks the batch for commit only after the last execute; without it, endTransaction
            // rolls everything back.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // A caught SQLException bypasses setTransactionSuccessful, so the clear and the
            // inserts are rolled back; the method still returns normally.
            e.printStackTrace();
        } finally {
            // Always ends the transaction, committing only when it was marked successful.
            dao.open().endTransaction();
        }


    }

    /**
     * 全国数据实体列表。
     */
    public ArrayList<MStatInCigCigItem> queryAll() {
        // A new list is built per call; an empty table yields an empty list.
        ArrayList<MStatInCigCigItem> dStats = new ArrayList<MStatInCigCigItem>();
        // Reads all columns of all rows with no ordering requested, so row order is whatever
        // SQLite returns.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            MStatInCigCigItem item = new MStatInCigCigItem();
            // Each value is read with getString, so numeric columns reach the bean as text.
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));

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
        // The cursor is released once all rows have been copied.
        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * 指定的数据实体列表。
     */
    public ArrayList<MStatInCigCigItem> queryByCigCode(String cigCode) {
        // Uses the same mapping as queryAll, restricted to rows whose cig_code equals the
        // argument; no match gives an empty list.
        ArrayList<MStatInCigCigItem> dStats = new ArrayList<MStatInCigCigItem>();
        // cigCode is bound through the ? placeholder rather than concatenated into the SQL text.
        Cursor cursor = dao.open().query(table, null, "cig_code=?", new String[]{cigCode}, null, null, null);
        while (cursor.moveToNext()) {
            MStatInCigCigItem item = new MStatInCigCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));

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
        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * Adds one row from getValues without clearing, so it sits alongside rows written by
     * insertList.
     */
    public void insert(MStatInCigCigItem item) {
        dao.insert(table, null, getValues(item));
    }

    /**
     * Removes every row with the item's y and m, regardless of cig_code. Each value is compared as
     * its String.valueOf text, so a null y matches only the text "null".
     */
    public void delete(MStatInCigCigItem item) {
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()), String.valueOf(item.getM())});
    }

    /**
     * Builds the 16 column values, keyed by column name, that insertList binds and the queries
     * read.
     */
    public ContentValues getValues(MStatInCigCigItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("cig_name", item.getCig_name());
        values.put("cig_code", item.getCig_code());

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
