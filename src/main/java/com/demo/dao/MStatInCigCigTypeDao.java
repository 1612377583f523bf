/*
 * Moves monthly per-cigarette rows of sales quantity, sales amount and stock figures between
 * MStatInCigCigTypeItem objects and one local SQLite table, reaching the database only through a
 * shared BaseDao. insertList replaces the feed in bulk inside one transaction, while insert and
 * delete change single rows. queryAll and queryByCigCodeAndCigType turn cursor rows back into
 * items. The same fifteen column names are spelled out in insertList, both query methods and
 * getValues, so adding or renaming a column means changing all four places together.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigCigTypeItem;

import java.util.ArrayList;

/**
 * 工业月度库存、销售、其中产品细类分布数据
 */
public class MStatInCigCigTypeDao implements IDao<MStatInCigCigTypeItem> {
    /**
     * Every read and write in this class targets this single table name.
     */
    private static String table = "ma_t_app_m_stat_cig_cig_type";

    private BaseDao dao;

    public MStatInCigCigTypeDao(Context context) {
        // The helper comes from BaseDao.initialize with the caller's context, and each later
        // database call goes through dao.open().
        this.dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MStatInCigCigTypeItem> list) {
        // beginTransaction, setTransactionSuccessful and endTransaction are each called on a fresh
        // dao.open() result, so they form one transaction only if open() hands back the same
        // database object every time.
        dao.open().beginTransaction();
        try {
            // clearFeedTable runs inside the transaction before any row is bound, so any change it
            // makes on this handle is rolled back with the inserted rows if
            // setTransactionSuccessful is skipped. An empty list still reaches the commit, keeping
            // whatever clearFeedTable did and adding no rows.
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper helper = dao.getInsertHelper(table);

            // Column positions are looked up once and reused for every row.
            // InsertHelper.getColumnIndex throws IllegalArgumentException for an unknown column;
            // that is not an SQLException, so it escapes the catch below, and the finally block
            // ends the transaction without committing.
            int y = helper.getColumnIndex("y");	//年
            int m = helper.getColumnIndex("m");	//月
            int cig_code = helper.getColumnIndex("cig_code");	//卷烟编码
            int cig_name = helper.getColumnIndex("cig_name");//名称
            int cig_type = helper.getColumnIndex("cig_type");//类别编码
            int com_sal_qty = helper.getColumnIndex("com_sal_qty");//累计销量（条）
            int com_sal_qty_l = helper.getColumnIndex("com_sal_qty_l");//同比增长率（%）
            int com_sal_qty_y_a = helper.getColumnIndex("com_sal_qty_y_a");//累计销量占比（%）
            int com_sal_qty_y_a_l = helper.getColumnIndex("com_sal_qty_y_a_l");//累计销量占比增长率（%）

            int com_sal_amt = helper.getColumnIndex("com_sal_amt");
            int com_sal_amt_l = helper.getColumnIndex("com_sal_amt_l");
            int com_sal_amt_y_a = helper.getColumnIndex("com_sal_amt_y_a");
            int com_sal_amt_y_a_l = helper.getColumnIndex("com_sal_amt_y_a_l");

            int com_stk_qty = helper.getColumnIndex("com_stk_qty");//月度库存量（条）
            int com_stk_qty_l = helper.getColumnIndex("com_stk_qty_l");//月度库存量增长率（%）
            for (int i = 0; i < list.size(); i++) {
                MStatInCigCigTypeItem mStatInCigCigTypeItem = list.get(i);
                // prepareForInsert starts a fresh row. Bind order does not matter because each
                // value goes to the index looked up above; cig_name is bound before cig_code with
                // no effect on the stored row.
                helper.prepareForInsert();

                helper.bind(y, mStatInCigCigTypeItem.getY());
                helper.bind(m, mStatInCigCigTypeItem.getM());
                helper.bind(cig_name, mStatInCigCigTypeItem.getCig_name());
                helper.bind(cig_code, mStatInCigCigTypeItem.getCig_code());
                helper.bind(cig_type, mStatInCigCigTypeItem.getCig_type());

                helper.bind(com_sal_qty, mStatInCigCigTypeItem.getCom_sal_qty());
                helper.bind(com_sal_qty_l, mStatInCigCigTypeItem.getCom_sal_qty_l());
                helper.bind(com_sal_qty_y_a, mStatInCigCigTypeItem.getCom_sal_qty_y_a());
                helper.bind(com_sal_qty_y_a_l, mStatInCigCigTypeItem.getCom_sal_qty_y_a_l());

                helper.bind(com_sal_amt, mStatInCigCigTypeItem.getCom_sal_amt());
                helper.bind(com_sal_amt_l, mStatInCigCigTypeItem.getCom_sal_amt_l());
                helper.bind(com_sal_amt_y_a, mStatInCigCigTypeItem.getCom_sal_amt_y_a());
                helper.bind(com_sal_amt_y_a_l, mStatInCigCigTypeItem.getCom_sal_amt_y_a_l());

                helper.bind(com_stk_qty, mStatInCigCigTypeItem.getCom_stk_qty());
                helper.bind(com_stk_qty_l, mStatInCigCigTypeItem.getCom_stk_qty_l());
                // Inserts the bound row; the returned row id is ignored.
                helper.execute();
            }
            // Reached only when every row executed without an SQLException. Without this call,
            // endTransaction discards all work done since beginTransaction.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is only printed, so the caller gets no signal and the table keeps its
            // state from before the transaction.
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the transaction begun above is always closed.
            dao.open().endTransaction();
        }
    }

    /**
     * Returns every row in the table. The order is unspecified because the query has no ORDER BY.
     * An empty table yields an empty list.
     */
    public ArrayList<MStatInCigCigTypeItem> queryAll() {
        ArrayList<MStatInCigCigTypeItem> list = new ArrayList<>();
        Cursor cursor = dao.open().query(table, null, null, null,
                null, null, null);
        // Each pass builds one item from the current row, reading all fifteen columns as strings
        // whatever their stored type. Column indexes are looked up by name on every row.
        while (cursor.moveToNext()) {
            MStatInCigCigTypeItem mStatInCigCigTypeItem = new MStatInCigCigTypeItem();

            mStatInCigCigTypeItem.setY(
                    cursor.getString(cursor.getColumnIndex("y")));
            mStatInCigCigTypeItem.setM(
                    cursor.getString(cursor.getColumnIndex("m")));
            mStatInCigCigTypeItem.setCig_name(
                    cursor.getString(cursor.getColumnIndex("cig_name")));
            mStatInCigCigTypeItem.setCig_code(
                    cursor.getString(cursor.getColumnIndex("cig_code")));
            mStatInCigCigTypeItem.setCig_type(
                    cursor.getString(cursor.getColumnIndex("cig_type")));

            mStatInCigCigTypeItem.setCom_sal_qty(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            mStatInCigCigTypeItem.setCom_sal_qty_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            mStatInCigCigTypeItem.setCom_sal_qty_y_a(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            mStatInCigCigTypeItem.setCom_sal_qty_y_a_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));

            mStatInCigCigTypeItem.setCom_sal_amt(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            mStatInCigCigTypeItem.setCom_sal_amt_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            mStatInCigCigTypeItem.setCom_sal_amt_y_a(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            mStatInCigCigTypeItem.setCom_sal_amt_y_a_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));

            mStatInCigCigTypeItem.setCom_stk_qty(
                    cursor.getString(cursor.getColumnIndex("com_stk_qty")));
            mStatInCigCigTypeItem.setCom_stk_qty_l(
                    cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
            list.add(mStatInCigCigTypeItem);
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns rows matching both codes exactly, newest first: by year descending, then by month
     * descending within a year. For example, rows with (y,m) of (3,2), (4,1) and (4,2) come back
     * as 4/2, 4/1, 3/2. Both arguments are bound as selection args, so neither may be null.
     */
    public ArrayList<MStatInCigCigTypeItem> queryByCigCodeAndCigType(String cigCode,String cigType) {
        ArrayList<MStatInCigCigTypeItem> list = new ArrayList<>();
        Cursor cursor = dao.open().query(table, null,
                "cig_code=? and cig_type=?", new String[]{cigCode,cigType},
                null, null, "Y desc,M desc");
        while (cursor.moveToNext()) {
            MStatInCigCigTypeItem mStatInCigCigTypeItem = new MStatInCigCigTypeItem();

            mStatInCigCigTypeItem.setY(
                    cursor.getString(cursor.getColumnIndex("y")));
            mStatInCigCigTypeItem.setM(
                    cursor.getString(cursor.getColumnIndex("m")));
            mStatInCigCigTypeItem.setCig_name(
                    cursor.getString(cursor.getColumnIndex("cig_name")));
            mStatInCigCigTypeItem.setCig_code(
                    cursor.getString(cursor.getColumnIndex("cig_code")));
            mStatInCigCigTypeItem.setCig_type(
                    cursor.getString(cursor.getColumnIndex("cig_type")));

            mStatInCigCigTypeItem.setCom_sal_qty(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            mStatInCigCigTypeItem.setCom_sal_qty_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            mStatInCigCigTypeItem.setCom_sal_qty_y_a(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            mStatInCigCigTypeItem.setCom_sal_qty_y_a_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));

            mStatInCigCigTypeItem.setCom_sal_amt(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            mStatInCigCigTypeItem.setCom_sal_amt_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            mStatInCigCigTypeItem.setCom_sal_amt_y_a(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            mStatInCigCigTypeItem.setCom_sal_amt_y_a_l(
                    cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));

            mStatInCigCigTypeItem.setCom_stk_qty(
                    cursor.getString(cursor.getColumnIndex("com_stk_qty")));
            mStatInCigCigTypeItem.setCom_stk_qty_l(
                    cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
            list.add(mStatInCigCigTypeItem);
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Adds one row through getValues, without a transaction and without clearing the table first.
     */
    public void insert(MStatInCigCigTypeItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(MStatInCigCigTypeItem item) {
        // Matches on y and m only, so it removes every row for that year and month across all
        // cig_code and cig_type values, not just the row equal to item.
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()),String.valueOf(item.getM())});
    }

    /**
     * Builds the column-to-value map used by insert. It holds the same fifteen columns that
     * insertList binds, and the two must stay in step.
     */
    public ContentValues getValues(MStatInCigCigTypeItem mStatInCigCigTypeItem) {
        ContentValues values = new ContentValues();

        values.put("y", mStatInCigCigTypeItem.getY());
        values.put("m", mStatInCigCigTypeItem.getM());
        values.put("cig_name", mStatInCigCigTypeItem.getCig_name());
        values.put("cig_code", mStatInCigCigTypeItem.getCig_code());
        values.put("cig_type", mStatInCigCigTypeItem.getCig_type());

        values.put("com_sal_qty", mStatInCigCigTypeItem.getCom_sal_qty());
        values.put("com_sal_qty_l", mStatInCigCigTypeItem.getCom_sal_qty_l());
        values.put("com_sal_qty_y_a", mStatInCigCigTypeItem.getCom_sal_qty_y_a());
        values.put("com_sal_qty_y_a_l", mStatInCigCigTypeItem.getCom_sal_qty_y_a_l());

        values.put("com_sal_amt", mStatInCigCigTypeItem.getCom_sal_amt());
        values.put("com_sal_amt_l", mStatInCigCigTypeItem.getCom_sal_amt_l());
        values.put("com_sal_amt_y_a", mStatInCigCigTypeItem.getCom_sal_amt_y_a());
        values.put("com_sal_amt_y_a_l", mStatInCigCigTypeItem.getCom_sal_amt_y_a_l());

        values.put("com_stk_qty", mStatInCigCigTypeItem.getCom_stk_qty());
        values.put("com_stk_qty_l", mStatInCigCigTypeItem.getCom_stk_qty_l());
        return values;
    }
}
