/*
 * Stores and reads rows of the ma_t_app_d_stat_price_class SQLite table as DStatPriceClassItem
 * objects through a shared BaseDao. insertList replaces the table's contents in one transaction
 * using a bulk InsertHelper. insert adds a single row built by getValues and clears nothing.
 * queryAll reads every row back as strings into new items, and delete removes rows that match on
 * date and pr_class. The column names are written out separately in insertList, queryAll and
 * getValues, so adding or renaming a column means changing all three.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStatPriceClassItem;

import java.util.ArrayList;

public class DStatPriceClassDao implements IDao<DStatPriceClassItem> {

    /**
     * Helper obtained from BaseDao.initialize with the given Context; every method reaches the
     * database through its open() call instead of keeping a database handle in this class.
     */
    private BaseDao dao;
    /**
     * Name of the table that every query, insert, clear and delete in this class targets.
     */
    private static String table = "ma_t_app_d_stat_price_class";
    
    public DStatPriceClassDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    /**
     * 插入列表数据
     */
    @Override
    public void insertList(ArrayList<DStatPriceClassItem> entities) {
        // The transaction starts before clearFeedTable so the clear and all the inserts are
        // committed together by setTransactionSuccessful. If entities is null, entities.size()
        // throws a NullPointerException that is not caught here, and the finally block still ends
        // the transaction without marking it successful.
        dao.open().beginTransaction();  //开始事务
        try {
            dao.clearFeedTable(table);

            // The InsertHelper is built for this table, and each column index is looked up once
            // here so the loop below binds by index instead of by name for every row.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int yColumn= ih.getColumnIndex("y");
            final int mColumn= ih.getColumnIndex("m");
            final int dateColumn= ih.getColumnIndex("date");
            final int prClassColumn= ih.getColumnIndex("pr_class");
            final int insProdQtyColumn= ih.getColumnIndex("ins_prod_qty");
            final int insProdQtyMAColumn= ih.getColumnIndex("ins_prod_qty_m_a");
            final int insProdQtyYAColumn= ih.getColumnIndex("ins_prod_qty_y_a");
            final int comSalQtyColumn= ih.getColumnIndex("com_sal_qty");
            final int comSalQtyMAColumn= ih.getColumnIndex("com_sal_qty_m_a");
            final int comSalQtyYAColumn= ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalAmtColumn= ih.getColumnIndex("com_sal_amt");
            final int comSalAmtMaColumn= ih.getColumnIndex("com_sal_amt_m_a");
            final int comSalAmtYaColumn= ih.getColumnIndex("com_sal_amt_y_a");
            final int updateUpdateColumn= ih.getColumnIndex("update_date");
            final int insProdQtyYAGqColumn= ih.getColumnIndex("ins_prod_qty_y_a_gq");
            final int insProdQtyYALColumn= ih.getColumnIndex("ins_prod_qty_y_a_l");
            final int insProdQtyYAPropColumn= ih.getColumnIndex("ins_prod_qty_y_a_prop");
            final int comSalQtyYAGqColumn= ih.getColumnIndex("com_sal_qty_y_a_gq");
            final int comSalQtyYALColumn= ih.getColumnIndex("com_sal_qty_y_a_l");
            final int comSalQtyYAPropColumn= ih.getColumnIndex("com_sal_qty_y_a_prop");

            // For each row, prepareForInsert is called before the binds, and execute then writes
            // that row. An empty list inserts nothing, but the clear above still runs and is
            // committed.
            for(int i = 0; i < entities.size(); i++) {
                DStatPriceClassItem item = entities.get(i);
                ih.prepareForInsert();

                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(dateColumn, item.getDate());
                ih.bind(prClassColumn, item.getPr_class());
                ih.bind(insProdQtyColumn, item.getIns_prod_qty());
                ih.bind(insProdQtyMAColumn, item.getIns_prod_qty_m_a());
                ih.bind(insProdQtyYAColumn, item.getIns_prod_qty_y_a());
                ih.bind(comSalQtyColumn, item.getCom_sal_qty());
                ih.bind(comSalQtyMAColumn, item.getCom_sal_qty_m_a());
                ih.bind(comSalQtyYAColumn, item.getCom_sal_qty_y_a());
                ih.bind(comSalAmtColumn, item.getCom_sal_amt());
                ih.bind(comSalAmtMaColumn, item.getCom_sal_amt_m_a());
                ih.bind(comSalAmtYaColumn, item.getCom_sal_amt_y_a());
                ih.bind(updateUpdateColumn, item.getUpdate_date());
                ih.bind(insProdQtyYAGqColumn, item.getIns_prod_qty_y_a_gq());
                ih.bind(insProdQtyYALColumn, item.getIns_prod_qty_y_a_l());
                ih.bind(insProdQtyYAPropColumn, item.getIns_prod_qty_y_a_prop());
                ih.bind(comSalQtyYAGqColumn, item.getCom_sal_qty_y_a_gq());
                ih.bind(comSalQtyYALColumn, item.getCom_sal_qty_y_a_l());
                ih.bind(comSalQtyYAPropColumn, item.getCom_sal_qty_y_a_prop());

                ih.execute();
            }

            // Reached only when every insert ran without throwing; without this mark,
            // endTransaction in the finally block rolls the transaction back.
            dao.open().setTransactionSuccessful();          //提交事务
        } catch (SQLException e) {
            // A SQLException is printed and swallowed. The transaction is rolled back because it
            // was never marked successful, and the caller returns normally with no sign that the
            // table was not replaced.
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();                    //结束事务
        }
    }

    /**
     * 查询数据
     * @return ArrayList
     */
    public ArrayList<DStatPriceClassItem> queryAll() {
        ArrayList<DStatPriceClassItem> items = new ArrayList<DStatPriceClassItem>();
        // All columns of all rows, with no selection or ordering, so rows come back in whatever
        // order SQLite returns them.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DStatPriceClassItem item = new DStatPriceClassItem();
            // Every column is read with getString whatever its stored type, matching the String
            // values the item setters take. A column missing from the table makes getColumnIndex
            // return -1, and the read fails.
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setPr_class(cursor.getString(cursor.getColumnIndex("pr_class")));
            item.setIns_prod_qty(cursor.getString(cursor.getColumnIndex("ins_prod_qty")));
            item.setIns_prod_qty_m_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_m_a")));
            item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_m_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_m_a")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_m_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_m_a")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setIns_prod_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gq")));
            item.setIns_prod_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_l")));
            item.setIns_prod_qty_y_a_prop(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_prop")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
            item.setCom_sal_qty_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_prop")));
            items.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        // An empty table yields an empty list, never null.
        return items;
    }

    /**
     * 插入数据
     */
    public void insert(DStatPriceClassItem entity) {
        // Adds one row without clearing the table and outside any transaction of this class, using
        // the column mapping from getValues; null is passed as the second argument of
        // BaseDao.insert.
        dao.insert(table,null,getValues(entity));
    }

    /**
     * 删除数据
     */
    public void delete(DStatPriceClassItem entity) {
        // Removes every row whose date and pr_class both equal the entity's values, so if several
        // rows share that pair all of them are deleted; the other columns are not compared.
        dao.delete(table, "date=? and pr_class=?", new String[] {String.valueOf(entity.getDate()),entity.getPr_class()});
    }

    /**
     * 添加记录到插入的ContentValues
     * @return ContentValues
     */
    public ContentValues getValues(DStatPriceClassItem entity) {
        // Keys are the table's column names and must match those used in insertList and queryAll,
        // since the three mappings are kept separately.
        ContentValues values = new ContentValues();
        values.put("y", entity.getY());
        values.put("m", entity.getM());
        values.put("date", entity.getDate());
        values.put("pr_class", entity.getPr_class());
        values.put("ins_prod_qty", entity.getIns_prod_qty());
        values.put("ins_prod_qty_m_a", entity.getIns_prod_qty_m_a());
        values.put("ins_prod_qty_y_a", entity.getIns_prod_qty_y_a());
        values.put("com_sal_qty", entity.getCom_sal_qty());
        values.put("com_sal_qty_m_a", entity.getCom_sal_qty_m_a());
        values.put("com_sal_qty_y_a", entity.getCom_sal_qty_y_a());
        values.put("com_sal_amt", entity.getCom_sal_amt());
        values.put("com_sal_amt_m_a", entity.getCom_sal_amt_m_a());
        values.put("com_sal_amt_y_a", entity.getCom_sal_amt_y_a());
        values.put("update_date", entity.getUpdate_date());
        values.put("ins_prod_qty_y_a_gq", entity.getIns_prod_qty_y_a_gq());
        values.put("ins_prod_qty_y_a_l", entity.getIns_prod_qty_y_a_l());
        values.put("ins_prod_qty_y_a_prop", entity.getIns_prod_qty_y_a_prop());
        values.put("com_sal_qty_y_a_gq", entity.getCom_sal_qty_y_a_gq());
        values.put("com_sal_qty_y_a_l", entity.getCom_sal_qty_y_a_l());
        values.put("com_sal_qty_y_a_prop", entity.getCom_sal_qty_y_a_prop());
        return values;
    }

}
