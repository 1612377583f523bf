/*
 * Copies brand-level summary rows between MStatInCigBrandItem beans and one SQLite table, working
 * through the BaseDao returned by BaseDao.initialize. insertList replaces the table's contents in
 * a single transaction, binding each bean's fields through a DatabaseUtils.InsertHelper. insert
 * and getValues add a single row through ContentValues instead. queryAll reads every row back into
 * beans, while queryByCigCode reads the rows of one cig_code into MStatInCigProvItem beans. Column
 * names are repeated as literals in insertList, queryAll, queryByCigCode and getValues, so any
 * column change has to be made in each method that handles that column.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigBrandItem;
import com.demo.bean.MStatInCigProvItem;

import java.util.ArrayList;

/**
 * 汇总表:续购状况-分品牌-全国
 */
public class MStatInCigBrandDao implements IDao<MStatInCigBrandItem> {
    /**
     * Table name shared by every method; each read and write in this class goes to this one table.
     */
    private static String table = "ma_t_app_m_stat_cig_brand";
    /**
     * Helper obtained once in the constructor; every method reaches the database through its
     * open() call.
     */
    private BaseDao dao;

    /**
     * The Context is handed to BaseDao.initialize and not kept by this class.
     */
    public MStatInCigBrandDao(Context context) {
        this.dao = BaseDao.initialize(context);
    }

    /**
     * Replaces the table's contents with the given list. clearFeedTable runs first, then one row
     * is inserted per element in list order, all between beginTransaction and endTransaction. An
     * empty list still runs clearFeedTable and marks the transaction successful, so whatever the
     * clear did is committed with no rows added.
     */
    @Override
    public void insertList(ArrayList<MStatInCigBrandItem> dStats) {
        // The transaction groups the clear and all inserts, so SQLite does not commit after each
        // row.
        dao.open().beginTransaction();
        try {
            // Called after beginTransaction, so if it writes through the same connection, its
            // changes are committed or rolled back together with the inserts below.
            dao.clearFeedTable(table);
            // Column indexes are looked up once here, before the loop, and reused for every row.
            // Bind calls address columns by these indexes, so the order of the bind calls within a
            // row does not matter.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            int y = ih.getColumnIndex("y");
            int m = ih.getColumnIndex("m");
            int cig_code = ih.getColumnIndex("cig_code");
            int brand_code = ih.getColumnIndex("brand_code");
            int cig_name = ih.getColumnIndex("cig_name");
            int brand_name = ih.getColumnIndex("brand_name");

            int ins_prod_qty = ih.getColumnIndex("ins_prod_qty");
            int ins_prod_qty_l = ih.getColumnIndex("ins_prod_qty_l");
            int ins_prod_qty_y_a = ih.getColumnIndex("ins_prod_qty_y_a");
            int ins_prod_qty_y_a_l = ih.getColumnIndex("ins_prod_qty_y_a_l");

            int ins_sal_qty = ih.getColumnIndex("ins_sal_qty");
            int ins_sal_qty_l = ih.getColumnIndex("ins_sal_qty_l");
            int ins_sal_qty_y_a = ih.getColumnIndex("ins_sal_qty_y_a");
            int ins_sal_qty_y_a_l = ih.getColumnIndex("ins_sal_qty_y_a_l");

            int ins_sal_amt = ih.getColumnIndex("ins_sal_amt");
            int ins_sal_amt_l = ih.getColumnIndex("ins_sal_amt_l");
            int ins_sal_amt_y_a = ih.getColumnIndex("ins_sal_amt_y_a");
            int ins_sal_amt_y_a_l = ih.getColumnIndex("ins_sal_amt_y_a_l");

            int com_sal_qty = ih.getColumnIndex("com_sal_qty");
            int com_sal_qty_l = ih.getColumnIndex("com_sal_qty_l");
            int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
            int com_sal_qty_y_a_l = ih.getColumnIndex("com_sal_qty_y_a_l");

            int com_sal_amt = ih.getColumnIndex("com_sal_amt");
            int com_sal_amt_l = ih.getColumnIndex("com_sal_amt_l");
            int com_sal_amt_y_a = ih.getColumnIndex("com_sal_amt_y_a");
            int com_sal_amt_y_a_l = ih.getColumnIndex("com_sal_amt_y_a_l");


            int ins_stk_qty = ih.getColumnIndex("ins_stk_qty");
            int ins_stk_qty_l = ih.getColumnIndex("ins_stk_qty_l");

            int com_stk_qty = ih.getColumnIndex("com_stk_qty");
            int com_stk_qty_l = ih.getColumnIndex("com_stk_qty_l");

            // A null list throws NullPointerException here. That is not a SQLException, so it
            // leaves the method, but the finally block still ends the transaction without it being
            // marked successful, which rolls back the clear.
            for (int i = 0; i < dStats.size(); i++) {
                MStatInCigBrandItem item = dStats.get(i);
                // prepareForInsert must come before each row's binds; the sequence of prepare,
                // bind and execute repeats once per element.
                ih.prepareForInsert();
                ih.bind(y, item.getY());
                ih.bind(m, item.getM());
                ih.bind(brand_code, item.getBrand_code());
                ih.bind(cig_name, item.getCig_name());
                ih.bind(brand_name, item.getBrand_name());
                ih.bind(cig_code, item.getCig_code());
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
                // Inserts the current row using the values bound since the last prepareForInsert.
                ih.execute();
            }
            // Reached only when every row has executed without a SQLException. Without this call,
            // endTransaction would roll back both the clear and all the inserts.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // A SQLException skips setTransactionSuccessful, so the whole batch, clear included,
            // is rolled back. The exception is only printed, and the method returns normally.
            e.printStackTrace();
        } finally {
            // Runs on success and on any exception, so the transaction begun above is always
            // ended; it commits only if setTransactionSuccessful was reached.
            dao.open().endTransaction();
        }


    }

    /**
     * 全国数据实体列表。
     */
    public ArrayList<MStatInCigBrandItem> queryAll() {
        // A new list is built on each call; an empty table gives an empty list, not null.
        ArrayList<MStatInCigBrandItem> dStats = new ArrayList<MStatInCigBrandItem>();
        // Passing null for the columns, selection and order reads every column of every row, in
        // whatever order SQLite returns them.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        // The cursor starts before the first row, so the loop visits each row once and stops when
        // moveToNext returns false.
        while (cursor.moveToNext()) {
            MStatInCigBrandItem item = new MStatInCigBrandItem();
            // Every column, numeric ones included, is read with getString, so the bean receives
            // text; an integer quantity stored as 12 comes back as "12".
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setBrand_code(cursor.getString(cursor.getColumnIndex("brand_code")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setBrand_name(cursor.getString(cursor.getColumnIndex("brand_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));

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
        // The cursor is closed once all rows have been copied into beans, so the returned list
        // does not depend on it.
        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * 指定卷烟编码的全国数据实体列表。
     */
    public ArrayList<MStatInCigProvItem> queryByCigCode(String cigCode) {
        // Rows of this table are mapped into MStatInCigProvItem beans rather than
        // MStatInCigBrandItem, which is why the return type differs from queryAll.
        ArrayList<MStatInCigProvItem> dStats = new ArrayList<MStatInCigProvItem>();
        // cigCode is bound to the ? placeholder, so only rows whose cig_code equals it are
        // returned. No ordering is requested, and no match gives an empty list.
        Cursor cursor = dao.open().query(table, null, "cig_code=?", new String[]{cigCode}, null, null, null);
        while (cursor.moveToNext()) {
            MStatInCigProvItem item = new MStatInCigProvItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            // The brand_name column is stored in the bean's prov_name field; brand_code is not
            // read at all here.
            item.setProv_name(cursor.getString(cursor.getColumnIndex("brand_name")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));

            // Only the com_sal quantity and amount columns are copied; the ins_prod, ins_sal and
            // stock columns are not read by this method.
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));

            dStats.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * Appends one row built by getValues. Unlike insertList, it does not run clearFeedTable, so
     * existing rows stay in place.
     */
    public void insert(MStatInCigBrandItem item) {
        dao.insert(table, null, getValues(item));
    }

    /**
     * Deletes by y and m only, so every row with those values is removed whatever its brand or
     * cig_code. Each value is compared as its String.valueOf text, so a null y is matched against
     * the text "null".
     */
    public void delete(MStatInCigBrandItem item) {
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()), String.valueOf(item.getM())});
    }

    /**
     * Keys are the table's column names: the same 30 columns that insertList binds and queryAll
     * reads, so a column added to one of these methods must be added to the other two.
     */
    public ContentValues getValues(MStatInCigBrandItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("brand_code", item.getBrand_code());
        values.put("cig_name", item.getCig_name());
        values.put("brand_name", item.getBrand_name());
        values.put("cig_code", item.getCig_code());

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
        values.put("com_sal_qty", item.getCom_sal_qty());
        values.put("com_sal_qty_l", item.getCom_sal_qty_l());
        values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
        values.put("com_sal_amt", item.getCom_sal_amt());
        values.put("com_sal_amt_l", item.getCom_sal_amt_l());
        values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
        values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());

        values.put("ins_stk_qty", item.getIns_stk_qty());
        values.put("ins_stk_qty_l", item.getIns_stk_qty_l());
        values.put("com_stk_qty", item.getCom_stk_qty());
        values.put("com_stk_qty_l", item.getCom_stk_qty_l());

        return values;
    }

}
