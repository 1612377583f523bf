/*
 * Stores per-city statistics rows for DStatCityItem beans: year, month, date, city name and
 * province code, plus sales quantity, amount, unit structure and stock figures along with their
 * _gq and _gr variants. insertList calls clearFeedTable and then bulk-inserts a list through an
 * InsertHelper inside one transaction, and insert adds a single row built by getValues. queryAll
 * reads every row, while queryItemByProvCode reads the rows for one province code in an order
 * chosen by the caller. Both queries read the two year-on-year columns as floats and the rest as
 * strings.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.DStatCityItem;

import java.util.ArrayList;

public class DStatCityDao implements IDao<DStatCityItem>
{

    private BaseDao dao;
    /**
     * Table that every method here reads and writes; its column names are repeated in insertList,
     * both queries and getValues, and they must stay consistent.
     */
    private static String table = "d_stat_city";

    public DStatCityDao(Context context)
    {
        // Each method that queries or opens a transaction calls dao.open() rather than keeping its
        // own database object.
        dao = BaseDao.initialize(context);
    }

    /**
     * clearFeedTable and all inserts share one transaction that commits only if
     * setTransactionSuccessful is reached. An SQLException is printed and swallowed, which leaves
     * the transaction unmarked, so endTransaction in the finally block does not commit any of it.
     * An empty list still commits the clearFeedTable call.
     */
    @Override
    public void insertList(ArrayList<DStatCityItem> dStats)
    {
        dao.open().beginTransaction();
        try {
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // All seventeen column indexes are looked up once before the loop, so each row only
            // binds and executes.
            final int yColumn =ih.getColumnIndex("y");
            final int mColumn =ih.getColumnIndex("m");
            final int dateColumn =ih.getColumnIndex("date");
            final int cityNameColumn =ih.getColumnIndex("city_name");
            final int provCodeColumn =ih.getColumnIndex("prov_code");
            final int comSalQtyColumn =ih.getColumnIndex("com_sal_qty");
            final int comSalQtyYAColumn =ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalAmtColumn =ih.getColumnIndex("com_sal_amt");
            final int comSalAmtYAColumn =ih.getColumnIndex("com_sal_amt_y_a");
            final int unitStruColumn =ih.getColumnIndex("unit_stru");
            final int comStkQtyColumn =ih.getColumnIndex("com_stk_qty");
            final int comSalQtyYAGqColumn =ih.getColumnIndex("com_sal_qty_y_a_gq");
            final int comSalQtyYAGrColumn =ih.getColumnIndex("com_sal_qty_y_a_gr");
            final int comSalAmtYAGqColumn =ih.getColumnIndex("com_sal_amt_y_a_gq");
            final int comSalAmtYAGrColumn =ih.getColumnIndex("com_sal_amt_y_a_gr");
            final int unitStruGqColumn =ih.getColumnIndex("unit_stru_gq");
            final int unitStruGrColumn =ih.getColumnIndex("unit_stru_gr");

            DStatCityItem item = null;
            for(int i = 0; i < dStats.size(); i++)
            {
                item = dStats.get(i);
                // Clears the previous row's bindings so no value from the last item leaks into
                // this row.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(dateColumn, item.getDate());
                ih.bind(cityNameColumn, item.getCity_name());
                ih.bind(provCodeColumn, item.getProv_code());
                // The sales, stock and _gq/_gr figures are bound from public fields, while the
                // identifying columns go through getters. InsertHelper.bind has one overload per
                // value type, so each field's declared type decides which bind is called.
                ih.bind(comSalQtyColumn, item.com_sal_qty);
                ih.bind(comSalQtyYAColumn, item.com_sal_qty_y_a);
                ih.bind(comSalAmtColumn, item.com_sal_amt);
                ih.bind(comSalAmtYAColumn, item.com_sal_amt_y_a);
                ih.bind(unitStruColumn, item.getUnit_stru());
                ih.bind(comStkQtyColumn, item.com_stk_qty);
                ih.bind(comSalQtyYAGqColumn, item.com_sal_qty_y_a_gq);
                ih.bind(comSalQtyYAGrColumn, item.com_sal_qty_y_a_gr);
                ih.bind(comSalAmtYAGqColumn, item.com_sal_amt_y_a_gq);
                ih.bind(comSalAmtYAGrColumn, item.com_sal_amt_y_a_gr);
                ih.bind(unitStruGqColumn, item.unit_stru_gq);
                ih.bind(unitStruGrColumn, item.unit_stru_gr);
                ih.execute();
            }
            // Reached only when every row was inserted without an exception; this is what lets
            // endTransaction commit.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    /**
     * Returns every row with no filter or ordering; an empty table gives an empty list.
     */
    public ArrayList<DStatCityItem> queryAll()
    {
        ArrayList<DStatCityItem> dStats = new ArrayList<DStatCityItem>();
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext())
        {
            DStatCityItem item = new DStatCityItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            // These two year-on-year columns are read with getFloat while the others use
            // getString, so their setters take float values. The same split appears in
            // queryItemByProvCode.
            item.setCom_sal_qty_y_a(cursor.getFloat(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_y_a(cursor.getFloat(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
            item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_sal_amt_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gq")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setUnit_stru_gq(cursor.getString(cursor.getColumnIndex("unit_stru_gq")));
            item.setUnit_stru_gr(cursor.getString(cursor.getColumnIndex("unit_stru_gr")));
            dStats.add(item);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return dStats;
    }

    /**
     * provCode is bound through the ? placeholder, but orderby is passed as raw ORDER BY text, so
     * it must be a valid ordering expression such as "com_sal_qty_y_a desc". With null, the order
     * in which rows come back is not specified.
     */
    public ArrayList<DStatCityItem> queryItemByProvCode(String provCode,String orderby)
    {
        ArrayList<DStatCityItem> dStats = new ArrayList<DStatCityItem>();
        Cursor cursor = dao.open().query(table, null, "prov_code=?", new String[]{provCode}, null, null, orderby);
        // Prints the matched row count to standard output; this has no effect on the returned
        // list.
        System.out.println(cursor.getCount());
        while (cursor.moveToNext())
        {
            DStatCityItem item = new DStatCityItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_y_a(cursor.getFloat(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_y_a(cursor.getFloat(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
            item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_sal_amt_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gq")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setUnit_stru_gq(cursor.getString(cursor.getColumnIndex("unit_stru_gq")));
            item.setUnit_stru_gr(cursor.getString(cursor.getColumnIndex("unit_stru_gr")));
            dStats.add(item);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return dStats;
    }

    /**
     * Adds one row built by getValues without clearing the table, unlike insertList.
     */
    public void insert(DStatCityItem item)
    {
        dao.insert(table, null, getValues(item));
    }

    /**
     * com_sal_amt is taken from the field directly while the other values use getters.
     * ContentValues.put picks its overload by static type, so float getters are stored as floats
     * and string getters as strings, under the same column names that insertList binds.
     */
    public ContentValues getValues(DStatCityItem item)
    {
        ContentValues values = new ContentValues();
        values.put("y",item.getY());
        values.put("m",item.getM());
        values.put("date",item.getDate());
        values.put("city_name",item.getCity_name());
        values.put("prov_code",item.getProv_code());
        values.put("com_sal_qty",item.getCom_sal_qty());
        values.put("com_sal_qty_y_a",item.getCom_sal_qty_y_a());
        values.put("com_sal_amt",item.com_sal_amt);
        values.put("com_sal_amt_y_a",item.getCom_sal_amt_y_a());
        values.put("unit_stru",item.getUnit_stru());
        values.put("com_stk_qty",item.getCom_stk_qty());
        values.put("com_sal_qty_y_a_gq",item.getCom_sal_qty_y_a_gq());
        values.put("com_sal_qty_y_a_gr",item.getCom_sal_qty_y_a_gr());
        values.put("com_sal_amt_y_a_gq",item.getCom_sal_amt_y_a_gq());
        values.put("com_sal_amt_y_a_gr",item.getCom_sal_amt_y_a_gr());
        values.put("unit_stru_gq",item.getUnit_stru_gq());
        values.put("unit_stru_gr",item.getUnit_stru_gr());
        return values;
    }
}
