/*
 * Keeps city rows (city_code, city_name, prov_code, num) in one table through the shared BaseDao.
 * insertList replaces the table contents in one transaction, queryAll returns every city, and
 * queryAllByProvCode returns those whose prov_code matches. insert adds one row built by
 * getValues.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.CityItem;

import java.util.ArrayList;

public class CityDao implements IDao<CityItem> {
    private static String table = "MA_T_CITY_ORG";
    private BaseDao dao;

    public CityDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<CityItem> dStats) {
        // Starts the transaction on the shared handle; setTransactionSuccessful and endTransaction
        // below also go through dao.open() and reach the same handle.
        dao.open().beginTransaction();
        try {
            // This runs inside the transaction, so a caught SQLException undoes the delete and the
            // id reset along with any partial inserts.
            dao.clearFeedTable(table);

            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            // Each index is looked up once before the loop, and each local name matches the column
            // it indexes.
            final int city_code = ih.getColumnIndex("city_code");
            final int city_name = ih.getColumnIndex("city_name");
            final int prov_code = ih.getColumnIndex("prov_code");
            final int num = ih.getColumnIndex("num");

            for (int i = 0; i < dStats.size(); i++) {
                CityItem item = dStats.get(i);
                ih.prepareForInsert();
                ih.bind(city_code, item.getCity_code());
                ih.bind(city_name, item.getCity_name());
                ih.bind(prov_code, item.getProv_code());
                ih.bind(num, item.getNum());
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<CityItem> queryAll() {
        ArrayList<CityItem> dStats = new ArrayList<CityItem>();
        // An empty table yields an empty list, not null.
        Cursor cursor = dao.open().query(table, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            CityItem item = new CityItem();
            item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
            item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            dStats.add(item);
        }
        if (cursor != null) cursor.close();
        return dStats;
    }

    /**
     * 根据省级编码查询市级
     *
     * @param provCode 省级编码
     * @return 该省下的市级列表
     */
    public ArrayList<CityItem> queryAllByProvCode(String provCode) {
        ArrayList<CityItem> dStats = new ArrayList<CityItem>();
        // provCode is bound to prov_code=? as an exact string match, so an unknown code matches no
        // rows and the list comes back empty.
        Cursor cursor = dao.open().query(table, null, "prov_code=?", new String[]{provCode},
                null, null, null);
        // Each matching row is read with getString into a new CityItem, in the order the cursor
        // returns them.
        while (cursor.moveToNext()) {
            CityItem item = new CityItem();
            item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
            item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            dStats.add(item);
        }
        if (cursor != null) cursor.close();
        return dStats;
    }

    public void insert(CityItem item) {
        dao.insert(table, null, getValues(item));
    }

    public ContentValues getValues(CityItem item) {
        ContentValues values = new ContentValues();
        values.put("city_code", item.getCity_code());
        values.put("city_name", item.getCity_name());
        values.put("prov_code", item.getProv_code());
        values.put("num", item.getNum());
        return values;
    }
}
