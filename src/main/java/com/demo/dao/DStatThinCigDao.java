/*
 * Stores and reads rows of the ma_t_app_d_stat_thin_cig table, with each column mapped to a string
 * field of DStatThinCigItem. insertList reloads the whole table from a list inside one
 * transaction, insert and delete change single rows, and the two query methods rebuild items from
 * cursor rows by column name. queryAllOrderByComSalQtyYAGr sorts in SQL and then moves items whose
 * com_sal_qty_y_a_gr is null or empty to the end of the result. All database access goes through
 * the BaseDao set in the constructor.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.DStatThinCigItem;

import java.util.ArrayList;
import java.util.List;

public class DStatThinCigDao implements IDao<DStatThinCigItem>{

    /**
     * Name of the table used by every query, insert and delete in this class.
     */
    private static String table = "ma_t_app_d_stat_thin_cig";

    /**
     * Shared database helper from the constructor; open() is called on it for each operation.
     */
    private BaseDao dao;
    public DStatThinCigDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    /**
     * Replaces the table's contents with the list. clearFeedTable and every insert run inside one
     * transaction that is marked successful only after the last row, so when an SQLException is
     * thrown it is printed and endTransaction in finally rolls the database work back instead of
     * leaving a half-loaded table. An empty list still clears the table and commits.
     */
    @Override
    public void insertList(ArrayList<DStatThinCigItem> dStats){
        dao.open().beginTransaction();
        try{
            dao.clearFeedTable(table);
            // Column indexes are looked up once, before the loop. A name the table lacks makes
            // getColumnIndex throw IllegalArgumentException, which the SQLException catch does not
            // handle, so the method exits after finally ends the transaction unsuccessfully.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int yColumn = ih.getColumnIndex("y");
            final int mColumn = ih.getColumnIndex("m");
            final int dateColumn = ih.getColumnIndex("date");
            final int cigNameColumn = ih.getColumnIndex("cig_name");
            final int comSalQtyColumn = ih.getColumnIndex("com_sal_qty");
            final int comSalQtyYAColumn = ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalAmtColumn = ih.getColumnIndex("com_sal_amt");
            final int comSalAmtYaColumn = ih.getColumnIndex("com_sal_amt_y_a");
            final int updateDateColumn = ih.getColumnIndex("update_date");
            final int comSalQtyYAGrColumn = ih.getColumnIndex("com_sal_qty_y_a_gr");
            final int com_sal_qty_y_a_gqColumn = ih.getColumnIndex("com_sal_qty_y_a_gq");
            final int com_sal_amt_y_a_gqColumn = ih.getColumnIndex("com_sal_amt_y_a_gq");
            final int com_sal_amt_y_a_grColumn = ih.getColumnIndex("com_sal_amt_y_a_gr");
            final int ins_prod_qty_y_aColumn = ih.getColumnIndex("ins_prod_qty_y_a");
            final int ins_prod_qty_y_a_gqColumn = ih.getColumnIndex("ins_prod_qty_y_a_gq");
            final int ins_prod_qty_y_a_grColumn = ih.getColumnIndex("ins_prod_qty_y_a_gr");

            for (int i = 0; i < dStats.size(); i++){
                DStatThinCigItem item = dStats.get(i);
                // prepareForInsert resets all bindings, so a field bound here as null is stored as
                // NULL and no value from the previous item carries over.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(dateColumn, item.getDate());
                ih.bind(cigNameColumn, item.getCig_name());
                ih.bind(comSalQtyColumn, item.getCom_sal_qty());
                ih.bind(comSalQtyYAColumn, item.com_sal_qty_y_a);
                ih.bind(comSalAmtColumn, item.getCom_sal_amt());
                ih.bind(comSalAmtYaColumn, item.getCom_sal_amt_y_a());
                // update_date is stored exactly as the item holds it; nothing in this method fills
                // it in.
                ih.bind(updateDateColumn, item.getUpdate_date());
                ih.bind(comSalQtyYAGrColumn, item.getCom_sal_qty_y_a_gr());
                ih.bind(com_sal_qty_y_a_gqColumn, item.getCom_sal_qty_y_a_gq());
                ih.bind(com_sal_amt_y_a_gqColumn, item.getCom_sal_amt_y_a_gq());
                ih.bind(com_sal_amt_y_a_grColumn, item.getCom_sal_amt_y_a_gr());
                ih.bind(ins_prod_qty_y_aColumn, item.getIns_prod_qty_y_a());
                ih.bind(ins_prod_qty_y_a_gqColumn, item.getIns_prod_qty_y_a_gq());
                ih.bind(ins_prod_qty_y_a_grColumn, item.getIns_prod_qty_y_a_gr());
                ih.execute();
            }
            // Marks the clear and all inserts for commit; this line is skipped if any earlier step
            // throws.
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
    public ArrayList<DStatThinCigItem> queryAll() {
        // Reads every column of every row in SQLite's default order; an empty table returns an
        // empty list.
        ArrayList<DStatThinCigItem> dStats = new ArrayList<DStatThinCigItem>();
        Cursor cursor = dao.open().query(table, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            DStatThinCigItem item = new DStatThinCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_amt_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gq")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
            item.setIns_prod_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gq")));
            item.setIns_prod_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gr")));
            dStats.add(item);
        }

        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * 查询所有信息， 根据 com_sal_qty_y_a_gr 排序
     */
    public ArrayList<DStatThinCigItem> queryAllOrderByComSalQtyYAGr() {
        // Rows come back sorted by com_sal_qty_y_a_gr descending, using SQLite's comparison for
        // the values stored in that column. The loop then collects rows whose value is null or
        // empty, and after the cursor is closed it moves them behind the rest while keeping their
        // relative order.
        ArrayList<DStatThinCigItem> dStats = new ArrayList<DStatThinCigItem>();
        Cursor cursor = dao.open().query(table, null,
                null, null, null, null, "com_sal_qty_y_a_gr desc");
        // com_sal_qty_y_a_gr 为空的项移到末尾
        List<DStatThinCigItem> emptyDStat = new ArrayList<>();

        while (cursor.moveToNext()) {
            DStatThinCigItem item = new DStatThinCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_amt_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gq")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
            item.setIns_prod_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gq")));
            item.setIns_prod_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_gr")));
            // TextUtils.isEmpty is true for null and for the zero-length string, so both count as
            // empty; a value made only of spaces is not empty and keeps its sorted place. The item
            // is still added to dStats here and is taken out again after the loop.
            if (TextUtils.isEmpty(item.getCom_sal_qty_y_a_gr())) {
                emptyDStat.add(item);
            }
            dStats.add(item);
        }

        if (cursor != null) {
            cursor.close();
        }

        // Example: if the cursor yields A (gr "3"), B (gr ""), C (gr "1"), then emptyDStat is [B],
        // removeAll leaves [A, C] and addAll gives [A, C, B]. removeAll matches entries through
        // equals and removes every entry equal to a collected one.
        dStats.removeAll(emptyDStat);
        dStats.addAll(emptyDStat);
        return dStats;
    }

    /**
     * 插入单个
     */
    public void insert(DStatThinCigItem item) {
        // Adds one row built by getValues, outside any transaction and without clearing the table.
        dao.insert(table, null, getValues(item));
    }

    /**
     *  删除特定的 报表
     */
    public void delete(DStatThinCigItem item) {
        // Removes every row whose date and cig_name both equal the item's, so several matching
        // rows are all deleted together; the item's other fields play no part. String.valueOf
        // turns the date into the text bound to the first placeholder.
        dao.delete(table, "date=? and cig_name=?", new String[]{String.valueOf(item.getDate()), item.getCig_name()});
    }

    /**
     * Builds the insert map keyed by the same sixteen column names that the query methods read
     * back.
     */
    public ContentValues getValues(DStatThinCigItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("date", item.getDate());
        values.put("cig_name", item.getCig_name());
        values.put("com_sal_qty", item.getCom_sal_qty());
        values.put("com_sal_qty_y_a", item.com_sal_qty_y_a);
        values.put("com_sal_amt", item.getCom_sal_amt());
        values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
        values.put("update_date", item.getUpdate_date());
        values.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
        values.put("com_sal_qty_y_a_gq", item.getCom_sal_qty_y_a_gq());
        values.put("com_sal_amt_y_a_gq", item.getCom_sal_amt_y_a_gq());
        values.put("com_sal_amt_y_a_gr", item.getCom_sal_amt_y_a_gr());
        values.put("ins_prod_qty_y_a", item.getIns_prod_qty_y_a());
        values.put("ins_prod_qty_y_a_gq", item.getIns_prod_qty_y_a_gq());
        values.put("ins_prod_qty_y_a_gr", item.getIns_prod_qty_y_a_gr());
        return values;
    }



}
