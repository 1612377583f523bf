/*
 * Reads and writes rows of table ma_t_app_m_stat_in_cig through a shared BaseDao handle.
 * insertList is the bulk path: inside one database transaction it calls clearFeedTable on the
 * table and then writes every list item through a reused InsertHelper. insert and getValues handle
 * a single row through ContentValues. queryAll rebuilds one MStatInCigItem per stored row, and
 * delete removes rows by the y and m columns only. The same twenty-four column names are spelled
 * out in insertList, queryAll and getValues, so a column change must be made in all three.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigItem;

import java.util.ArrayList;

public class MStatInCigDao implements IDao<MStatInCigItem> {

    /**
     * Static, so every instance targets the same table; each method passes this name to BaseDao or
     * to the query.
     */
    private static String table = "ma_t_app_m_stat_in_cig";
    /**
     * Set once in the constructor from BaseDao.initialize; methods call open() on it at each use
     * instead of keeping the returned database.
     */
    private BaseDao dao;

    public MStatInCigDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MStatInCigItem> dStats) {
        // The transaction begins before clearFeedTable, so the clearing and all inserts either
        // commit together or roll back together.
        dao.open().beginTransaction();
        try {
            // Runs first and inside the transaction: if a later SQLException is caught,
            // setTransactionSuccessful is skipped and endTransaction rolls this step back too,
            // leaving the previous contents in place.
            dao.clearFeedTable(table);
            // One helper serves every row of this call, so column indexes are looked up once here
            // rather than once per item.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // Each index must belong to the column whose getter is bound to it below; binds go by
            // index, so the order of the bind calls does not matter.
            final int Y = ih.getColumnIndex("y");
            final int M = ih.getColumnIndex("m");
            final int CIG_CODE = ih.getColumnIndex("cig_code");
            final int CIG_NAME = ih.getColumnIndex("cig_name");
            final int INS_PROD_QTY = ih.getColumnIndex("ins_prod_qty");
            final int INS_PROD_QTY_L = ih.getColumnIndex("ins_prod_qty_l");
            final int INS_PROD_QTY_Y_A = ih.getColumnIndex("ins_prod_qty_y_a");
            final int INS_PROD_QTY_Y_A_L = ih.getColumnIndex("ins_prod_qty_y_a_l");
            final int INS_SAL_QTY = ih.getColumnIndex("ins_sal_qty");
            final int INS_SAL_QTY_L = ih.getColumnIndex("ins_sal_qty_l");
            final int INS_SAL_QTY_Y_A = ih.getColumnIndex("ins_sal_qty_y_a");
            final int INS_SAL_QTY_Y_A_L = ih.getColumnIndex("ins_sal_qty_y_a_l");
            final int INS_SAL_AMT = ih.getColumnIndex("ins_sal_amt");
            final int INS_SAL_AMT_L = ih.getColumnIndex("ins_sal_amt_l");
            final int INS_SAL_AMT_Y_A = ih.getColumnIndex("ins_sal_amt_y_a");
            final int INS_SAL_AMT_Y_A_L = ih.getColumnIndex("ins_sal_amt_y_a_l");
            final int INS_UNIT_STRU = ih.getColumnIndex("ins_unit_stru");
            final int INS_UNIT_STRU_L = ih.getColumnIndex("ins_unit_stru_l");
            final int INS_UNIT_STRU_Y_A = ih.getColumnIndex("ins_unit_stru_y_a");
            final int INS_UNIT_STRU_Y_A_L = ih.getColumnIndex("ins_unit_stru_y_a_l");
            final int INS_STK_QTY = ih.getColumnIndex("ins_stk_qty");
            final int INS_STK_QTY_L = ih.getColumnIndex("ins_stk_qty_l");
            final int ins_rat = ih.getColumnIndex("ins_rat");
            final int ins_rat_l = ih.getColumnIndex("ins_rat_l");

            // Example: a list of 3 items runs 3 prepare, bind and execute cycles, all in the one
            // transaction. An empty list runs no cycle but still reaches setTransactionSuccessful,
            // so clearFeedTable's effect commits with no rows added.
            for (int i = 0; i < dStats.size(); i++) {
                MStatInCigItem item = dStats.get(i);
                // Starts a fresh row, so values bound for the previous item do not carry into this
                // one.
                ih.prepareForInsert();
                ih.bind(Y, item.getY());
                ih.bind(M, item.getM());
                ih.bind(CIG_CODE, item.getCig_code());
                ih.bind(CIG_NAME, item.getCig_name());
                ih.bind(INS_PROD_QTY, item.getIns_prod_qty());
                ih.bind(INS_PROD_QTY_L, item.getIns_prod_qty_l());
                ih.bind(INS_PROD_QTY_Y_A, item.getIns_prod_qty_y_a());
                ih.bind(INS_PROD_QTY_Y_A_L, item.getIns_prod_qty_y_a_l());
                ih.bind(INS_SAL_QTY, item.getIns_sal_qty());
                ih.bind(INS_SAL_QTY_L, item.getIns_sal_qty_l());
                ih.bind(INS_SAL_QTY_Y_A, item.getIns_sal_qty_y_a());
                ih.bind(INS_SAL_QTY_Y_A_L, item.getIns_sal_qty_y_a_l());
                ih.bind(INS_SAL_AMT, item.getIns_sal_amt());
                ih.bind(INS_SAL_AMT_L, item.getIns_sal_amt_l());
                ih.bind(INS_SAL_AMT_Y_A, item.getIns_sal_amt_y_a());
                ih.bind(INS_SAL_AMT_Y_A_L, item.getIns_sal_amt_y_a_l());
                ih.bind(INS_UNIT_STRU, item.getIns_unit_stru());
                ih.bind(INS_UNIT_STRU_L, item.getIns_unit_stru_l());
                ih.bind(INS_UNIT_STRU_Y_A, item.getIns_unit_stru_y_a());
                ih.bind(INS_UNIT_STRU_Y_A_L, item.getIns_unit_stru_y_a_l());
                ih.bind(INS_STK_QTY, item.getIns_stk_qty());
                ih.bind(INS_STK_QTY_L, item.getIns_stk_qty_l());
                ih.bind(ins_rat, item.getIns_rat());
                ih.bind(ins_rat_l, item.getIns_rat_l());
                ih.execute();
            }
            // Reached only if every execute returned without throwing; it marks the transaction to
            // commit when endTransaction runs.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is printed and swallowed, so the caller gets no signal; the
            // transaction rolls back because the success flag was never set.
            e.printStackTrace();
        } finally {
            // In finally, so the transaction is closed in every case: on success, on the caught
            // SQLException, and on any other exception, which still reaches the caller after the
            // rollback.
            dao.open().endTransaction();
        }
    }

    public ArrayList<MStatInCigItem> queryAll() {
        ArrayList<MStatInCigItem> dStats = new ArrayList<>();
        // Null columns, selection and ordering return every column of every row, in whatever order
        // SQLite yields them.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        // Column indexes are looked up by name for each row. Every value, numeric or not, is read
        // with getString, so a SQL NULL arrives in the item as null.
        while (cursor.moveToNext()) {
            MStatInCigItem item = new MStatInCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setIns_prod_qty(cursor.getString(cursor.getColumnIndex("ins_prod_qty")));
            item.setIns_prod_qty_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_l")));
            item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
            item.setIns_prod_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_l")));
            item.setIns_sal_qty(cursor.getString(cursor.getColumnIndex("ins_sal_qty")));
            item.setIns_sal_qty_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_l")));
            item.setIns_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a")));
            item.setIns_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a_l")));
            item.setIns_sal_amt(cursor.getString(cursor.getColumnIndex("ins_sal_amt")));
            item.setIns_sal_amt_l(cursor.getString(cursor.getColumnIndex("ins_sal_amt_l")));
            item.setIns_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a")));
            item.setIns_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a_l")));
            item.setIns_unit_stru(cursor.getString(cursor.getColumnIndex("ins_unit_stru")));
            item.setIns_unit_stru_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_l")));
            item.setIns_unit_stru_y_a(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a")));
            item.setIns_unit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a_l")));
            item.setIns_stk_qty(cursor.getString(cursor.getColumnIndex("ins_stk_qty")));
            item.setIns_stk_qty_l(cursor.getString(cursor.getColumnIndex("ins_stk_qty_l")));
            item.setIns_rat(cursor.getString(cursor.getColumnIndex("ins_rat")));
            item.setIns_rat_l(cursor.getString(cursor.getColumnIndex("ins_rat_l")));
            dStats.add(item);
        }
        // Closed once all rows are copied; the returned list holds plain objects that do not
        // depend on the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Single-row counterpart with no transaction and no clearing, so repeated calls add rows
     * beside whatever the table already holds.
     */
    public void insert(MStatInCigItem cigItem) {
        dao.insert(table, null, getValues(cigItem));
    }

    /**
     * Matches on y and m only, so every row with that pair is removed whatever its cig_code.
     * String.valueOf turns a null y or m into the text "null".
     */
    public void delete(MStatInCigItem cigItem) {
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(cigItem.getY()),
                String.valueOf(cigItem.getM())});
    }

    /**
     * Builds the column-to-value map used by insert; its keys must stay in step with the names
     * used in insertList and queryAll.
     */
    public ContentValues getValues(MStatInCigItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("cig_code", item.getCig_code());
        values.put("cig_name", item.getCig_name());
        values.put("ins_prod_qty", item.getIns_prod_qty());
        values.put("ins_prod_qty_l", item.getIns_prod_qty_l());
        values.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
        values.put("ins_prod_qty_y_a_l", item.getIns_prod_qty_y_a_l());
        values.put("ins_sal_qty", item.getIns_sal_qty());
        values.put("ins_sal_qty_l", item.getIns_sal_qty_l());
        values.put("ins_sal_qty_y_a", item.getIns_sal_qty_y_a());
        values.put("ins_sal_qty_y_a_l", item.getIns_sal_qty_y_a_l());
        values.put("ins_sal_amt", item.getIns_sal_amt());
        values.put("ins_sal_amt_l", item.getIns_sal_amt_l());
        values.put("ins_sal_amt_y_a", item.getIns_sal_amt_y_a());
        values.put("ins_sal_amt_y_a_l", item.getIns_sal_amt_y_a_l());
        values.put("ins_unit_stru", item.getIns_unit_stru());
        values.put("ins_unit_stru_l", item.getIns_unit_stru_l());
        values.put("ins_unit_stru_y_a", item.getIns_unit_stru_y_a());
        values.put("ins_unit_stru_y_a_l", item.getIns_unit_stru_y_a_l());
        values.put("ins_stk_qty", item.getIns_stk_qty());
        values.put("ins_stk_qty_l", item.getIns_stk_qty_l());
        values.put("ins_rat", item.getIns_rat());
        values.put("ins_rat_l", item.getIns_rat_l());
        return values;
    }
}
