/*
 * Keeps rows of cig_code, cig_name, num and prov_code in one table through the shared BaseDao.
 * insertList swaps the whole table contents inside one transaction, and queryAll maps each row
 * back to an item with every field read as a string. insert and delete change single rows, with
 * BaseDao opening and closing around each, and getValues builds the column map that insert writes.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.CigFiveProvItem;

import java.util.ArrayList;

public class CigFiveProvDao implements IDao<CigFiveProvItem> {
    private static String table = "ma_t_app_cig_five_prov";
    private BaseDao dao;

    public CigFiveProvDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<CigFiveProvItem> dStats) {
        // Begins the transaction that the later dao.open() calls commit and end, since each of
        // those calls returns the same shared handle.
        dao.open().beginTransaction();
        try {
            // 先删除再插入
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            final int cigCodeColumn = ih.getColumnIndex("cig_code");
            final int cigNameColumn = ih.getColumnIndex("cig_name");
            final int numColumn = ih.getColumnIndex("num");
            final int provCodeColumn = ih.getColumnIndex("prov_code");

            for (int i = 0; i < dStats.size(); i++) {
                CigFiveProvItem item = dStats.get(i);
                ih.prepareForInsert();
                ih.bind(cigCodeColumn, item.getCig_code());
                ih.bind(cigNameColumn, item.getCig_name());
                ih.bind(numColumn, item.getNum());
                ih.bind(provCodeColumn, item.getProv_code());
                // Each execute inserts one row, so rows go in in list order, and an empty list
                // leaves the table cleared.
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<CigFiveProvItem> queryAll() {
        ArrayList<CigFiveProvItem> dStats = new ArrayList<CigFiveProvItem>();
        Cursor cursor = dao.open().query(table, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            CigFiveProvItem item = new CigFiveProvItem();
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            dStats.add(item);
        }
        if (cursor != null) cursor.close();
        return dStats;
    }

    public void insert(CigFiveProvItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(CigFiveProvItem item) {
        // Matches on cig_code only, so rows that share the code under different prov_code values
        // are all removed.
        dao.delete(table, "cig_code=?", new String[]{item.getCig_code()});
    }

    public ContentValues getValues(CigFiveProvItem item) {
        ContentValues values = new ContentValues();
        values.put("cig_code", item.getCig_code());
        values.put("cig_name", item.getCig_name());
        values.put("num", item.getNum());
        values.put("prov_code", item.getProv_code());
        return values;
    }
}
