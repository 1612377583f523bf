/*
 * Stores monthly order statistics, one MOrderItem per row, in a local SQLite table of twenty
 * columns: y, m, retail and valid retail counts, demand and order quantities, supply-demand gap
 * figures and their suffixed variants, and update_date. insertList replaces the table's contents
 * with a list inside a single transaction, and queryAll reads every row back as new items with all
 * twenty fields as strings. insert adds one row built by getValues, and delete removes rows by
 * year and month. All methods share the BaseDao obtained in the constructor, so the column names
 * written here must match those read back in queryAll and put by getValues.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MOrderItem;

import java.util.ArrayList;

public class MOrderDao implements IDao<MOrderItem> {
    private static String table = "ma_t_app_m_order";
    private BaseDao dao;

    public MOrderDao(Context context) {
        // Every database call in this class goes through this BaseDao.
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MOrderItem> dStats) {
        //开始事务
        dao.open().beginTransaction();
        try {
            //清空表
            dao.clearFeedTable( table );
            // The insert helper is tied to this table, and its twenty column indexes are resolved
            // once here, outside the loop.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper( table );
            // These twenty lookups must stay in step with the binds below and with the column
            // names used in queryAll and getValues; a name missing from one of them leaves that
            // column unwritten or unread on that path.
            int yColumn = ih.getColumnIndex("y");
            int mColumn = ih.getColumnIndex("m");
            int retail_numColumn = ih.getColumnIndex("retail_num");
            int valid_retail_numColumn = ih.getColumnIndex("valid_retail_num");
            int demand_qtyColumn = ih.getColumnIndex("demand_qty");
            int order_qtyColumn = ih.getColumnIndex("order_qty");
            int update_dateColumn = ih.getColumnIndex("update_date");
            int demand_qty_lColumn = ih.getColumnIndex("demand_qty_l");
            int retail_num_lColumn = ih.getColumnIndex("retail_num_l");
            int demand_qty_y_aColumn = ih.getColumnIndex("demand_qty_y_a");
            int order_qty_y_aColumn = ih.getColumnIndex("order_qty_y_a");
            int demand_qty_y_a_gqColumn = ih.getColumnIndex("demand_qty_y_a_gq");
            int demand_qty_y_a_grColumn = ih.getColumnIndex("demand_qty_y_a_gr");
            int sd_gap_rateColumn = ih.getColumnIndex("sd_gap_rate");
            int sd_gap_qtyColumn = ih.getColumnIndex("sd_gap_qty");
            int sd_gap_rate_lColumn = ih.getColumnIndex("sd_gap_rate_l");
            int order_qty_y_a_gqColumn = ih.getColumnIndex("order_qty_y_a_gq");
            int valid_retail_num_gqColumn = ih.getColumnIndex("valid_retail_num_gq");
            int valid_retail_num_grColumn = ih.getColumnIndex("valid_retail_num_gr");
            int retail_num_gqColumn = ih.getColumnIndex("retail_num_gq");


            // Rows are written in list order; an empty list writes nothing and still commits.
            for(int i = 0;i<dStats.size();i++){
                MOrderItem item = dStats.get(i);
                // prepareForInsert gives each row its own fresh bindings, so no value carries over
                // from the previous item.
                ih.prepareForInsert();
                ih.bind(yColumn,item.getY());
                ih.bind(mColumn,item.getM());
                ih.bind(retail_numColumn,item.getRetail_num());
                ih.bind(valid_retail_numColumn,item.getValid_retail_num());
                ih.bind(demand_qtyColumn,item.getDemand_qty());
                ih.bind(order_qtyColumn,item.getOrder_qty());
                ih.bind(update_dateColumn,item.getUpdate_date());
                ih.bind(demand_qty_lColumn,item.getDemand_qty_l());
                ih.bind(retail_num_lColumn,item.getRetail_num_l());
                ih.bind(demand_qty_y_aColumn,item.getDemand_qty_y_a());
                ih.bind(order_qty_y_aColumn,item.getOrder_qty_y_a());
                ih.bind(demand_qty_y_a_gqColumn,item.getDemand_qty_y_a_gq());
                ih.bind(demand_qty_y_a_grColumn,item.getDemand_qty_y_a_gr());
                ih.bind(sd_gap_rateColumn,item.getSd_gap_rate());
                ih.bind(sd_gap_qtyColumn,item.getSd_gap_qty());
                ih.bind(sd_gap_rate_lColumn,item.getSd_gap_rate_l());
                ih.bind(order_qty_y_a_gqColumn,item.getOrder_qty_y_a_gq());
                ih.bind(valid_retail_num_gqColumn,item.getValid_retail_num_gq());
                ih.bind(valid_retail_num_grColumn,item.getValid_retail_num_gr());
                ih.bind(retail_num_gqColumn,item.getRetail_num_gq());
                // execute writes the row built from the twenty binds just above.
                ih.execute();
            }
            //完成事务,提交事务
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // Only android.database.SQLException is caught, and it is printed and not rethrown, so
            // a failed load returns normally after the rollback; other exceptions propagate once
            // the finally block has ended the transaction.
            e.printStackTrace();
        } finally {
            //结束事务
            dao.open().endTransaction();
        }
    }

    public ArrayList<MOrderItem> queryAll() {
        //创建用来保存数据的集合
        ArrayList<MOrderItem> dStats = new ArrayList<>();

        //全查询(cursor就是手指位置,默认位置就是第一行数据之前)
        Cursor c = dao.open().query(table, null, null, null, null, null, null);
        //通过移动手指位置,把数据取出来
        while (c.moveToNext()){
            //创建保存数据的对象
            MOrderItem item = new MOrderItem();
            // Every field is read with getString, so numbers stored in the table reach the item as
            // text, and each getColumnIndex lookup is repeated for every row.
            item.setY(c.getString(c.getColumnIndex("y")));
            item.setM(c.getString(c.getColumnIndex("m")));
            item.setRetail_num(c.getString(c.getColumnIndex("retail_num")));
            item.setValid_retail_num(c.getString(c.getColumnIndex("valid_retail_num")));
            item.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
            item.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
            item.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
            item.setDemand_qty_l(c.getString(c.getColumnIndex("demand_qty_l")));
            item.setRetail_num_l(c.getString(c.getColumnIndex("retail_num_l")));
            item.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
            item.setOrder_qty_y_a(c.getString(c.getColumnIndex("order_qty_y_a")));
            item.setDemand_qty_y_a_gq(c.getString(c.getColumnIndex("demand_qty_y_a_gq")));
            item.setDemand_qty_y_a_gr(c.getString(c.getColumnIndex("demand_qty_y_a_gr")));
            item.setSd_gap_rate(c.getString(c.getColumnIndex("sd_gap_rate")));
            item.setSd_gap_qty(c.getString(c.getColumnIndex("sd_gap_qty")));
            item.setSd_gap_rate_l(c.getString(c.getColumnIndex("sd_gap_rate_l")));
            item.setOrder_qty_y_a_gq(c.getString(c.getColumnIndex("order_qty_y_a_gq")));
            item.setValid_retail_num_gq(c.getString(c.getColumnIndex("valid_retail_num_gq")));
            item.setValid_retail_num_gr(c.getString(c.getColumnIndex("valid_retail_num_gr")));
            // The twenty setters here cover the same columns that insertList binds and getValues
            // puts.
            item.setRetail_num_gq(c.getString(c.getColumnIndex("retail_num_gq")));
            //把创建的对象存入集合中
            dStats.add(item);
        }
        //关闭资源
        if (c!=null){
            c.close();
        }
        // The query has no ORDER BY, so callers must not rely on row order; an empty table gives
        // an empty list.
        return  dStats;
    }

    public void insert(MOrderItem item) {
        ContentValues values = getValues(item);
        // Appends one row without clearing the table or opening a transaction, unlike insertList.
        dao.insert(table,null,values);
    }

    public void delete(MOrderItem item) {
        // Deletes every row whose y and m match the item's, however many there are; String.valueOf
        // turns a null y or m into the text "null".
        dao.delete(table, "y=? and m=?", new String[]{String.valueOf(item.getY()),String.valueOf(item.getM())});
    }

    /**
     * Puts the same twenty columns that insertList binds, in a different order; ContentValues is
     * keyed by column name, so that order has no effect on the row written.
     */
    public ContentValues getValues(MOrderItem item) {
        //先创建values的对象
        ContentValues values = new ContentValues();
        //依次给values设值,就是,类别名-右面是内容
        values.put("y",item.getY());
        values.put("m",item.getM());
        values.put("demand_qty_l",item.getDemand_qty_l());
        values.put("retail_num_l",item.getRetail_num_l());
        values.put("retail_num",item.getRetail_num());
        values.put("valid_retail_num",item.getValid_retail_num());
        values.put("demand_qty",item.getDemand_qty());
        values.put("demand_qty_y_a",item.getDemand_qty_y_a());
        values.put("order_qty",item.getOrder_qty());
        values.put("order_qty_y_a",item.getOrder_qty_y_a());
        values.put("update_date",item.getUpdate_date());
        values.put("demand_qty_y_a_gq",item.getDemand_qty_y_a_gq());
        values.put("demand_qty_y_a_gr", item.getDemand_qty_y_a_gr());
        values.put("sd_gap_rate",item.getSd_gap_rate());
        values.put("sd_gap_qty", item.getSd_gap_qty());
        values.put("sd_gap_rate_l", item.getSd_gap_rate_l());
        values.put("order_qty_y_a_gq", item.getOrder_qty_y_a_gq());
        values.put("valid_retail_num_gq", item.getValid_retail_num_gq());
        values.put("valid_retail_num_gr", item.getValid_retail_num_gr());
        values.put("retail_num_gq", item.getRetail_num_gq());
        return values;
    }

}
