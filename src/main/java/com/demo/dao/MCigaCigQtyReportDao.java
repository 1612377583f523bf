/*
 * Stores and reads rows of the ma_t_app_m_ciga_cig_qty_report table, whose seven columns map to
 * string fields of MCigaCigQtyReportItem. insertList reloads the table from a list in one
 * transaction, insert adds one row built by getValues, delete removes rows by year and name, and
 * queryAll returns every row. All access goes through the BaseDao obtained in the constructor.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MCigaCigQtyReportItem;

import java.util.ArrayList;

public class MCigaCigQtyReportDao implements IDao<MCigaCigQtyReportItem>{

    /**
     * Table name shared by every method of this class.
     */
    private static String table = "ma_t_app_m_ciga_cig_qty_report";

    /**
     * Database helper set in the constructor; each method calls open() on it to reach the
     * database.
     */
    private BaseDao dao;
    public MCigaCigQtyReportDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    /**
     * Clears the table and inserts each item as one row, all inside a single transaction. The
     * transaction is marked successful only once the loop completes; if an SQLException is thrown,
     * it is printed and the endTransaction in finally rolls back the database work. An empty list
     * still clears the table and commits.
     */
    @Override
    public void insertList(ArrayList<MCigaCigQtyReportItem> dStats){
        dao.open().beginTransaction();
        try{
            dao.clearFeedTable(table);
            // The seven column indexes are resolved once, before any row is bound; an unknown name
            // makes getColumnIndex throw before the loop starts.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int yColumn = ih.getColumnIndex("y");
            final int mColumn = ih.getColumnIndex("m");
            final int cigNameColumn = ih.getColumnIndex("cig_name");
            final int comSalQtyYAColumn = ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalQtyYAGqColumn = ih.getColumnIndex("com_sal_qty_y_a_gq");
            final int comSalQtyYAGrColumn = ih.getColumnIndex("com_sal_qty_y_a_gr");
            final int numColumn = ih.getColumnIndex("num");
            for (int i = 0; i < dStats.size(); i++){
                MCigaCigQtyReportItem item = dStats.get(i);
                // prepareForInsert resets the bindings, so each row starts with no values left
                // over from the previous item.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(cigNameColumn, item.getCig_name());
                ih.bind(comSalQtyYAColumn, item.getCom_sal_qty_y_a());
                ih.bind(comSalQtyYAGqColumn, item.getCom_sal_qty_y_a_gq());
                ih.bind(comSalQtyYAGrColumn, item.getCom_sal_qty_y_a_gr());
                ih.bind(numColumn, item.getNum());
                ih.execute();
            }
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
    public ArrayList<MCigaCigQtyReportItem> queryAll() {
        // Returns every row in SQLite's default order, or an empty list for an empty table.
        // Columns are found by name, so a renamed column must change here and in getValues
        // together.
        ArrayList<MCigaCigQtyReportItem> dStats = new ArrayList<MCigaCigQtyReportItem>();
        Cursor cursor = dao.open().query(table, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            MCigaCigQtyReportItem item = new MCigaCigQtyReportItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            dStats.add(item);
        }

        if (cursor != null) {
            cursor.close();
        }

        return dStats;
    }

    /**
     * 插入单个
     */
    public void insert(MCigaCigQtyReportItem item) {
        // Appends a single row without a transaction and without clearing the table.
        dao.insert(table, null, getValues(item));
    }

    /**
     *  删除特定的 报表
     */
    public void delete(MCigaCigQtyReportItem item) {
        // The filter uses y and cig_name but not m, so rows for every month of that year with the
        // same cig_name are deleted together, whatever month the item holds.
        dao.delete(table, "y=? and cig_name=?", new String[]{String.valueOf(item.getY()), item.getCig_name()});
    }

    /**
     * Builds the insert map using the seven column names that queryAll reads back.
     */
    public ContentValues getValues(MCigaCigQtyReportItem item) {
        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("cig_name", item.getCig_name());
        values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        values.put("com_sal_qty_y_a_gq", item.getCom_sal_qty_y_a_gq());
        values.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
        values.put("num", item.getNum());
        return values;
    }



}
