/*
 * Keeps rows of y, m, cig_name and five _gr columns in one table through the shared BaseDao.
 * insertList replaces the table contents in one transaction, and queryAll reads every row back
 * into items, with each column read as a string. insert adds a single row from the getValues
 * column map.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStat2Down1UpCigItem;

import java.util.ArrayList;

public class DStat2Down1UpCigDao implements IDao<DStat2Down1UpCigItem> {
    private static String table = "d_stat_2_down_1_up_cig";
    private BaseDao dao;

    public DStat2Down1UpCigDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<DStat2Down1UpCigItem> dStats) {
        // The begin here and the commit and end below all go through dao.open(), which returns the
        // shared handle, so they act on one transaction.
        dao.open().beginTransaction();
        try {
            // 先删除再插入
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            // All eight column indexes are resolved once before the loop and reused for each row.
            final int yColumn = ih.getColumnIndex("y");
            final int mColumn = ih.getColumnIndex("m");
            final int cigNameColumn = ih.getColumnIndex("cig_name");
            final int comSalQtyYAGrColumn = ih.getColumnIndex("com_sal_qty_y_a_gr");
            final int comSalAmtYaGrColumn = ih.getColumnIndex("com_sal_amt_y_a_gr");
            final int unitStruGrColumn = ih.getColumnIndex("unit_stru_gr");
            final int comStkQtyGrColumn = ih.getColumnIndex("com_stk_qty_gr");
            final int icStkQtyGrColumn = ih.getColumnIndex("ic_stk_qty_gr");

            for (int i = 0; i < dStats.size(); i++) {
                DStat2Down1UpCigItem item = dStats.get(i);
                // prepareForInsert starts a fresh row, so values bound for the previous item do
                // not carry over.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(cigNameColumn, item.getCig_name());
                ih.bind(comSalQtyYAGrColumn, item.getCom_sal_qty_y_a_gr());
                ih.bind(comSalAmtYaGrColumn, item.getCom_sal_amt_y_a_gr());
                ih.bind(unitStruGrColumn, item.getUnit_stru_gr());
                ih.bind(comStkQtyGrColumn, item.getCom_stk_qty_gr());
                ih.bind(icStkQtyGrColumn, item.getIc_stk_qty_gr());
                // Inserts one row per item, in list order; an empty list commits an empty table.
                ih.execute();
            }
            // Reached only if every row was inserted without throwing.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<DStat2Down1UpCigItem> queryAll() {
        ArrayList<DStat2Down1UpCigItem> dStats = new ArrayList<DStat2Down1UpCigItem>();
        // Reads all rows in no set order; an empty table gives an empty list.
        Cursor cursor = dao.open().query(table, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            DStat2Down1UpCigItem item = new DStat2Down1UpCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setUnit_stru_gr(cursor.getString(cursor.getColumnIndex("unit_stru_gr")));
            item.setUnit_stru_gr(cursor.getString(cursor.getColumnIndex("unit_stru_gr")));
            item.setCom_stk_qty_gr(cursor.getString(cursor.getColumnIndex("com_stk_qty_gr")));
            item.setIc_stk_qty_gr(cursor.getString(cursor.getColumnIndex("ic_stk_qty_gr")));

            dStats.add(item);
        }
        if (cursor != null) cursor.close();
        return dStats;
    }


    public void insert(DStat2Down1UpCigItem item) {
        dao.insert(table, null, getValues(item));
    }

    public ContentValues getValues(DStat2Down1UpCigItem item) {
        ContentValues values = new ContentValues();
        // These keys match the column names used by insertList and queryAll, so insert writes the
        // same columns.
        values.put("y", item.getY());
        values.put("m", item.getM());
        values.put("cig_name", item.getCig_name());
        values.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
        values.put("com_sal_amt_y_a_gr", item.getCom_sal_amt_y_a_gr());
        values.put("unit_stru_gr", item.getUnit_stru_gr());
        values.put("com_stk_qty_gr", item.getCom_stk_qty_gr());
        values.put("ic_stk_qty_gr", item.getIc_stk_qty_gr());
        return values;
    }
}
