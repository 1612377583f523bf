/*
 * Mirrors the amount report DAO for a quantity report table, storing MMainCigQtyReportItem rows
 * with y, m, cig_name, the three com_sal_qty_y_a columns and num. insertList clears and refills
 * the table in one transaction, queryAll turns every stored row back into a new item, and insert,
 * delete and getValues work on single items. All methods share the BaseDao fetched in the
 * constructor and name their columns as literal strings.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MMainCigQtyReportItem;

import java.util.ArrayList;

public class MMainCigQtyReportDao implements IDao<MMainCigQtyReportItem> {
    private static String table = "ma_t_app_m_main_cig_qty_report";
    private BaseDao dao;

    public MMainCigQtyReportDao(Context context) {
        // The returned BaseDao is the only database handle this class holds.
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MMainCigQtyReportItem> dStats) {
        //开始事务
        dao.open().beginTransaction();
        try {
            //清空表
            dao.clearFeedTable( table );
            // Indexes for the seven columns are resolved once here and reused for each row in the
            // loop.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper( table );
            int yColumn = ih.getColumnIndex("y");
            int mColumn = ih.getColumnIndex("m");
            int cig_nameColumn = ih.getColumnIndex("cig_name");
            int com_sal_qty_y_aColumn = ih.getColumnIndex("com_sal_qty_y_a");
            int com_sal_qty_y_a_gqColumn = ih.getColumnIndex("com_sal_qty_y_a_gq");
            int com_sal_qty_y_a_grColumn = ih.getColumnIndex("com_sal_qty_y_a_gr");
            int numColumn = ih.getColumnIndex("num");

            // With an empty list the loop does nothing and the transaction is still marked
            // successful.
            for(int i = 0;i<dStats.size();i++){
                MMainCigQtyReportItem item = dStats.get(i);
                // Each row needs prepareForInsert before its binds so that it gets a fresh set of
                // bound values.
                ih.prepareForInsert();
                ih.bind(yColumn,item.getY());
                ih.bind(mColumn,item.getM());
                ih.bind(cig_nameColumn,item.getCig_name());
                ih.bind(com_sal_qty_y_aColumn,item.getCom_sal_qty_y_a());
                ih.bind(com_sal_qty_y_a_gqColumn,item.getCom_sal_qty_y_a_gq());
                ih.bind(com_sal_qty_y_a_grColumn,item.getCom_sal_qty_y_a_gr());
                ih.bind(numColumn,item.getNum());
                ih.execute();
            }
            //完成事务,提交事务
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is only printed; insertList returns normally, so callers cannot tell a
            // rolled-back load from a stored one.
            e.printStackTrace();
        } finally {
            //结束事务
            dao.open().endTransaction();
        }
    }

    public ArrayList<MMainCigQtyReportItem> queryAll() {
        //创建用来保存数据的集合
        ArrayList<MMainCigQtyReportItem> dStats = new ArrayList<>();

        //全查询(cursor就是手指位置,默认位置就是第一行数据之前)
        Cursor c = dao.open().query(table, null, null, null, null, null, null);
        //通过移动手指位置,把数据取出来
        while (c.moveToNext()){
            //创建保存数据的对象
            MMainCigQtyReportItem item = new MMainCigQtyReportItem();
            // getString returns every column as text; getColumnIndex is called again for each row
            // rather than once.
            item.setY(c.getString(c.getColumnIndex("y")));
            item.setM(c.getString(c.getColumnIndex("m")));
            item.setCig_name(c.getString(c.getColumnIndex("cig_name")));
            item.setCom_sal_qty_y_a(c.getString(c.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_gq(c.getString(c.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_gr(c.getString(c.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setNum(c.getString(c.getColumnIndex("num")));
            //把创建的对象存入集合中
            dStats.add(item);
        }
        //关闭资源
        if (c!=null){
            c.close();
        }
        // Row order is whatever the unordered query returns; with no rows the result is an empty
        // list.
        return  dStats;
    }

    public void insert(MMainCigQtyReportItem item) {
        ContentValues values = getValues(item);
        // Inserts a single row alongside the existing ones, without clearing the table and without
        // an explicit transaction.
        dao.insert(table,null,values);
    }

    public void delete(MMainCigQtyReportItem item) {
        // The filter uses y and cig_name, not m, so one call deletes that name's rows for every
        // month of the year.
        dao.delete(table, "y=? and cig_name=?", new String[]{String.valueOf(item.getY()),item.getCig_name()});
    }

    /**
     * Produces the same seven name-to-value pairs that insertList binds, for use by insert.
     */
    public ContentValues getValues(MMainCigQtyReportItem item) {
        //先创建values的对象
        ContentValues values = new ContentValues();
        //依次给values设值,就是,类别名-右面是内容
        values.put("y",item.getY());
        values.put("m",item.getM());
        values.put("cig_name",item.getCig_name());
        values.put("com_sal_qty_y_a",item.getCom_sal_qty_y_a());
        values.put("com_sal_qty_y_a_gq",item.getCom_sal_qty_y_a_gq());
        values.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
        values.put("num",item.getNum());
        return values;
    }

}
