/*
 * Keeps a local copy of per-cigarette, per-class monthly statistics in the table
 * ma_t_app_m_stat_cig_class and converts between its rows and MStatInCigClassItem objects.
 * insertList replaces the table contents in one transaction through an InsertHelper, while insert
 * adds a single row built by getValues. queryAll and queryByCigCode read rows back by column name
 * into new items, and delete removes rows by year and month. All database access goes through the
 * BaseDao field. The same column list is repeated in the insert binding, both readers and
 * getValues, so a schema change must be made in all four places.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigClassItem;

import java.util.ArrayList;

public class MStatInCigClassDao implements IDao<MStatInCigClassItem> {
    /**
     * Obtained once in the constructor; each method below calls open() on it for every database
     * step instead of holding a database handle of its own.
     */
    private BaseDao dao;
    /**
     * Table name used by every query, insert and delete here; it is static but not final, so
     * assigning it would redirect all instances at once.
     */
    private static String table = "ma_t_app_m_stat_cig_class";

    /**
     * The context is only handed to BaseDao.initialize and is not stored by this class.
     */
    public MStatInCigClassDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    /**
     * Replaces the table contents with dStats as one unit, so the clearFeedTable call and all row
     * inserts commit together or not at all. An empty list still runs clearFeedTable and commits
     * with no rows added. A null list throws NullPointerException at dStats.size() after
     * clearFeedTable ran; that is not an SQLException, so it escapes, and the finally block ends
     * the transaction unmarked, rolling it back.
     */
    @Override
    public void insertList(ArrayList<MStatInCigClassItem> dStats) {
        // Beginning the transaction before clearFeedTable makes that call part of the same unit as
        // the inserts that follow.
        dao.open().beginTransaction(); // 手动设置开始事务
        try {
            dao.clearFeedTable(table);
            // The helper prepares the insert for this table once; the column indexes fetched next
            // are looked up a single time and reused for every row in the loop.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            final int year = ih.getColumnIndex("y");
            final int month = ih.getColumnIndex("m");
            final int cig_code = ih.getColumnIndex("cig_code");
            final int c_class = ih.getColumnIndex("c_class");
            final int cig_name = ih.getColumnIndex("cig_name");
            final int class_name = ih.getColumnIndex("class_name");
            final int ins_prod_qty = ih.getColumnIndex("ins_prod_qty");
            final int ins_prod_qty_l = ih.getColumnIndex("ins_prod_qty_l");
            final int ins_prod_qty_y_a = ih.getColumnIndex("ins_prod_qty_y_a");
            final int ins_prod_qty_y_a_l = ih.getColumnIndex("ins_prod_qty_y_a_l");
            final int ins_sal_qty = ih.getColumnIndex("ins_sal_qty");
            final int ins_sal_qty_l = ih.getColumnIndex("ins_sal_qty_l");
            final int ins_sal_qty_y_a = ih.getColumnIndex("ins_sal_qty_y_a");
            final int ins_sal_qty_y_a_l = ih.getColumnIndex("ins_sal_qty_y_a_l");
            final int ins_sal_amt = ih.getColumnIndex("ins_sal_amt");
            final int ins_sal_amt_l = ih.getColumnIndex("ins_sal_amt_l");
            final int ins_sal_amt_y_a = ih.getColumnIndex("ins_sal_amt_y_a");
            final int ins_sal_amt_y_a_l = ih.getColumnIndex("ins_sal_amt_y_a_l");
            final int com_sal_qty = ih.getColumnIndex("com_sal_qty");
            final int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
            final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
            final int com_sal_qty_y_a_l = ih.getColumnIndex("com_sal_qty_y_a_l");
            final int com_sal_amt = ih.getColumnIndex("com_sal_amt");
            final int com_sal_amt_l = ih.getColumnIndex("com_sal_amt_l");
            final int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
            final int com_sal_amt_y_a_l = ih.getColumnIndex("com_sal_amt_y_a_l");
            final int ins_stk_qty = ih.getColumnIndex("ins_stk_qty");
            final int ins_stk_qty_l = ih.getColumnIndex("ins_stk_qty_l");
            final int com_stk_qty = ih.getColumnIndex("com_stk_qty");
            final int com_stk_qty_l = ih.getColumnIndex("com_stk_qty_l");
            // Rows are inserted in list order, one execute per item.
            for (int i = 0; i < dStats.size(); i++) {
                MStatInCigClassItem item = dStats.get(i);
                // Starts a fresh row in the helper so that each item's bindings begin empty and
                // are not mixed with the previous item's.
                ih.prepareForInsert();
                ih.bind(year, item.getY());
                ih.bind(month, item.getM());
                ih.bind(c_class, item.getC_class());
                ih.bind(cig_name, item.getCig_name());
                ih.bind(class_name, item.getClass_name());
                ih.bind(cig_code, item.getCig_code());
                ih.bind(c_class, item.getC_class());
                ih.bind(ins_prod_qty, item.getIns_prod_qty());
                ih.bind(ins_prod_qty_l, item.getIns_prod_qty_l());
                ih.bind(ins_prod_qty_y_a, item.getIns_prod_qty_y_a());
                ih.bind(ins_prod_qty_y_a_l, item.getIns_prod_qty_y_a_l());
                ih.bind(ins_sal_qty, item.getIns_sal_qty());
                ih.bind(ins_sal_qty_l, item.getIns_sal_qty_l());
                ih.bind(ins_sal_qty_y_a, item.getIns_sal_qty_y_a());
                ih.bind(ins_sal_qty_y_a_l, item.getIns_sal_qty_y_a_l());
                ih.bind(ins_sal_amt, item.getIns_sal_amt());
                ih.bind(ins_sal_amt_l, item.getIns_sal_amt_l());
                ih.bind(ins_sal_amt_y_a, item.getIns_sal_amt_y_a());
                ih.bind(ins_sal_amt_y_a_l, item.getIns_sal_amt_y_a_l());
                ih.bind(com_sal_qty, item.getCom_sal_qty());
                ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
                ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
                ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
                ih.bind(com_sal_amt, item.getCom_sal_amt());
                ih.bind(com_sal_amt_l, item.getCom_sal_amt_l());
                ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
                ih.bind(com_sal_amt_y_a_l, item.getCom_sal_amt_y_a_l());
                ih.bind(ins_stk_qty, item.getIns_stk_qty());
                ih.bind(ins_stk_qty_l, item.getIns_stk_qty_l());
                ih.bind(com_stk_qty, item.getCom_stk_qty());
                ih.bind(com_stk_qty_l, item.getCom_stk_qty_l());

                // Runs the insert for the bound row; its returned row id is not used.
                ih.execute();
            }
            // Reached only when clearFeedTable and every execute returned without throwing;
            // without this mark, endTransaction rolls back all the work done since
            // beginTransaction.
            dao.open().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (SQLException e) {
            // An android.database.SQLException is printed and not rethrown, so the caller gets a
            // normal return; because setTransactionSuccessful was skipped, the transaction's work
            // is rolled back. Other exception types propagate to the caller after the finally
            // block runs.
            e.printStackTrace();
        } finally {
            // Runs on both the success and failure paths and pairs with the beginTransaction
            // above; it commits if the transaction was marked successful and rolls back otherwise.
            dao.open().endTransaction(); // 处理完成
        }
    }

    /**
     * Returns every row, one new item per row, in no specified order since orderBy is null; an
     * empty table yields an empty list rather than null.
     */
    public ArrayList<MStatInCigClassItem> queryAll() {
        ArrayList<MStatInCigClassItem> dStats = new ArrayList<MStatInCigClassItem>();
        // Passing null for the columns selects all of them, which the getColumnIndex lookups below
        // rely on.
        Cursor cursor = dao.open().query(table, null, null,
                null, null, null, null);
        // A fresh cursor sits before the first row, so the first moveToNext lands on row 0 and the
        // loop stops once it returns false.
        while (cursor.moveToNext()) {
            MStatInCigClassItem item = new MStatInCigClassItem();
            // Every column is read with getString, so a numeric value comes back as its text form,
            // for example 12.5 arrives as "12.5", and a SQL NULL arrives as null.
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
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
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
            item.setIns_stk_qty(cursor.getString(cursor.getColumnIndex("ins_stk_qty")));
            item.setIns_stk_qty_l(cursor.getString(cursor.getColumnIndex("ins_stk_qty_l")));
            item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
            item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));

            dStats.add(item);
        }
        // Closing releases the cursor's resources; the items already copied into dStats keep their
        // values.
        if (cursor != null) {
            cursor.close();
        }
        return dStats;
    }

    /**
     * 查询指定卷烟的分类统计列表（按 c_class 排序）
     *
     * @param cigCode 卷烟代码
     */
    public ArrayList<MStatInCigClassItem> queryByCigCode(String cigCode) {
        // Returns the rows whose cig_code equals cigCode, ascending by c_class; no match gives an
        // empty list.
        ArrayList<MStatInCigClassItem> dStats = new ArrayList<MStatInCigClassItem>();
        // The ? placeholder is bound to cigCode as an argument rather than concatenated into the
        // SQL text. The "c_class" orderBy sorts ascending by stored value; if c_class holds text,
        // comparison goes character by character, so "10" comes before "2".
        Cursor cursor = dao.open().query(table, null, "cig_code=?",
                new String[]{cigCode}, null, null, "c_class");
        // Same row-to-item mapping as queryAll, reading every column with getString.
        while (cursor.moveToNext()) {
            MStatInCigClassItem item = new MStatInCigClassItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setC_class(cursor.getString(cursor.getColumnIndex("c_class")));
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
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
            item.setIns_stk_qty(cursor.getString(cursor.getColumnIndex("ins_stk_qty")));
            item.setIns_stk_qty_l(cursor.getString(cursor.getColumnIndex("ins_stk_qty_l")));
            item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
            item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));

            dStats.add(item);
        }
        // Closed after the last row is copied, as in queryAll.
        if (cursor != null) {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Adds one row without touching the existing rows, using the column map from getValues and
     * passing null as the second argument to BaseDao.insert.
     */
    public void insert(MStatInCigClassItem item) {
        dao.insert(table, null, getValues(item));
    }

    /**
     * Matches on y and m only, so it removes every row of that year and month whatever their
     * cig_code or c_class; for example, if 30 rows share the item's y and m, all 30 are deleted.
     * String.valueOf turns each getter's result into the text bound to its placeholder.
     */
    public void delete(MStatInCigClassItem item) {
        dao.delete(table, "y=? and m=?",
                new String[]{String.valueOf(item.getY()), String.valueOf(item.getM())});
    }

    /**
     * Builds the column-to-value map used by insert; each key must be a column name of the table,
     * and the set of keys matches the columns bound in insertList and read by the query methods.
     */
    public ContentValues getValues(MStatInCigClassItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("y", item.getY());
        contentValues.put("m", item.getM());
        contentValues.put("c_class", item.getC_class());
        contentValues.put("cig_name", item.getCig_name());
        contentValues.put("class_name", item.getClass_name());
        contentValues.put("cig_code", item.getCig_code());
        // A second put with the same key replaces the first, so the map still holds a single
        // c_class entry.
        contentValues.put("c_class", item.getC_class());
        contentValues.put("ins_prod_qty", item.getIns_prod_qty());
        contentValues.put("ins_prod_qty_l", item.getIns_prod_qty_l());
        contentValues.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
        contentValues.put("ins_prod_qty_y_a_l", item.getIns_prod_qty_y_a_l());
        contentValues.put("ins_sal_qty", item.getIns_sal_qty());
        contentValues.put("ins_sal_qty_l", item.getIns_sal_qty_l());
        contentValues.put("ins_sal_qty_y_a", item.getIns_sal_qty_y_a());
        contentValues.put("ins_sal_qty_y_a_l", item.getIns_sal_qty_y_a_l());
        contentValues.put("ins_sal_amt", item.getIns_sal_amt());
        contentValues.put("ins_sal_amt_l", item.getIns_sal_amt_l());
        contentValues.put("ins_sal_amt_y_a", item.getIns_sal_amt_y_a());
        contentValues.put("ins_sal_amt_y_a_l", item.getIns_sal_amt_y_a_l());
        contentValues.put("com_sal_qty", item.getCom_sal_qty());
        contentValues.put("com_sal_qty_l", item.getCom_sal_qty_l());
        contentValues.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        contentValues.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
        contentValues.put("com_sal_amt", item.getCom_sal_amt());
        contentValues.put("com_sal_amt_l", item.getCom_sal_amt_l());
        contentValues.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
        contentValues.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
        contentValues.put("ins_stk_qty", item.getIns_stk_qty());
        contentValues.put("ins_stk_qty_l", item.getIns_stk_qty_l());
        contentValues.put("com_stk_qty", item.getCom_stk_qty());
        contentValues.put("com_stk_qty_l", item.getCom_stk_qty_l());
        return contentValues;
    }
}
