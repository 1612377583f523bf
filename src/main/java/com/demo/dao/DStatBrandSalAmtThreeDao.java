/*
 * Maps the ma_t_d_stat_brand_sal_amt_three table to DStatBrandSalAmtThreeItem beans, eight columns
 * per row. insertList replaces the whole table inside one transaction, while insert and delete
 * change single rows; queryAll and queryAllByCigCode read rows back into new lists. Every method
 * uses the shared BaseDao helper, so the column names in the write, read and delete paths must
 * match the table and each other. delete picks rows by date and brand_name together, whereas the
 * filtered query picks them by cig_code.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStatBrandSalAmtThreeItem;

import java.util.ArrayList;

public class DStatBrandSalAmtThreeDao implements IDao<DStatBrandSalAmtThreeItem> {


    /**
     * Table name shared by all reads, writes and deletes.
     */
    private static String table = "ma_t_d_stat_brand_sal_amt_three";
    /**
     * Helper from BaseDao.initialize; open() supplies the database for transactions and queries.
     */
    private BaseDao dao;

    public DStatBrandSalAmtThreeDao(Context context) {
        this.dao = BaseDao.initialize(context);
    }

    /**
     * Clears the table and writes the list in one transaction. setTransactionSuccessful comes only
     * after every row executes, so an SQLException skips it and endTransaction leaves the clear
     * and any partial rows uncommitted. An empty list commits only the clear, leaving no rows.
     */
    @Override
    public void insertList(ArrayList<DStatBrandSalAmtThreeItem> dStats) {
        //开启事务
        dao.open().beginTransaction();
        try {
            //清空表的数据
            dao.clearFeedTable(table);
            // Indexes are found once so each row only needs binds and execute.
            DatabaseUtils.InsertHelper h = dao.getInsertHelper(table);
            final int y = h.getColumnIndex("y");
            final int m = h.getColumnIndex("m");
            final int date = h.getColumnIndex("date");
            final int cig_code = h.getColumnIndex("cig_code");
            final int brand_name = h.getColumnIndex("brand_name");
            final int com_sal_amt_y_a = h.getColumnIndex("com_sal_amt_y_a");
            final int update_date = h.getColumnIndex("update_date");
            final int num = h.getColumnIndex("num");

            for (int i = 0; i < dStats.size(); i++) {
                DStatBrandSalAmtThreeItem dStat = dStats.get(i);
                // Each row starts with prepareForInsert; execute writes the bound values.
                h.prepareForInsert();
                h.bind(y, dStat.getY());
                h.bind(m, dStat.getM());
                h.bind(date, dStat.getDate());
                h.bind(cig_code, dStat.getCig_code());
                h.bind(brand_name, dStat.getBrand_name());
                h.bind(com_sal_amt_y_a, dStat.getCom_sal_amt_y_a());
                h.bind(update_date, dStat.getUpdate_date());
                h.bind(num, dStat.getNum());
                h.execute();
            }
            //标记事务成功
            dao.open().setTransactionSuccessful();
        } catch (SQLException s) {
            // Errors are only printed, so the caller cannot see the failure, and the earlier rows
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
    public ArrayList<DStatBrandSalAmtThreeItem> queryAll() {
        ArrayList<DStatBrandSalAmtThreeItem> dStats = new ArrayList<DStatBrandSalAmtThreeItem>();
        // With no selection or order, every row and column is returned in SQLite's own order.
        Cursor cs = dao.open().query(table, null, null, null, null, null, null);
        //遍历游标找对应的字段值
        while (cs.moveToNext()) {
            DStatBrandSalAmtThreeItem dStat = new DStatBrandSalAmtThreeItem();
            // Each field is read as a string; column indexes are found by name on every row.
            dStat.setY(cs.getString(cs.getColumnIndex("y")));
            dStat.setM(cs.getString(cs.getColumnIndex("m")));
            dStat.setDate(cs.getString(cs.getColumnIndex("date")));
            dStat.setCig_code(cs.getString(cs.getColumnIndex("cig_code")));
            dStat.setBrand_name(cs.getString(cs.getColumnIndex("brand_name")));
            dStat.setCom_sal_amt_y_a(cs.getString(cs.getColumnIndex("com_sal_amt_y_a")));
            dStat.setUpdate_date(cs.getString(cs.getColumnIndex("update_date")));
            dStat.setNum(cs.getString(cs.getColumnIndex("num")));
            dStats.add(dStat);
        }
        //关闭游标
        if (cs != null) {
            cs.close();
        }
        return dStats;
    }

    /**
     * 按卷烟编码查询记录
     */
    public ArrayList<DStatBrandSalAmtThreeItem> queryAllByCigCode(String cig_code) {
        ArrayList<DStatBrandSalAmtThreeItem> dStats = new ArrayList<DStatBrandSalAmtThreeItem>();
        // The code is passed as a bind argument to the ? placeholder rather than written into the
        // SQL text; a code with no rows yields an empty list.
        Cursor cs = dao.open().query(table, null, "cig_code=?", new String[]{cig_code}, null, null, null);
        //遍历游标找对应的字段值
        while (cs.moveToNext()) {
            DStatBrandSalAmtThreeItem dStat = new DStatBrandSalAmtThreeItem();
            // Same string mapping as queryAll, so both queries build identical beans.
            dStat.setY(cs.getString(cs.getColumnIndex("y")));
            dStat.setM(cs.getString(cs.getColumnIndex("m")));
            dStat.setDate(cs.getString(cs.getColumnIndex("date")));
            dStat.setCig_code(cs.getString(cs.getColumnIndex("cig_code")));
            dStat.setBrand_name(cs.getString(cs.getColumnIndex("brand_name")));
            dStat.setCom_sal_amt_y_a(cs.getString(cs.getColumnIndex("com_sal_amt_y_a")));
            dStat.setUpdate_date(cs.getString(cs.getColumnIndex("update_date")));
            dStat.setNum(cs.getString(cs.getColumnIndex("num")));
            dStats.add(dStat);
        }
        //关闭游标
        if (cs != null) {
            cs.close();
        }
        return dStats;
    }

    public void insert(DStatBrandSalAmtThreeItem bc) {
        // Adds one row without clearing or deduplication, so repeated calls store repeated rows.
        dao.insert(table, null, getValues(bc));
    }

    /**
     * 按日期和品牌名删除记录
     *
     * @param bc
     */
    public void delete(DStatBrandSalAmtThreeItem bc) {
        // Removes every row whose date and brand_name both match, which may be none or several;
        // String.valueOf turns the date into the string argument the selection needs.
        dao.delete(table, "date=? and brand_name=?", new String[]{String.valueOf(bc.getDate()), bc.getBrand_name()});
    }

    /**
     * Keys match the eight columns bound in insertList, so single and bulk inserts fill the same
     * columns.
     */
    public ContentValues getValues(DStatBrandSalAmtThreeItem dStat) {
        ContentValues values = new ContentValues();
        values.put("y", dStat.getY());
        values.put("m", dStat.getM());
        values.put("date", dStat.getDate());
        values.put("cig_code", dStat.getCig_code());
        values.put("brand_name", dStat.getBrand_name());
        values.put("com_sal_amt_y_a", dStat.getCom_sal_amt_y_a());
        values.put("update_date", dStat.getUpdate_date());
        values.put("num", dStat.getNum());
        return values;
    }
}
