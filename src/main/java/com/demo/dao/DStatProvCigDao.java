/*
 * Keeps the d_stat_prov_cig SQLite table and DStatProvCigItem objects in step through a shared
 * BaseDao, storing prov_code plus six com_sal_qty_y_a figures per row. insertList replaces the
 * whole table inside one transaction, and insert adds one row built by getValues. queryAll and
 * queryItemByProvCode read rows back as strings. The seven column names are repeated in
 * insertList, both query methods and getValues, so all of them must change together.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStatProvCigItem;

import java.util.ArrayList;

public class DStatProvCigDao implements IDao<DStatProvCigItem> {

    /**
     * Helper from BaseDao.initialize; every call reaches the database through open().
     */
    private BaseDao dao;
    /**
     * Table that every method of this class reads or writes.
     */
    private static String table = "d_stat_prov_cig";

    public DStatProvCigDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    /**
     * Same replace-all pattern as DStatPriceClassDao.insertList: clearFeedTable and all inserts
     * sit in one transaction, which commits only if the loop finishes without throwing.
     */
    @Override
    public void insertList(ArrayList<DStatProvCigItem> entities) {
        dao.open().beginTransaction();  //开始事务
        try {
            dao.clearFeedTable(table);

            // Column indexes are resolved once; for each row the order is prepareForInsert, the
            // seven binds, then execute.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int provCodeColumn= ih.getColumnIndex("prov_code");
            final int comSalQtyYAMainColumn= ih.getColumnIndex("com_sal_qty_y_a_main");
            final int comSalQtyYAMainLColumn= ih.getColumnIndex("com_sal_qty_y_a_main_l");
            final int comSalQtyYAHighColumn= ih.getColumnIndex("com_sal_qty_y_a_high");
            final int comSalQtyYAHighLColumn= ih.getColumnIndex("com_sal_qty_y_a_high_l");
            final int comSalQtyYAHighPcColumn= ih.getColumnIndex("com_sal_qty_y_a_high_pc");
            final int comSalQtyYAHighPcLColumn= ih.getColumnIndex("com_sal_qty_y_a_high_pc_l");

            for(int i = 0; i < entities.size(); i++) {
                DStatProvCigItem item = entities.get(i);
                ih.prepareForInsert();

                ih.bind(provCodeColumn, item.getProv_code());
                ih.bind(comSalQtyYAMainColumn, item.getCom_sal_qty_y_a_main());
                ih.bind(comSalQtyYAMainLColumn, item.getCom_sal_qty_y_a_main_l());
                ih.bind(comSalQtyYAHighColumn, item.getCom_sal_qty_y_a_high());
                ih.bind(comSalQtyYAHighLColumn, item.getCom_sal_qty_y_a_high_l());
                ih.bind(comSalQtyYAHighPcColumn, item.getCom_sal_qty_y_a_high_pc());
                ih.bind(comSalQtyYAHighPcLColumn, item.getCom_sal_qty_y_a_high_pc_l());


                ih.execute();
            }

            dao.open().setTransactionSuccessful();          //提交事务
        } catch (SQLException e) {
            // The error is only printed; the unmarked transaction is rolled back in finally, and
            // the caller is not told.
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();                    //结束事务
        }
    }

    public ArrayList<DStatProvCigItem> queryAll() {
        ArrayList<DStatProvCigItem> items = new ArrayList<DStatProvCigItem>();
        // Reads all rows in no set order, and each column comes back through getString.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DStatProvCigItem item = new DStatProvCigItem();
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty_y_a_main(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_main")));
            item.setCom_sal_qty_y_a_main_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_main_l")));
            item.setCom_sal_qty_y_a_high(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high")));
            item.setCom_sal_qty_y_a_high_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high_l")));
            item.setCom_sal_qty_y_a_high_pc(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high_pc")));
            item.setCom_sal_qty_y_a_high_pc_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high_pc_l")));
            items.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    /**
     * Returns the first row whose prov_code equals code, or null when none matches. The loop
     * breaks after building one item, so further rows with the same code are ignored, and with no
     * orderBy, SQLite decides which one comes first.
     */
    public DStatProvCigItem queryItemByProvCode(String code) {
        Cursor cursor = dao.open().query(table, null, "prov_code=?", new String[]{code}, null, null, null);
        DStatProvCigItem item = null;
        while (cursor.moveToNext()) {
            item = new DStatProvCigItem();
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty_y_a_main(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_main")));
            item.setCom_sal_qty_y_a_main_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_main_l")));
            item.setCom_sal_qty_y_a_high(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high")));
            item.setCom_sal_qty_y_a_high_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high_l")));
            item.setCom_sal_qty_y_a_high_pc(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high_pc")));
            item.setCom_sal_qty_y_a_high_pc_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_high_pc_l")));
            break;
        }
        if (cursor != null) {
            cursor.close();
        }
        return item;
    }

    /**
     * 插入数据
     */
    public void insert(DStatProvCigItem entity) {
        // Adds one row without clearing the table or opening a transaction, so repeated calls with
        // the same prov_code leave several rows unless the table itself forbids that;
        // queryItemByProvCode would then return only one of them.
        dao.insert(table,null,getValues(entity));
    }

    /**
     * 添加记录到插入的ContentValues
     * @return ContentValues
     */
    public ContentValues getValues(DStatProvCigItem entity) {
        // Keys must match the column names used by insertList and the two query methods.
        ContentValues values = new ContentValues();
        values.put("prov_code", entity.getProv_code());
        values.put("com_sal_qty_y_a_main", entity.getCom_sal_qty_y_a_main());
        values.put("com_sal_qty_y_a_main_l", entity.getCom_sal_qty_y_a_main_l());
        values.put("com_sal_qty_y_a_high", entity.getCom_sal_qty_y_a_high());
        values.put("com_sal_qty_y_a_high_l", entity.getCom_sal_qty_y_a_high_l());
        values.put("com_sal_qty_y_a_high_pc", entity.getCom_sal_qty_y_a_high_pc());
        values.put("com_sal_qty_y_a_high_pc_l", entity.getCom_sal_qty_y_a_high_pc_l());
        return values;
    }
}
