/*
 * Keeps a local table of per-brand sales rows in step with DStatBrandSalQtyThreeItem beans.
 * insertList calls clearFeedTable and then batch-inserts the whole list through an InsertHelper
 * inside one transaction, while insert and delete change single rows through the shared BaseDao.
 * queryAll and queryAllByCigCode read rows back, copying all eight columns as strings into new
 * beans. getValues supplies the column-to-field mapping for single-row inserts, and it must stay
 * in line with the names used in insertList and the queries.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStatBrandSalQtyThreeItem;

import java.util.ArrayList;

public class DStatBrandSalQtyThreeDao implements IDao<DStatBrandSalQtyThreeItem>
{

    private BaseDao dao;
    /**
     * Table name used by every read and write below; the column names hard-coded in each method
     * must match this table's schema.
     */
    private static String table = "ma_t_d_stat_brand_sal_qty_three";

    public DStatBrandSalQtyThreeDao(Context context)
    {
        // The handle comes from BaseDao.initialize; insertList and the queries call dao.open()
        // each time they need the database, while insert and delete go through dao.insert and
        // dao.delete.
        dao = BaseDao.initialize(context);
    }

    /**
     * clearFeedTable and the whole batch run after beginTransaction, so they commit together only
     * if setTransactionSuccessful is reached. An SQLException is printed and swallowed, which
     * leaves the transaction unmarked, so endTransaction in the finally block does not commit it.
     * An empty list still commits the clearFeedTable call with no rows added.
     */
    @Override
    public void insertList(ArrayList<DStatBrandSalQtyThreeItem> dStats)
    {
        dao.open().beginTransaction();
        try {
            dao.clearFeedTable(table);
            // Column indexes are resolved once before the loop and reused for every row, so each
            // iteration only binds values and executes.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int yColumn =ih.getColumnIndex("y");
            final int mColumn =ih.getColumnIndex("m");
            final int dateColumn =ih.getColumnIndex("date");
            final int cigCodeColumn =ih.getColumnIndex("cig_code");
            final int brandNameColumn =ih.getColumnIndex("brand_name");
            final int comSalQtyYAColumn =ih.getColumnIndex("com_sal_qty_y_a");
            final int updateDateColumn =ih.getColumnIndex("update_date");
            final int numColumn =ih.getColumnIndex("num");

            DStatBrandSalQtyThreeItem item = null;
            for(int i = 0; i < dStats.size(); i++)
            {
                item = dStats.get(i);
                // prepareForInsert clears the previous row's bindings; without it values from the
                // last item could carry into this insert.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(dateColumn, item.getDate());
                ih.bind(cigCodeColumn, item.getCig_code());
                ih.bind(brandNameColumn, item.getBrand_name());
                ih.bind(comSalQtyYAColumn, item.getCom_sal_qty_y_a());
                ih.bind(updateDateColumn, item.getUpdate_date());
                ih.bind(numColumn, item.getNum());
                // Inserts the bound row; the row id that execute returns is not used.
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    /**
     * Returns every row with no filter or ordering, all columns read as strings; an empty table
     * yields an empty list rather than null.
     */
    public ArrayList<DStatBrandSalQtyThreeItem> queryAll()
    {
        ArrayList<DStatBrandSalQtyThreeItem> dStats = new ArrayList<DStatBrandSalQtyThreeItem>();
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext())
        {
            DStatBrandSalQtyThreeItem item = new DStatBrandSalQtyThreeItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setBrand_name(cursor.getString(cursor.getColumnIndex("brand_name")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            dStats.add(item);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Uses the same column mapping as queryAll, limited to rows whose cig_code equals cigCode,
     * which is bound through the ? placeholder rather than written into the SQL.
     */
    public ArrayList<DStatBrandSalQtyThreeItem> queryAllByCigCode(String cigCode)
    {
        ArrayList<DStatBrandSalQtyThreeItem> dStats = new ArrayList<DStatBrandSalQtyThreeItem>();
        Cursor cursor = dao.open().query(table, null, "cig_code=?", new String[]{cigCode}, null, null, null);
        while (cursor.moveToNext())
        {
            DStatBrandSalQtyThreeItem item = new DStatBrandSalQtyThreeItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            item.setBrand_name(cursor.getString(cursor.getColumnIndex("brand_name")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setNum(cursor.getString(cursor.getColumnIndex("num")));
            dStats.add(item);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Adds one row built by getValues without clearing the table first, unlike insertList.
     */
    public void insert(DStatBrandSalQtyThreeItem item)
    {
        dao.insert(table, null, getValues(item));
    }

    /**
     * Matches on date plus brand_name, not cig_code, so every row sharing both values is removed;
     * two rows with the same date and brand name but different cig codes are both deleted.
     */
    public void delete(DStatBrandSalQtyThreeItem item)
    {
        dao.delete(table, "date=? and brand_name=?", new String[]{String.valueOf(item.getDate()), item.getBrand_name()});
    }


    /**
     * Keys are the same column names that insertList binds and the queries read, so adding a
     * column means updating all of these methods.
     */
    public ContentValues getValues(DStatBrandSalQtyThreeItem item)
    {
        ContentValues values = new ContentValues();
        values.put("y",item.getY());
        values.put("m",item.getM());
        values.put("date",item.getDate());
        values.put("cig_code",item.getCig_code());
        values.put("brand_name",item.getBrand_name());
        values.put("com_sal_qty_y_a",item.getCom_sal_qty_y_a());
        values.put("update_date",item.getUpdate_date());
        values.put("num",item.getNum());
        return values;
    }
}
