/*
 * Maps WTrueImpoCaseSourceItem objects to and from rows of one SQLite table, reaching the database
 * through the BaseDao obtained in the constructor. insertList replaces the whole table inside one
 * transaction, insert and delete touch single rows, and the two query methods read every row back
 * with all columns as strings. The column names are spelled out separately in insertList,
 * getValues and both queries, so they must stay identical in all four places.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.WTrueImpoCaseSourceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按周同比货源变化 数据操作
 *
 */
public class WTrueImpoCaseSourceDao implements IDao<WTrueImpoCaseSourceItem> {
    // 按周同比货源变化 表
    private static String table = "ma_t_app_w_true_impo_case_source";

    /**
     * Obtained once in the constructor and kept; every method reaches the database through
     * dao.open() before each operation.
     */
    private BaseDao dao;

    public WTrueImpoCaseSourceDao(Context context) {
        this.dao = BaseDao.initialize(context);
    }


    @Override
    public void insertList(ArrayList<WTrueImpoCaseSourceItem> dStats) {
        // The clear and all inserts share one transaction, so a failure part way rolls back to the
        // previous table contents instead of leaving it emptied or half filled.
        dao.open().beginTransaction();
        try {

            // Every call replaces the table: existing rows are removed before the new list is
            // written, so an empty list leaves the table empty.
            dao.clearFeedTable(table);

            // Column indexes are looked up once here and reused for every row, instead of a name
            // lookup per insert.
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            final int yColumn = ih.getColumnIndex("y");
            final int wColumn = ih.getColumnIndex("w");
            final int provCodeColumn = ih.getColumnIndex("prov_code");
            final int caseQtyYAColumn = ih.getColumnIndex("case_qty_y_a");
            final int caseValueYAColumn = ih.getColumnIndex("case_value_y_a");
            final int caseCigQtyYAColumn = ih.getColumnIndex("case_cig_qty_y_a");
            final int caseQtyYALColumn = ih.getColumnIndex("case_qty_y_a_l");
            final int caseValueYALColumn = ih.getColumnIndex("case_value_y_a_l");
            final int caseCigQtyYALColumn = ih.getColumnIndex("case_cig_qty_y_a_l");

            final int updateDateColumn = ih.getColumnIndex("update_date");
            final int caseCigQtyYAGqColumn = ih.getColumnIndex("case_cig_qty_y_a_gq");


            for (int i = 0; i < dStats.size(); i++) {
                WTrueImpoCaseSourceItem item = dStats.get(i);

                // Must come before the bind calls of each row so the helper is ready for a new
                // insert.
                ih.prepareForInsert();

                ih.bind(yColumn, item.getY());
                ih.bind(wColumn, item.getW());
                ih.bind(provCodeColumn, item.getProv_code());
                ih.bind(caseQtyYAColumn, item.getCase_qty_y_a());
                ih.bind(caseValueYAColumn, item.getCase_value_y_a());
                ih.bind(caseCigQtyYAColumn, item.case_cig_qty_y_a);
                ih.bind(caseQtyYALColumn, item.getCase_qty_y_a_l());
                ih.bind(caseValueYALColumn, item.getCase_value_y_a_l());
                ih.bind(caseCigQtyYALColumn, item.getCase_cig_qty_y_a_l());
                ih.bind(updateDateColumn, item.getUpdate_date());
                ih.bind(caseCigQtyYAGqColumn, item.getCase_cig_qty_y_a_gq());


                ih.execute();
            }

            // Reached only when every insert ran without a SQLException; without this mark,
            // endTransaction rolls the clear and the inserts back.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {

            // android.database.SQLException is unchecked and is only printed here, so callers get
            // a normal return even when the write was rolled back.
            e.printStackTrace();
        } finally {

            // Runs on every path, including exceptions other than SQLException, which propagate
            // after the rollback.
            dao.open().endTransaction();
        }
    }

    public ArrayList<WTrueImpoCaseSourceItem> queryAll() {
        ArrayList<WTrueImpoCaseSourceItem> dStats = new ArrayList<WTrueImpoCaseSourceItem>();
        // No selection and no ordering clause, so rows come back in whatever order SQLite returns
        // them.
        Cursor cursor = dao.open().query(table, null, null, null, null, null,
                null);
        while (cursor.moveToNext()) {
            WTrueImpoCaseSourceItem item = new WTrueImpoCaseSourceItem();
            // Each value is read as a string by column name; a SQL NULL comes back as null from
            // getString.
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setW(cursor.getString(cursor.getColumnIndex("w")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCase_qty_y_a(cursor.getString(cursor.getColumnIndex("case_qty_y_a")));
            item.setCase_value_y_a(cursor.getString(cursor.getColumnIndex("case_value_y_a")));
            item.setCase_cig_qty_y_a(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a")));
            item.setCase_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_qty_y_a_l")));
            item.setCase_value_y_a_l(cursor.getString(cursor.getColumnIndex("case_value_y_a_l")));
            item.setCase_cig_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_l")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCase_cig_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_gq")));


            dStats.add(item);

        }

        if (cursor != null) {
            cursor.close();
        }
        return dStats;

    }


    /**
     * 按case_cig_qty_y_a_gq降序查询，gq为空的放到最后
     *
     * @return
     */
    public ArrayList<WTrueImpoCaseSourceItem> queryAllOrderByCaseCigQtyYAGq() {
        ArrayList<WTrueImpoCaseSourceItem> dStats = new ArrayList<WTrueImpoCaseSourceItem>();
        // SQLite orders by the stored value here; the loop below then moves rows whose gq is null
        // or empty behind all others.
        Cursor cursor = dao.open().query(table, null, null, null, null, null,
                "case_cig_qty_y_a_gq desc");
        List<WTrueImpoCaseSourceItem> removeItems = new ArrayList<WTrueImpoCaseSourceItem>();
        while (cursor.moveToNext()) {
            WTrueImpoCaseSourceItem item = new WTrueImpoCaseSourceItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setW(cursor.getString(cursor.getColumnIndex("w")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setCase_qty_y_a(cursor.getString(cursor.getColumnIndex("case_qty_y_a")));
            item.setCase_value_y_a(cursor.getString(cursor.getColumnIndex("case_value_y_a")));
            item.setCase_cig_qty_y_a(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a")));
            item.setCase_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_qty_y_a_l")));
            item.setCase_value_y_a_l(cursor.getString(cursor.getColumnIndex("case_value_y_a_l")));
            item.setCase_cig_qty_y_a_l(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_l")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCase_cig_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("case_cig_qty_y_a_gq")));
            // TextUtils.isEmpty is true for both null and the empty string, so both count as
            // missing.
            String str = item.getCase_cig_qty_y_a_gq();
            if (TextUtils.isEmpty(str)) {
                removeItems.add(item);
            }
            dStats.add(item);

        }

        if (cursor != null) {
            cursor.close();
        }


        // Removing the missing-gq items and appending them again places them after every row that
        // has a value while keeping their own relative order. Example: rows read as empty, 5, 3
        // come back as 5, 3, empty.
        dStats.removeAll(removeItems);
        dStats.addAll(removeItems);


        return dStats;

    }

    public void insert(WTrueImpoCaseSourceItem t) {
        // Adds one row built by getValues; unlike insertList it does not clear the table first.
        dao.insert(table, null, getValues(t));
    }

    public void delete(WTrueImpoCaseSourceItem t) {
        // A row is identified by y, w and prov_code together, and every matching row is removed;
        // String.valueOf turns a null y or w into the text null.
        dao.delete(table, "y=? and w=? and prov_code=?", new String[]{String
                .valueOf(t.getY()), String.valueOf(t.getW()),
                t.getProv_code()});
    }


    /**
     * Fills the same eleven columns that insertList binds, so single and bulk inserts store rows
     * of identical shape.
     */
    public ContentValues getValues(WTrueImpoCaseSourceItem item) {
        ContentValues cv = new ContentValues();
        cv.put("y", item.getY());
        cv.put("w", item.getW());
        cv.put("prov_code", item.getProv_code());
        cv.put("case_qty_y_a", item.getCase_qty_y_a());
        cv.put("case_value_y_a", item.getCase_value_y_a());
        cv.put("case_cig_qty_y_a", item.case_cig_qty_y_a);
        cv.put("case_qty_y_a_l", item.getCase_qty_y_a_l());
        cv.put("case_value_y_a_l", item.getCase_value_y_a_l());
        cv.put("case_cig_qty_y_a_l", item.getCase_cig_qty_y_a_l());
        cv.put("update_date", item.getUpdate_date());
        cv.put("case_cig_qty_y_a_gq", item.getCase_cig_qty_y_a_gq());


        return cv;
    }
}
