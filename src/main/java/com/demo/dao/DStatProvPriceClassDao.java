/*
 * Stores and reads rows of the d_stat_prov_price_class table, mapping each column one-to-one onto
 * a string field of DStatProvPriceClassItem. insertList replaces the whole table with a batch
 * inside one transaction, while insert appends a single row built by getValues. queryAll and
 * queryAllByProvCode turn cursor rows back into items using the same column names that getValues
 * writes. Every operation goes through the shared BaseDao obtained in the constructor, whose
 * open() supplies the database used for transactions, queries and inserts.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStatProvPriceClassItem;

import java.util.ArrayList;

public class DStatProvPriceClassDao implements IDao<DStatProvPriceClassItem>{

    /**
     * Name of the table that every method here reads or writes, kept in one place so the batch
     * load, the queries and the single insert all stay on the same table.
     */
    private static String table = "d_stat_prov_price_class";

    /**
     * Shared database helper, set once in the constructor; each method calls open() on it when it
     * needs the database instead of keeping a handle of its own.
     */
    private BaseDao dao;
    public DStatProvPriceClassDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    /**
     * Replaces the table's rows with the given list in one transaction: clearFeedTable runs first,
     * then each item is bound and inserted through an InsertHelper. Only when every step finishes
     * is the transaction marked successful; if an SQLException is thrown, it is printed and the
     * endTransaction in finally rolls back the work done on that database since beginTransaction.
     * An empty list still runs the clear step and commits.
     */
    @Override
    public void insertList(ArrayList<DStatProvPriceClassItem> dStats){
        // beginTransaction here and endTransaction in finally must pair on one database, so this
        // relies on each dao.open() call handing back the database the transaction was begun on.
        dao.open().beginTransaction();
        try{
            dao.clearFeedTable(table);
            // Column indexes are resolved once, before the loop, instead of once per row.
            // InsertHelper.getColumnIndex throws IllegalArgumentException for a name the table
            // lacks; that exception is not caught below, so it leaves the method after finally
            // ends the transaction without success.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int yColumn = ih.getColumnIndex("y");
            final int mColumn = ih.getColumnIndex("m");
            final int dateColumn = ih.getColumnIndex("date");
            final int prClassColumn = ih.getColumnIndex("pr_class");
            final int provCodeColumn = ih.getColumnIndex("prov_code");
            final int comSalQtyColumn = ih.getColumnIndex("com_sal_qty");
            final int comSalQtyMAColumn = ih.getColumnIndex("com_sal_qty_m_a");
            final int comSalQtyYAColumn = ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalQtyLColumn = ih.getColumnIndex("com_sal_qty_l");
            final int comSalQtyMALColumn = ih.getColumnIndex("com_sal_qty_m_a_l");
            final int comSalQtyYALColumn = ih.getColumnIndex("com_sal_qty_y_a_l");
            final int comSalAmtColumn = ih.getColumnIndex("com_sal_amt");
            final int comSalAmtMAColumn = ih.getColumnIndex("com_sal_amt_m_a");
            final int comSalAmtYAColumn = ih.getColumnIndex("com_sal_amt_y_a");
            final int comSalAmtLColumn = ih.getColumnIndex("com_sal_amt_l");
            final int comSalAmtMALColumn = ih.getColumnIndex("com_sal_amt_m_a_l");
            final int comSalAmtYALColumn = ih.getColumnIndex("com_sal_amt_y_a_l");
            for (int i = 0; i < dStats.size(); i++){
                DStatProvPriceClassItem item = dStats.get(i);
                // prepareForInsert clears the previous row's bindings, so any column that is not
                // bound below is written as NULL rather than keeping the last item's value.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(prClassColumn, item.getPr_class());
                ih.bind(provCodeColumn, item.getProv_code());
                ih.bind(comSalQtyColumn, item.getCom_sal_qty());
                ih.bind(comSalQtyMAColumn, item.getCom_sal_qty_m_a());
                ih.bind(comSalQtyYAColumn, item.com_sal_qty_y_a);
                ih.bind(comSalQtyLColumn, item.getCom_sal_qty_l());
                ih.bind(comSalQtyMALColumn, item.getCom_sal_qty_m_a_l());
                ih.bind(comSalQtyYALColumn, item.getCom_sal_qty_y_a_l());
                ih.bind(comSalAmtColumn, item.getCom_sal_amt());
                ih.bind(comSalAmtMAColumn, item.getCom_sal_amt_m_a());
                ih.bind(comSalAmtYAColumn, item.com_sal_amt_y_a);
                ih.bind(comSalAmtLColumn, item.getCom_sal_amt_l());
                ih.bind(comSalAmtMALColumn, item.getCom_sal_amt_m_a_l());
                ih.bind(comSalAmtYALColumn, item.getCom_sal_amt_y_a_l());
                // Runs one insert for this list element, using the values bound since
                // prepareForInsert.
                ih.execute();
            }
            // Reached only after every item has been inserted; without this call endTransaction
            // would discard the clear step and all the inserts.
            dao.open().setTransactionSuccessful();
        }catch(SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    /**
     * 查询所有信息
     */
    public ArrayList<DStatProvPriceClassItem> queryAll() {
        // Reads every row with no filter and no ordering, so the list follows whatever order
        // SQLite returns; an empty table gives an empty list, never null.
        ArrayList<DStatProvPriceClassItem> dStats = new ArrayList<DStatProvPriceClassItem>();
        // A null column list selects all columns, which the loop then reads back by name.
        Cursor cursor = dao.open().query(table, null,
                null, null, null, null, null);

        // Each field is looked up by column name. getColumnIndex returns -1 for a column the
        // cursor lacks and getString then throws, so a column renamed in the table must be renamed
        // here, in queryAllByProvCode and in getValues together.
        while (cursor.moveToNext()) {
            DStatProvPriceClassItem item = new DStatProvPriceClassItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setPr_class(cursor.getString(cursor.getColumnIndex("pr_class")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_m_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_m_a")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_m_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_m_a_l")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_m_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_m_a")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_m_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_m_a_l")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
            dStats.add(item);
        }

        // Closes the cursor once all rows have been copied into items; the list returned holds its
        // own objects and does not depend on the cursor.
        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * 查询
     */
    public ArrayList<DStatProvPriceClassItem> queryAllByProvCode(String prov_code) {
        // Same row-to-item mapping as queryAll, but limited to rows whose prov_code equals the
        // argument exactly. The code is passed as a bound selection argument rather than pasted
        // into the SQL, so quotes inside it need no escaping. No match yields an empty list.
        ArrayList<DStatProvPriceClassItem> dStats = new ArrayList<DStatProvPriceClassItem>();
        Cursor cursor = dao.open().query(table, null,
                "prov_code=?", new String[]{prov_code}, null, null, null);

        while (cursor.moveToNext()) {
            DStatProvPriceClassItem item = new DStatProvPriceClassItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setPr_class(cursor.getString(cursor.getColumnIndex("pr_class")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_m_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_m_a")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_qty_m_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_m_a_l")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_m_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_m_a")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCom_sal_amt_m_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_m_a_l")));
            item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
            dStats.add(item);
        }

        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * 插入单个
     */
    public void insert(DStatProvPriceClassItem item) {
        // Appends one row without clearing the table and without opening a transaction of its own,
        // unlike insertList, so existing rows stay in place.
        dao.insert(table, null, getValues(item));
    }

    /**
     * Builds the column-to-value map used by insert; its keys are the same sixteen column names
     * that queryAll and queryAllByProvCode read.
     */
    public ContentValues getValues(DStatProvPriceClassItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("pr_class", item.getPr_class());
        values.put("prov_code", item.getProv_code());
        values.put("com_sal_qty", item.getCom_sal_qty());
        values.put("com_sal_qty_m_a", item.getCom_sal_qty_m_a());
        values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        values.put("com_sal_qty_l", item.getCom_sal_qty_l());
        values.put("com_sal_qty_m_a_l", item.getCom_sal_qty_m_a_l());
        values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
        values.put("com_sal_amt", item.getCom_sal_amt());
        values.put("com_sal_amt_m_a", item.getCom_sal_amt_m_a());
        values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
        values.put("com_sal_amt_l", item.getCom_sal_amt_l());
        values.put("com_sal_amt_m_a_l", item.getCom_sal_amt_m_a_l());
        values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
        return values;
    }



}
