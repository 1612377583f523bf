/*
 * Copies MThinCigQtyReportItem objects to and from the ma_t_app_m_thin_cig_qty_report table
 * through BaseDao, using seven columns: y, m, cig_name, the three com_sal_qty_y_a columns and num.
 * insertList calls clearFeedTable and then bulk-inserts a batch in one transaction, queryAll reads
 * every row back as Strings, and insert and delete act on single items.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MThinCigQtyReportItem;

import java.util.ArrayList;

public class MThinCigQtyReportDao implements IDao<MThinCigQtyReportItem> {

    private static String table = "ma_t_app_m_thin_cig_qty_report";
    private BaseDao dao;

    public MThinCigQtyReportDao(Context context) {
        dao = BaseDao.initialize(context);
    }

    @Override
    public void insertList(ArrayList<MThinCigQtyReportItem> dStats) {
        // The transaction is begun before clearFeedTable and the inserts, and endTransaction in
        // finally commits only if setTransactionSuccessful was reached; otherwise the work is
        // rolled back.
        dao.open().beginTransaction();
        try {
            dao.clearFeedTable(table);

            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // Each column index is looked up once before the loop and reused for every row, so
            // each bind goes by index and not by its position.
            final int y = ih.getColumnIndex("y");
            final int m = ih.getColumnIndex("m");
            final int cig_name = ih.getColumnIndex("cig_name");
            final int com_sal_qty_y_a = ih.getColumnIndex("com_sal_qty_y_a");
            final int com_sal_qty_y_a_gq = ih.getColumnIndex("com_sal_qty_y_a_gq");
            final int com_sal_qty_y_a_gr = ih.getColumnIndex("com_sal_qty_y_a_gr");
            final int num = ih.getColumnIndex("num");

            // dStats must not be null; an empty list inserts nothing, yet the transaction is still
            // marked successful.
            for (int i = 0; i < dStats.size(); i++) {
                MThinCigQtyReportItem item = dStats.get(i);
                ih.prepareForInsert();
                ih.bind(y, item.getY());
                ih.bind(m, item.getM());
                ih.bind(cig_name, item.getCig_name());
                ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
                ih.bind(com_sal_qty_y_a_gq, item.getCom_sal_qty_y_a_gq());
                ih.bind(com_sal_qty_y_a_gr, item.getCom_sal_qty_y_a_gr());
                ih.bind(num, item.getNum());
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // Only android.database.SQLException is caught: it is printed, the success mark is
            // skipped, and the caller gets no error.
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<MThinCigQtyReportItem> queryAll() {
        ArrayList<MThinCigQtyReportItem> dStats = new ArrayList<>();
        // Reads all columns and all rows with no selection or ordering; every column, num
        // included, is read back as a String.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            MThinCigQtyReportItem item = new MThinCigQtyReportItem();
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

    public void insert(MThinCigQtyReportItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(MThinCigQtyReportItem item) {
        // Matches on y and cig_name only, so rows with y=A, m=1 and y=A, m=2 that share one
        // cig_name are both removed by a single call.
        dao.delete(table, "y=? and cig_name=?", new String[]{String.valueOf(item.getY()), item.getCig_name()});
    }

    /**
     * Puts the same seven columns that insertList binds, so rows from insert and insertList have
     * the same shape.
     */
    public ContentValues getValues(MThinCigQtyReportItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("y", item.getY());
        contentValues.put("m", item.getM());
        contentValues.put("cig_name", item.getCig_name());
        contentValues.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
        contentValues.put("com_sal_qty_y_a_gq", item.getCom_sal_qty_y_a_gq());
        contentValues.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
        contentValues.put("num", item.getNum());
        return contentValues;
    }

}
