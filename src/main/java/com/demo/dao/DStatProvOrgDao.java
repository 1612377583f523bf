/*
 * Stores and reads rows of the ma_t_app_d_stat_prov_org table, converting between DStatProvOrgItem
 * objects and 25 named columns through a BaseDao obtained from a Context. insertList replaces the
 * table's contents in one transaction, while insert and delete change single rows and getValues
 * builds the column map that insert writes. queryAll and queryAllOrderBy read every row back into
 * new items, the latter also moving rows whose sort column is empty to the end. The same 25 column
 * names appear in insertList, getValues, queryAll and queryAllOrderBy, so a column added or
 * renamed in one must be changed in all four.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.DStatProvOrgItem;

import java.util.ArrayList;
import java.util.List;

public class DStatProvOrgDao implements IDao<DStatProvOrgItem> {
    /**
     * Table name used by every query, insert and delete in this class; it is static, so all
     * instances share it.
     */
    private static String table = "ma_t_app_d_stat_prov_org";
    /**
     * Database helper that the methods reach through open() for queries and transactions, or call
     * directly for single-row insert and delete.
     */
    private BaseDao dao;

    public DStatProvOrgDao(Context context) {
        // The helper comes from BaseDao.initialize with the given context; no table is read or
        // written until a method runs.
        dao = BaseDao.initialize(context);
    }

    /**
     * 插入List<T>
     *
     * @param dStats
     */
    @Override
    public void insertList(ArrayList<DStatProvOrgItem> dStats) {
        // Clearing and refilling happen inside one transaction so that they are committed together
        // or not at all.
        dao.open().beginTransaction();
        try {
            // clearFeedTable is called on this table before any row is bound and inside the same
            // transaction, so if an insert later fails the clear is not committed either.
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);
            // Column indexes are looked up once here and reused for every row, instead of
            // resolving 25 names for each item.
            final int yColumn = ih.getColumnIndex("y");
            final int mColumn = ih.getColumnIndex("m");
            final int dateColumn = ih.getColumnIndex("date");
            final int provOrgNameColumn = ih.getColumnIndex("prov_org_name");
            final int comSalQtyColumn = ih.getColumnIndex("com_sal_qty");
            final int comSalQtyYAColumn = ih.getColumnIndex("com_sal_qty_y_a");
            final int comSalAmtColumn = ih.getColumnIndex("com_sal_amt");
            final int comSalAmtYAColumn = ih.getColumnIndex("com_sal_amt_y_a");
            final int thinComSalQtyColumn = ih.getColumnIndex("thin_com_sal_qty");
            final int thinComSalQtyYAColumn = ih.getColumnIndex("thin_com_sal_qty_y_a");
            final int unitStruColumn = ih.getColumnIndex("unit_stru");
            final int comStkQtyColumn = ih.getColumnIndex("com_stk_qty");
            final int updateDateColumn = ih.getColumnIndex("update_date");
            final int comSalQtyYAGqColumn = ih.getColumnIndex("com_sal_qty_y_a_gq");
            final int comSalQtyYAGrColumn = ih.getColumnIndex("com_sal_qty_y_a_gr");
            final int comStkQtyGqColumn = ih.getColumnIndex("com_stk_qty_gq");
            final int unitStruGrColumn = ih.getColumnIndex("unit_stru_gr");
            final int thinComSalQtyYAGrColumn = ih.getColumnIndex("thin_com_sal_qty_y_a_gr");
            final int comGrosProfYAGrColumn = ih.getColumnIndex("com_gros_prof_y_a_gr");
            final int comGrosProfYAColumn = ih.getColumnIndex("com_gros_prof_y_a");
            final int com_sal_amt_y_a_gqColumn = ih.getColumnIndex("com_sal_amt_y_a_gq");
            final int com_sal_amt_y_a_grColumn = ih.getColumnIndex("com_sal_amt_y_a_gr");
            final int com_buy_qty_y_aColumn = ih.getColumnIndex("com_buy_qty_y_a");
            final int com_buy_qty_y_a_gqColumn = ih.getColumnIndex("com_buy_qty_y_a_gq");
            final int com_buy_qty_y_a_grColumn = ih.getColumnIndex("com_buy_qty_y_a_gr");

            // An empty list skips the loop, so the clear is committed with no new rows.
            for (int i = 0; i < dStats.size(); i++) {
                DStatProvOrgItem item = dStats.get(i);

                // prepareForInsert starts a fresh row on the helper, so values bound for the
                // previous item do not carry over; execute then writes this row.
                ih.prepareForInsert();
                ih.bind(yColumn, item.getY());
                ih.bind(mColumn, item.getM());
                ih.bind(dateColumn, item.getDate());
                ih.bind(provOrgNameColumn, item.getProv_org_name());
                ih.bind(comSalQtyColumn, item.getCom_sal_qty());
                ih.bind(comSalQtyYAColumn, item.com_sal_qty_y_a);
                ih.bind(comSalAmtColumn, item.getCom_sal_amt());
                ih.bind(comSalAmtYAColumn, item.com_sal_amt_y_a);
                ih.bind(thinComSalQtyColumn, item.getThin_com_sal_qty());
                ih.bind(thinComSalQtyYAColumn, item.thin_com_sal_qty_y_a);
                ih.bind(unitStruColumn, item.unit_stru);
                ih.bind(comStkQtyColumn, item.com_stk_qty);
                ih.bind(updateDateColumn, item.getUpdate_date());
                ih.bind(comSalQtyYAGqColumn, item.getCom_sal_qty_y_a_gq());
                ih.bind(comSalQtyYAGrColumn, item.getCom_sal_qty_y_a_gr());
                ih.bind(comStkQtyGqColumn, item.getCom_stk_qty_gq());
                ih.bind(unitStruGrColumn, item.getUnit_stru_gr());
                ih.bind(thinComSalQtyYAGrColumn, item.getThin_com_sal_qty_y_a_gr());
                ih.bind(comGrosProfYAGrColumn, item.getCom_gros_prof_y_a_gr());
                ih.bind(comGrosProfYAColumn, item.com_gros_prof_y_a);
                ih.bind(com_sal_amt_y_a_gqColumn, item.getCom_sal_amt_y_a_gq());
                ih.bind(com_sal_amt_y_a_grColumn, item.getCom_sal_amt_y_a_gr());
                ih.bind(com_buy_qty_y_aColumn, item.getCom_buy_qty_y_a());
                ih.bind(com_buy_qty_y_a_gqColumn, item.getCom_buy_qty_y_a_gq());
                ih.bind(com_buy_qty_y_a_grColumn, item.getCom_buy_qty_y_a_gr());
                ih.execute();
            }
            // Reached only when every row executed without exception; marking the transaction
            // successful lets endTransaction commit the clear and all inserts.
            dao.open().setTransactionSuccessful();
        } catch (SQLException e) {
            // An SQLException is printed and not rethrown, so the caller gets no error; because
            // setTransactionSuccessful was skipped, the transaction ends without being committed.
            e.printStackTrace();
        } finally {
            // endTransaction runs on every path, including exceptions other than SQLException,
            // which still propagate after it.
            dao.open().endTransaction();
        }
    }

    /**
     * 查询获取List<T>并转化为T
     *
     * @return
     */
    public ArrayList<DStatProvOrgItem> queryAll() {
        ArrayList<DStatProvOrgItem> dStats = new ArrayList<DStatProvOrgItem>();

        // A query with no selection, grouping or ordering returns all rows and all columns, in
        // whatever order SQLite yields them.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DStatProvOrgItem item = new DStatProvOrgItem();

            // Every column is read with getString, so numeric values arrive in their text form and
            // a NULL column leaves the field null.
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setProv_org_name(cursor.getString(cursor
                    .getColumnIndex("prov_org_name")));
            item.setCom_sal_qty(cursor.getString(cursor
                    .getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor
                    .getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor
                    .getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor
                    .getColumnIndex("com_sal_amt_y_a")));
            item.setThin_com_sal_qty(cursor.getString(cursor
                    .getColumnIndex("thin_com_sal_qty")));
            item.setThin_com_sal_qty_y_a(cursor.getString(cursor
                    .getColumnIndex("thin_com_sal_qty_y_a")));
            item.setUnit_stru(cursor.getString(cursor
                    .getColumnIndex("unit_stru")));
            item.setCom_stk_qty(cursor.getString(cursor
                    .getColumnIndex("com_stk_qty")));

            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_stk_qty_gq(cursor.getString(cursor.getColumnIndex("com_stk_qty_gq")));
            item.setCom_gros_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("com_gros_prof_y_a_gr")));
            item.setCom_gros_prof_y_a(cursor.getString(cursor.getColumnIndex("com_gros_prof_y_a")));
            item.setUnit_stru_gr(cursor.getString(cursor.getColumnIndex("unit_stru_gr")));
            item.setThin_com_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("thin_com_sal_qty_y_a_gr")));
            item.setCom_sal_amt_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gq")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setCom_buy_qty_y_a(cursor.getString(cursor.getColumnIndex("com_buy_qty_y_a")));
            item.setCom_buy_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_buy_qty_y_a_gq")));
            item.setCom_buy_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_buy_qty_y_a_gr")));

            dStats.add(item);
        }
        if (cursor != null) {
            // The cursor is closed only after every row has been turned into an item, since the
            // items hold their own strings rather than cursor references.
            cursor.close();
        }
        return dStats;
    }

    /**
     * 查询获取List<T>并转化为T，添加order by
     *
     * @return
     */
    public ArrayList<DStatProvOrgItem> queryAllOrderBy(String orderBy) {
        ArrayList<DStatProvOrgItem> dStats = new ArrayList<DStatProvOrgItem>();
        // orderBy is passed straight into the query as the ORDER BY clause and is also searched
        // with contains for every row below, so it must not be null.
        Cursor cursor = dao.open().query(table, null, null, null, null, null, orderBy);
        // Collects the rows whose chosen sort column is empty; they are later moved behind all
        // other rows while keeping their relative order.
        List<DStatProvOrgItem> tempList = new ArrayList<DStatProvOrgItem>();
        while (cursor.moveToNext()) {
            DStatProvOrgItem item = new DStatProvOrgItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setProv_org_name(cursor.getString(cursor.getColumnIndex("prov_org_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
            item.setThin_com_sal_qty(cursor.getString(cursor.getColumnIndex("thin_com_sal_qty")));
            item.setThin_com_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("thin_com_sal_qty_y_a")));
            item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
            item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));

            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCom_sal_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gq")));
            item.setCom_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_gr")));
            item.setCom_stk_qty_gq(cursor.getString(cursor.getColumnIndex("com_stk_qty_gq")));
            item.setCom_gros_prof_y_a_gr(cursor.getString(cursor.getColumnIndex("com_gros_prof_y_a_gr")));
            item.setCom_gros_prof_y_a(cursor.getString(cursor.getColumnIndex("com_gros_prof_y_a")));
            item.setUnit_stru_gr(cursor.getString(cursor.getColumnIndex("unit_stru_gr")));
            item.setThin_com_sal_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("thin_com_sal_qty_y_a_gr")));
            item.setCom_sal_amt_y_a_gq(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gq")));
            item.setCom_sal_amt_y_a_gr(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_gr")));
            item.setCom_buy_qty_y_a(cursor.getString(cursor.getColumnIndex("com_buy_qty_y_a")));
            item.setCom_buy_qty_y_a_gq(cursor.getString(cursor.getColumnIndex("com_buy_qty_y_a_gq")));
            item.setCom_buy_qty_y_a_gr(cursor.getString(cursor.getColumnIndex("com_buy_qty_y_a_gr")));
            // Rows with an empty sort column are moved to the end
            if (orderBy.contains("com_sal_qty_y_a_gq")) {
                // The branches are tested in order and only the first match applies;
                // TextUtils.isEmpty treats both null and the empty string as empty.
                if (TextUtils.isEmpty(item.getCom_sal_qty_y_a_gq())) {
                    tempList.add(item);
                }
            } else if (orderBy.contains("com_sal_qty_y_a_gr") && !orderBy.contains("thin_com_sal_qty_y_a_gr")) {
                if (TextUtils.isEmpty(item.getCom_sal_qty_y_a_gr())) {
                    tempList.add(item);
                }
            } else if (orderBy.contains("com_stk_qty_gq")) {
                if (TextUtils.isEmpty(item.getCom_stk_qty_gq())) {
                    tempList.add(item);
                }
            } else if (orderBy.contains("unit_stru_gr")) {
                if (TextUtils.isEmpty(item.getUnit_stru_gr())) {
                    tempList.add(item);
                }
            } else if (orderBy.contains("thin_com_sal_qty_y_a_gr")) {
                if (TextUtils.isEmpty(item.getThin_com_sal_qty_y_a_gr())) {
                    tempList.add(item);
                }
            }
            // Every row, empty or not, is added here first; if orderBy names none of the five
            // columns above, nothing is collected and the query order is returned unchanged.
            dStats.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Example: the cursor yields A, B, C, only B has an empty com_stk_qty_gq, and orderBy is
        // "com_stk_qty_gq desc"; tempList is [B], removeAll leaves [A, C] and addAll gives [A, C,
        // B]. removeAll matches elements using DStatProvOrgItem's equals.
        dStats.removeAll(tempList);
        dStats.addAll(tempList);
        return dStats;
    }

    /**
     * 插入T
     *
     * @param dStatProvOrs
     */
    public void insert(DStatProvOrgItem dStatProvOrs) {
        // Adds one row without clearing the table or opening a transaction here; the column values
        // come from getValues.
        dao.insert(table, null, getValues(dStatProvOrs));
    }

    /**
     * 删除T
     *
     * @param dStatProvOrs
     */
    public void delete(DStatProvOrgItem dStatProvOrs) {
        // Matches on date and prov_org_name together, so every row sharing both values is removed,
        // whatever its other columns hold.
        dao.delete(table, "date=? and prov_org_name=?",
                new String[]{String.valueOf(dStatProvOrs.getDate()),
                        dStatProvOrs.getProv_org_name()});
    }

    /**
     * Builds a ContentValues keyed by the same 25 column names that insertList binds, with each
     * value taken from the matching field or getter of item.
     */
    public ContentValues getValues(DStatProvOrgItem item) {
        ContentValues cv = new ContentValues();

        cv.put("y", item.getY());
        cv.put("m", item.getM());
        cv.put("date", item.getDate());
        cv.put("prov_org_name", item.getProv_org_name());
        cv.put("com_sal_qty", item.getCom_sal_qty());
        cv.put("com_sal_qty_y_a", item.com_sal_qty_y_a);
        cv.put("com_sal_amt", item.getCom_sal_amt());
        cv.put("com_sal_amt_y_a", item.com_sal_amt_y_a);
        cv.put("thin_com_sal_qty", item.getThin_com_sal_qty());
        cv.put("thin_com_sal_qty_y_a", item.thin_com_sal_qty_y_a);
        cv.put("unit_stru", item.unit_stru);
        cv.put("com_stk_qty", item.com_stk_qty);
        cv.put("com_gros_prof_y_a", item.com_gros_prof_y_a);
        cv.put("com_gros_prof_y_a_gr", item.getCom_gros_prof_y_a_gr());

        cv.put("update_date", item.getUpdate_date());
        cv.put("com_sal_qty_y_a_gq", item.getCom_sal_qty_y_a_gq());
        cv.put("com_sal_qty_y_a_gr", item.getCom_sal_qty_y_a_gr());
        cv.put("com_stk_qty_gq", item.getCom_stk_qty_gq());
        cv.put("unit_stru_gr", item.getUnit_stru_gr());
        cv.put("thin_com_sal_qty_y_a_gr", item.getThin_com_sal_qty_y_a_gr());
        cv.put("com_sal_amt_y_a_gq", item.getCom_sal_amt_y_a_gq());
        cv.put("com_sal_amt_y_a_gr", item.getCom_sal_amt_y_a_gr());
        cv.put("com_buy_qty_y_a", item.getCom_buy_qty_y_a());
        cv.put("com_buy_qty_y_a_gq", item.getCom_buy_qty_y_a_gq());
        cv.put("com_buy_qty_y_a_gr", item.getCom_buy_qty_y_a_gr());
        return cv;
    }
}
