/*
 * Stores price-class summary rows in table ma_t_app_w_order_price_class through the BaseDao from
 * BaseDao.initialize. insertList calls clearFeedTable and inserts the given list in one
 * transaction. insert adds a single row built by getValues, and delete removes rows matching y, w
 * and price_class. queryAll reads all eleven columns back as text, in database order.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MOrderPriceClassItem;

import java.util.ArrayList;

/**
 * 价类摘要
 */

public class MOrderPriceClassDao implements IDao<MOrderPriceClassItem> {

    private static String table = "ma_t_app_w_order_price_class";

    private BaseDao dao;

    public MOrderPriceClassDao(Context context)
    {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MOrderPriceClassItem> dStats) {

        // If clearFeedTable or any insert throws SQLException, setTransactionSuccessful is
        // skipped, so endTransaction rolls the batch back. The exception is only printed and the
        // method returns normally.
        dao.open().beginTransaction();

        try {
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            // Column indexes are resolved once and shared by all rows.
            final int yCol = ih.getColumnIndex("y");
            final int wCol = ih.getColumnIndex("w");
            final int price_class = ih.getColumnIndex("price_class");
            final int demand_qtyCol = ih.getColumnIndex("demand_qty");
            final int demand_qty_y_aCol = ih.getColumnIndex("demand_qty_y_a");
            final int demand_qty_y_a_lCol = ih.getColumnIndex("demand_qty_y_a_l");
            final int order_qtyCol = ih.getColumnIndex("order_qty");
            final int order_qty_y_aCol = ih.getColumnIndex("order_qty_y_a");
            final int update_dateCol = ih.getColumnIndex("update_date");
            final int demand_qty_y_a_gqCol = ih.getColumnIndex("demand_qty_y_a_gq");
            final int demand_qty_y_a_propCol = ih.getColumnIndex("demand_qty_y_a_prop");

            // Rows go in in list order with no check for repeated y, w and price_class keys, so
            // delete may later match more than one row.
            for(int i=0;i<dStats.size();i++)
            {

                MOrderPriceClassItem info = dStats.get(i);
                // Resets the bindings left from the prior row before the eleven binds below.
                ih.prepareForInsert();
                ih.bind(yCol, info.getY());
                ih.bind(wCol, info.getW());
                ih.bind(price_class, info.getPrice_class());
                ih.bind(demand_qtyCol, info.getDemand_qty());
                ih.bind(demand_qty_y_aCol, info.getDemand_qty_y_a());
                ih.bind(demand_qty_y_a_lCol, info.getDemand_qty_y_a_l());
                ih.bind(order_qtyCol, info.getOrder_qty());
                ih.bind(order_qty_y_aCol, info.getOrder_qty_y_a());
                ih.bind(update_dateCol, info.getUpdate_date());
                ih.bind(demand_qty_y_a_gqCol,info.getDemand_qty_y_a_gq());
                ih.bind(demand_qty_y_a_propCol,info.getDemand_qty_y_a_prop());
                ih.execute();
            }
            // This line is reached even for an empty list, so an empty input still commits
            // clearFeedTable's work.
            dao.open().setTransactionSuccessful();
        }catch(SQLException e){
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<MOrderPriceClassItem> queryAll() {
        ArrayList <MOrderPriceClassItem > dStats = new ArrayList <MOrderPriceClassItem>() ;
        // There is no selection or ORDER BY, so every row comes back in the order the database
        // returns it.
        Cursor c=dao.open().query(table, null, null, null, null, null, null);
        while(c.moveToNext())
        {
            MOrderPriceClassItem info = new MOrderPriceClassItem();
            info.setY(c.getString(c.getColumnIndex("y")));
            info.setW(c.getString(c.getColumnIndex("w")));
            info.setPrice_class(c.getString(c.getColumnIndex("price_class")));
            info.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
            info.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
            info.setDemand_qty_y_a_l(c.getString(c.getColumnIndex("demand_qty_y_a_l")));
            info.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
            info.setOrder_qty_y_a(c.getString(c.getColumnIndex("order_qty_y_a")));
            info.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
            info.setDemand_qty_y_a_gq(c.getString(c.getColumnIndex("demand_qty_y_a_gq")));
            info.setDemand_qty_y_a_prop(c.getString(c.getColumnIndex("demand_qty_y_a_prop")));
            dStats.add(info);
        }
        // The cursor is closed only after all rows are copied into items, so the returned list
        // does not depend on the cursor.
        if(c!=null)
            c.close();
        return dStats;
    }

    public void insert(MOrderPriceClassItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(MOrderPriceClassItem item) {
        String whereClause = "y=? and w=? and price_class=?";
        // String.valueOf turns a null y or w into the text "null", which matches no SQL NULL.
        String[] whereArgs = {String.valueOf(item.getY()),String.valueOf(item.getW()),item.getPrice_class()};
        dao.delete(table,whereClause,whereArgs);
    }

    /**
     * Puts ten columns. Unlike insertList, it supplies no demand_qty_y_a_l, so a row added through
     * insert has no value given for that column.
     */
    public ContentValues getValues(MOrderPriceClassItem item) {

        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("w", item.getW());
        values.put("price_class", item.getPrice_class());
        values.put("demand_qty", item.getDemand_qty());
        values.put("demand_qty_y_a", item.getDemand_qty_y_a());
        values.put("order_qty", item.getOrder_qty());
        values.put("order_qty_y_a", item.getOrder_qty_y_a());
        values.put("update_date", item.getUpdate_date());
        values.put("demand_qty_y_a_gq", item.getDemand_qty_y_a_gq());
        values.put("demand_qty_y_a_prop", item.getDemand_qty_y_a_prop());
        return values;
    }
}
