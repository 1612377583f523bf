/*
 * Stores rows of cig_code, cig_name and num in one table through the shared BaseDao. insertList
 * replaces the whole table in one transaction, and queryAll reads every row back as strings.
 * insert and delete change single rows through BaseDao's own open and close pairs, and getValues
 * maps an item to the same column names the other methods use.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.CigFilterItem;

import java.util.ArrayList;

public class CigFilterDao implements IDao<CigFilterItem> {
    private static String table = "ma_t_app_cig_filter";
    private BaseDao dao;

    public CigFilterDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<CigFilterItem> dStats) {
        // Every dao.open() call returns the shared handle, so the clear, the inserts and the
        // commit all run in this one transaction; a caught SQLException rolls back the clear too,
        // which leaves the old rows.
        dao.open().beginTransaction();
        try {
            // 先删除再插入
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            // Column indexes are looked up once and reused for every row in the loop.
            final int cigCodeColumn = ih.getColumnIndex("cig_code");
            final int cigNameColumn = ih.getColumnIndex("cig_name");
            final int numColumn = ih.getColumnIndex("num");

            for (int i = 0; i < dStats.size(); i++) {
                CigFilterItem item = dStats.get(i);
                ih.prepareForInsert();
                ih.bind(cigCodeColumn, item.getCig_code());
                ih.bind(cigNameColumn, item.getCig_name());
                ih.bind(numColumn, item.getNum());
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<CigFilterItem> queryAll() {
        ArrayList<CigFilterItem> dStats = new ArrayList<CigFilterItem>();
        // Null columns, selection and order mean all columns of all rows in SQLite's default
        // order; an empty table gives an empty list.
        Cursor cursor = dao.open().query(table, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            CigFilterItem item = new CigFilterItem();
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            dStats.add(item);
        }
        if (cursor != null) cursor.close();
        return dStats;
    }

    public void insert(CigFilterItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(CigFilterItem item) {
        // Removes every row with this cig_code, not only the first.
        dao.delete(table, "cig_code=?", new String[]{item.getCig_code()});
    }

    public ContentValues getValues(CigFilterItem item) {
        ContentValues values = new ContentValues();
        values.put("cig_code", item.getCig_code());
        values.put("cig_name", item.getCig_name());
        values.put("num", item.getNum());
        return values;
    }
}
