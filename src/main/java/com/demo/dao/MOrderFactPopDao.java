/*
 * Stores per-name order figures in a local SQLite table, one MOrderFactPopItem per row, keyed by
 * y, w and fact_pop_name and holding demand and order quantities, their y_a variants,
 * demand_qty_y_a_gr and update_date. insertList replaces the stored rows with a list inside one
 * transaction. queryAll reads them back unordered, and queryAllOrderByDemandQtyYAGr reads them
 * sorted on demand_qty_y_a_gr with empty values moved to the end. insert, delete and getValues
 * handle single rows, and every method uses the BaseDao obtained in the constructor.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.MOrderFactPopItem;

import java.util.ArrayList;
import java.util.List;

public class MOrderFactPopDao implements IDao<MOrderFactPopItem> {
    private static String table = "ma_t_app_w_order_fact_pop";
    private BaseDao dao;

    public MOrderFactPopDao(Context context) {
        // The helper returned here is the only database handle the class keeps.
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MOrderFactPopItem> dStats) {
        //开始事务
        dao.open().beginTransaction();
        try {
            //清空表
            dao.clearFeedTable( table );
            // The nine column indexes are resolved once here and reused for every row in the loop.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper( table );
            int yColumn = ih.getColumnIndex("y");
            int wColumn = ih.getColumnIndex("w");
            int fact_pop_name = ih.getColumnIndex("fact_pop_name");
            int demand_qty = ih.getColumnIndex("demand_qty");
            int demand_qty_y_a = ih.getColumnIndex("demand_qty_y_a");
            int order_qty = ih.getColumnIndex("order_qty");
            int order_qty_y_a = ih.getColumnIndex("order_qty_y_a");
            int update_date = ih.getColumnIndex("update_date");
            int demand_qty_y_a_gr = ih.getColumnIndex("demand_qty_y_a_gr");

            // An empty list inserts nothing but still reaches the commit.
            for(int i = 0;i<dStats.size();i++){
                MOrderFactPopItem item = dStats.get(i);
                // prepareForInsert opens fresh bindings for this row before its nine values are
                // bound.
                ih.prepareForInsert();
                ih.bind(yColumn,item.getY());
                ih.bind(wColumn,item.getW());
                ih.bind(fact_pop_name,item.getFact_pop_name());
                ih.bind(demand_qty,item.getDemand_qty());
                // Reads the field directly instead of calling getDemand_qty_y_a; getValues does
                // the same, so both insert paths take the raw field.
                ih.bind(demand_qty_y_a,item.demand_qty_y_a);
                ih.bind(order_qty,item.getOrder_qty());
                ih.bind(order_qty_y_a,item.getOrder_qty_y_a());
                ih.bind(update_date,item.getUpdate_date());
                ih.bind(demand_qty_y_a_gr,item.getDemand_qty_y_a_gr());
                ih.execute();
            }
            //完成事务,提交事务
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is printed and swallowed, so the caller returns normally even though
            // nothing was committed.
            e.printStackTrace();
        } finally {
            //结束事务
            dao.open().endTransaction();
        }
    }

    public ArrayList<MOrderFactPopItem> queryAll() {
        //创建用来保存数据的集合
        ArrayList<MOrderFactPopItem> dStats = new ArrayList<>();

        //全查询(cursor就是手指位置,默认位置就是第一行数据之前)
        Cursor c = dao.open().query(table, null, null, null, null, null, null);
        //通过移动手指位置,把数据取出来
        while (c.moveToNext()){
            //创建保存数据的对象
            MOrderFactPopItem item = new MOrderFactPopItem();
            // Each column is read as text with getString, and its index is looked up again for
            // every row.
            item.setY(c.getString(c.getColumnIndex("y")));
            item.setW(c.getString(c.getColumnIndex("w")));
            item.setFact_pop_name(c.getString(c.getColumnIndex("fact_pop_name")));
            item.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
            item.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
            item.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
            item.setOrder_qty_y_a(c.getString(c.getColumnIndex("order_qty_y_a")));
            item.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
            item.setDemand_qty_y_a_gr(c.getString(c.getColumnIndex("demand_qty_y_a_gr")));
            //把创建的对象存入集合中
            dStats.add(item);
        }
        //关闭资源
        if (c!=null){
            c.close();
        }
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        return  dStats;
    }

    /**
     * Sorts in SQL on demand_qty_y_a_gr descending, then moves rows whose value is null or empty
     * to the end. An empty string is text, and SQLite orders text above numbers, so under DESC
     * such rows can sort first; the Java pass after the loop puts them last.
     */
    public ArrayList<MOrderFactPopItem> queryAllOrderByDemandQtyYAGr() {
        //创建用来保存数据的集合
        ArrayList<MOrderFactPopItem> dStats = new ArrayList<>();

        //全查询(cursor就是手指位置,默认位置就是第一行数据之前)
        Cursor c = dao.open().query(table, null, null, null, null, null, "demand_qty_y_a_gr desc");
        //没有demand_qty_y_a_gr的记录放到最后
        List<MOrderFactPopItem> temp = new ArrayList<>();
        //通过移动手指位置,把数据取出来
        while (c.moveToNext()){
            //创建保存数据的对象
            MOrderFactPopItem item = new MOrderFactPopItem();
            item.setY(c.getString(c.getColumnIndex("y")));
            item.setW(c.getString(c.getColumnIndex("w")));
            item.setFact_pop_name(c.getString(c.getColumnIndex("fact_pop_name")));
            item.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
            item.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
            item.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
            item.setOrder_qty_y_a(c.getString(c.getColumnIndex("order_qty_y_a")));
            item.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
            item.setDemand_qty_y_a_gr(c.getString(c.getColumnIndex("demand_qty_y_a_gr")));
            // TextUtils.isEmpty is true for both null and the empty string, so rows of either kind
            // are collected in temp while still being added to dStats below.
            if(TextUtils.isEmpty(item.getDemand_qty_y_a_gr())){
                temp.add(item);
            }
            //把创建的对象存入集合中
            dStats.add(item);
        }
        //关闭资源
        if (c!=null){
            c.close();
        }
        // Removes the collected rows and appends them again in their original relative order. For
        // example, cursor rows A with an empty value, B with 3 and C with null give dStats [A, B,
        // C] and temp [A, C]; removeAll leaves [B], and addAll yields [B, A, C].
        dStats.removeAll(temp);
        dStats.addAll(temp);
        return  dStats;
    }

    public void insert(MOrderFactPopItem item) {
        ContentValues values = getValues(item);
        // Adds one row on top of the existing ones, without clearing the table or using a
        // transaction.
        dao.insert(table,null,values);
    }

    public void delete(MOrderFactPopItem item) {
        // A row is removed only when y, w and fact_pop_name all match; String.valueOf turns a null
        // y or w into the text "null".
        dao.delete(table, "y=? and w=? and fact_pop_name=?", new String[]{String.valueOf(item.getY()),String.valueOf(item.getW()),item.getFact_pop_name()});
    }

    /**
     * Puts the same nine columns that insertList binds, keyed by name, for use by insert.
     */
    public ContentValues getValues(MOrderFactPopItem item) {
        //先创建values的对象
        ContentValues values = new ContentValues();
        //依次给values设值,就是,类别名-右面是内容
        values.put("y",item.getY());
        values.put("w",item.getW());
        values.put("fact_pop_name",item.getFact_pop_name());
        values.put("demand_qty",item.getDemand_qty());
        values.put("demand_qty_y_a",item.demand_qty_y_a);
        values.put("order_qty",item.getOrder_qty());
        values.put("order_qty_y_a",item.getOrder_qty_y_a());
        values.put("update_date",item.getUpdate_date());
        values.put("demand_qty_y_a_gr", item.getDemand_qty_y_a_gr());
        return values;
    }

}
