/*
 * Keeps rows of cig_code, com_sal_qty_y_a and com_sal_qty_y_a_prop in one table through the shared
 * BaseDao. insertList replaces the table in one transaction, queryAll returns every row, and
 * queryByCigCode looks up one row by its code. insert and delete change single rows, and getValues
 * supplies the column map that insert writes.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.CigFiveProvSumItem;

import java.util.ArrayList;

public class CigFiveProvSumDao implements IDao<CigFiveProvSumItem> {
    private static String table = "ma_t_app_cig_five_prov_sum";
    private BaseDao dao;

    public CigFiveProvSumDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<CigFiveProvSumItem> dStats) {
        // Every dao.open() returns the shared handle, so this begin, the commit below and the end
        // in finally all belong to one transaction.
        dao.open().beginTransaction();
        try {
            // 先删除再插入
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int cigCodeColumn = ih.getColumnIndex("cig_code");
            final int comSalQtyYAColumn = ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalQtyYAPropColumn = ih.getColumnIndex("com_sal_qty_y_a_prop");

            for (int i = 0; i < dStats.size(); i++) {
                CigFiveProvSumItem item = dStats.get(i);
                ih.prepareForInsert();
                ih.bind(cigCodeColumn, item.getCig_code());
                ih.bind(comSalQtyYAColumn, item.getCom_sal_qty_y_a());
                ih.bind(comSalQtyYAPropColumn, item.getCom_sal_qty_y_a_prop());
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<CigFiveProvSumItem> queryAll() {
        ArrayList<CigFiveProvSumItem> dStats = new ArrayList<CigFiveProvSumItem>();
        // Reads all columns of all rows in no set order, and each column is read with getString
        // whatever its stored type.
        Cursor cursor = dao.open().query(table, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            CigFiveProvSumItem item = new CigFiveProvSumItem();
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_prop")));

            dStats.add(item);
        }
        if (cursor != null) cursor.close();
        return dStats;
    }

    /**
     * 根据卷烟编码查询
     *
     * @param cigCode 卷烟编码
     * @return 查到的记录，没有则为 null
     */
    public CigFiveProvSumItem queryByCigCode(String cigCode) {
        CigFiveProvSumItem item = null;
        // The code goes in as a bound argument to cig_code=? rather than being built into the SQL
        // text.
        Cursor cursor = dao.open().query(table, null, "cig_code=?", new String[]{cigCode},
                null, null, null);
        // moveToNext on a fresh cursor moves to the first row, so when codes are duplicated only
        // the first row returned is used.
        if (cursor.moveToNext()) {
            item = new CigFiveProvSumItem();
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_qty_y_a_prop(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_prop")));
        }
        if (cursor != null) cursor.close();
        return item;
    }

    public void insert(CigFiveProvSumItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(CigFiveProvSumItem item) {
        // Deletes every row with that cig_code.
        dao.delete(table, "cig_code=?", new String[]{item.getCig_code()});
    }

    public ContentValues getValues(CigFiveProvSumItem item) {
        ContentValues values = new ContentValues();
        values.put("cig_code", item.getCig_code());
        values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        values.put("com_sal_qty_y_a_prop", item.getCom_sal_qty_y_a_prop());
        return values;
    }
}
