/*
 * Stores sales-method summary rows in table ma_t_app_w_order_sell_type through the BaseDao from
 * BaseDao.initialize. insertList calls clearFeedTable and bulk-inserts in one transaction. insert
 * adds one row from getValues, and delete removes rows matching y, w and sell_type. queryAll reads
 * all eleven columns back as text.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MOrderSellTypeItem;

import java.util.ArrayList;

/**
 * 销售方式摘要
 */

public class MOrderSellTypeDao implements IDao<MOrderSellTypeItem> {

    private static String table = "ma_t_app_w_order_sell_type";

    private BaseDao dao;

    public MOrderSellTypeDao(Context context)
    {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MOrderSellTypeItem> dStats) {

        // Changes are committed by endTransaction only if setTransactionSuccessful runs. An
        // SQLException from clearFeedTable or an insert is printed and the batch is rolled back,
        // with no error reaching the caller.
        dao.open().beginTransaction();

        try {
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // All eleven column indexes are looked up once here and reused for every row.
            final int yCol = ih.getColumnIndex("y");
            final int wCol = ih.getColumnIndex("w");
            final int sell_typCol = ih.getColumnIndex("sell_type");
            final int retail_numCol = ih.getColumnIndex("retail_num");
            final int valid_retail_num = ih.getColumnIndex("valid_retail_num");

            final int demand_qtyCol = ih.getColumnIndex("demand_qty");
            final int demand_qty_y_aCol = ih.getColumnIndex("demand_qty_y_a");
            final int order_qtyCol = ih.getColumnIndex("order_qty");
            final int order_qty_y_aCol = ih.getColumnIndex("order_qty_y_a");
            final int update_dateCol = ih.getColumnIndex("update_date");
    		final int retail_num_propCol = ih.getColumnIndex("retail_num_prop");

            // Inserts in list order without checking for repeated y, w and sell_type keys; an
            // empty list inserts nothing but still commits.
            for(int i=0;i<dStats.size();i++)
            {
                MOrderSellTypeItem info = dStats.get(i);
                // Drops the bindings from the previous row so that each row carries only its own
                // values.
                ih.prepareForInsert();
                ih.bind(yCol, info.getY());
                ih.bind(wCol, info.getW());
                ih.bind(sell_typCol, info.getSell_type());
                ih.bind(retail_numCol, info.getRetail_num());
                ih.bind(valid_retail_num, info.getValid_retail_num());
                ih.bind(demand_qtyCol, info.getDemand_qty());
                ih.bind(demand_qty_y_aCol, info.getDemand_qty_y_a());
    			ih.bind(order_qtyCol, info.getOrder_qty());
                ih.bind(order_qty_y_aCol, info.getOrder_qty_y_a());
                ih.bind(update_dateCol, info.getUpdate_date());
                ih.bind(retail_num_propCol, info.getRetail_num_prop());   			
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        }catch(SQLException e){
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<MOrderSellTypeItem> queryAll() {
        ArrayList <MOrderSellTypeItem > dStats = new ArrayList <MOrderSellTypeItem>() ;
        // There is no selection or ORDER BY, so all rows come back in the database's order.
        Cursor c=dao.open().query(table, null, null, null, null, null, null);
        while(c.moveToNext())
        {
            MOrderSellTypeItem info = new MOrderSellTypeItem();
            info.setY(c.getString(c.getColumnIndex("y")));
            info.setW(c.getString(c.getColumnIndex("w")));
            info.setSell_type(c.getString(c.getColumnIndex("sell_type")));
            info.setRetail_num(c.getString(c.getColumnIndex("retail_num")));
            info.setValid_retail_num(c.getString(c.getColumnIndex("valid_retail_num")));
            info.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
            info.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
            info.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
            info.setOrder_qty_y_a(c.getString(c.getColumnIndex("order_qty_y_a")));
            info.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
            info.setRetail_num_prop(c.getString(c.getColumnIndex("retail_num_prop")));
            dStats.add(info);
        }
        // All values are copied into items before closing, so the list outlives the cursor.
        if(c!=null)
            c.close();
        return dStats;
    }

    /**
     * Adds one row without calling clearFeedTable.
     */
    public void insert(MOrderSellTypeItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(MOrderSellTypeItem item) {
        String whereClause = "y=? and w=? and sell_type=?";
        // A null y or w becomes the text "null" via String.valueOf, which matches no SQL NULL.
        // Every row equal on all three values is deleted.
        String[] whereArgs = {String.valueOf(item.getY()),String.valueOf(item.getW()),item.getSell_type()};
        dao.delete(table,whereClause,whereArgs);
    }

    /**
     * Writes the same eleven columns as insertList, so insert and insertList write identical row
     * shapes. The keys must match the names queryAll reads.
     */
    public ContentValues getValues(MOrderSellTypeItem item) {

        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("w", item.getW());
        values.put("sell_type", item.getSell_type());
        values.put("retail_num", item.getRetail_num());
        values.put("valid_retail_num", item.getValid_retail_num());
        values.put("demand_qty", item.getDemand_qty());
        values.put("demand_qty_y_a", item.getDemand_qty_y_a());
        values.put("order_qty", item.getOrder_qty());
        values.put("order_qty_y_a", item.getOrder_qty_y_a());
        values.put("update_date", item.getUpdate_date());
        values.put("retail_num_prop", item.getRetail_num_prop());
        return values;
    }
}
