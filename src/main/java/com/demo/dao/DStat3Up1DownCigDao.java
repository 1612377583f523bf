/*
 * Writes and reads the d_stat_3_up_1_down_cig table as DStat3Up1DownCigItem beans with eight
 * columns each. insertList replaces every row in a single transaction, insert adds one row from
 * getValues, and queryAll returns all rows as a new list. All database work passes through one
 * shared BaseDao helper, and the column names in the write and read paths must stay identical.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStat3Up1DownCigItem;

import java.util.ArrayList;

public class DStat3Up1DownCigDao implements IDao<DStat3Up1DownCigItem> {

    /**
     * Table name that every method here reads or writes.
     */
    private static String table = "d_stat_3_up_1_down_cig";
    /**
     * Shared helper from BaseDao.initialize; open() returns the database for transactions and
     * queries.
     */
    private BaseDao dao;

    public DStat3Up1DownCigDao(Context context) {
        this.dao = BaseDao.initialize(context);
    }

    /**
     * Swaps the table's rows for the given list within one transaction. Only when every insert has
     * executed is setTransactionSuccessful called; an SQLException skips it, and endTransaction
     * then commits neither the clear nor any rows written so far. With an empty list only the
     * clear is committed.
     */
    @Override
    public void insertList(ArrayList<DStat3Up1DownCigItem> dStats) {
        //开启事务
        dao.open().beginTransaction();
        try {
            //清空表的数据
            dao.clearFeedTable(table);
            // Column indexes are computed once so each loop pass only binds and executes.
            DatabaseUtils.InsertHelper h = dao.getInsertHelper(table);
            final int y = h.getColumnIndex("y");
            final int m = h.getColumnIndex("m");
            final int cig_name = h.getColumnIndex("cig_name");
            final int com_sal_qty_y_a_gr = h.getColumnIndex("com_sal_qty_y_a_gr");
            final int com_sal_amt_y_a_gr = h.getColumnIndex("com_sal_amt_y_a_gr");
            final int unit_stru_gr = h.getColumnIndex("unit_stru_gr");
            final int com_stk_qty_gr = h.getColumnIndex("com_stk_qty_gr");
            final int ic_stk_qty_gr = h.getColumnIndex("ic_stk_qty_gr");
            for (int i = 0; i < dStats.size(); i++) {
                DStat3Up1DownCigItem dStat = dStats.get(i);
                // prepareForInsert opens each row; the binds follow and execute writes it.
                h.prepareForInsert();
                h.bind(y, dStat.getY());
                h.bind(m, dStat.getM());
                h.bind(cig_name, dStat.getCig_name());
                h.bind(com_sal_qty_y_a_gr, dStat.getCom_sal_qty_y_a_gr());
                h.bind(com_sal_amt_y_a_gr, dStat.getCom_sal_amt_y_a_gr());
                h.bind(unit_stru_gr, dStat.getUnit_stru_gr());
                h.bind(com_stk_qty_gr, dStat.getCom_stk_qty_gr());
                h.bind(ic_stk_qty_gr, dStat.getIc_stk_qty_gr());
                h.execute();
            }
            //标记事务成功
            dao.open().setTransactionSuccessful();
        } catch (SQLException s) {
            // Failure is only printed; the caller sees a normal return and the previous rows
            // remain.
            s.printStackTrace();
        } finally {
            //结束事务
            dao.open().endTransaction();
        }
    }

    /**
     * 查询所有记录
     */
    public ArrayList<DStat3Up1DownCigItem> queryAll() {
        ArrayList<DStat3Up1DownCigItem> dStats = new ArrayList<DStat3Up1DownCigItem>();
        // No columns, selection or ordering given, so every row and column comes back in SQLite's
        // own order.
        Cursor cs = dao.open().query(table, null, null, null, null, null, null);
        //遍历游标找对应的字段值
        while (cs.moveToNext()) {
            DStat3Up1DownCigItem dStat = new DStat3Up1DownCigItem();
            // Every field is read as a string, with the column index looked up by name per row.
            dStat.setY(cs.getString(cs.getColumnIndex("y")));
            dStat.setM(cs.getString(cs.getColumnIndex("m")));
            dStat.setCig_name(cs.getString(cs.getColumnIndex("cig_name")));
            dStat.setCom_sal_qty_y_a_gr(cs.getString(cs.getColumnIndex("com_sal_qty_y_a_gr")));
            dStat.setCom_sal_amt_y_a_gr(cs.getString(cs.getColumnIndex("com_sal_amt_y_a_gr")));
            dStat.setUnit_stru_gr(cs.getString(cs.getColumnIndex("unit_stru_gr")));
            dStat.setUnit_stru_gr(cs.getString(cs.getColumnIndex("unit_stru_gr")));
            dStat.setCom_stk_qty_gr(cs.getString(cs.getColumnIndex("com_stk_qty_gr")));
            dStat.setIc_stk_qty_gr(cs.getString(cs.getColumnIndex("ic_stk_qty_gr")));
            dStats.add(dStat);
        }
        //关闭游标
        if (cs != null) {
            cs.close();
        }
        return dStats;
    }

    public void insert(DStat3Up1DownCigItem dStat) {
        // Adds exactly one row; nothing is cleared first, so the same data can be stored twice.
        dao.insert(table, null, getValues(dStat));
    }

    /**
     * Same eight column names as insertList binds, keeping single and bulk inserts consistent.
     */
    public ContentValues getValues(DStat3Up1DownCigItem dStat) {
        ContentValues values = new ContentValues();
        values.put("y", dStat.getY());
        values.put("m", dStat.getM());
        values.put("cig_name", dStat.getCig_name());
        values.put("com_sal_qty_y_a_gr", dStat.getCom_sal_qty_y_a_gr());
        values.put("com_sal_amt_y_a_gr", dStat.getCom_sal_amt_y_a_gr());
        values.put("unit_stru_gr", dStat.getUnit_stru_gr());
        values.put("com_stk_qty_gr", dStat.getCom_stk_qty_gr());
        values.put("ic_stk_qty_gr", dStat.getIc_stk_qty_gr());
        return values;
    }

}
