/*
 * Stores cigarette summary rows in table ma_t_app_w_order_main_cig through the BaseDao from
 * BaseDao.initialize. insertList calls clearFeedTable and inserts a whole list in one transaction.
 * insert and delete work on one row, and delete is keyed on y, w and cig_name. queryAll returns
 * rows unsorted, while queryAllOrderByDemandQtyYAGr sorts by demand_qty_y_a_gr descending and
 * moves empty values last. getValues writes the same nine columns the readers fill.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.MOrderMainCigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 卷烟摘要
 */

public class MOrderMainCigDao implements IDao<MOrderMainCigItem> {

    private static String table = "ma_t_app_w_order_main_cig";

    private BaseDao dao;

    public MOrderMainCigDao(Context context)
    {
        dao = BaseDao.initialize(context);
    }

    /**
     * 卷烟摘要
     */

    @Override
    public void insertList(ArrayList<MOrderMainCigItem> dStats) {

        // Work up to setTransactionSuccessful is kept only if that line is reached. An
        // SQLException from clearFeedTable or an insert lands in the catch and is printed, and the
        // transaction rolls back without the caller being told. An empty list still commits
        // whatever clearFeedTable did.
        dao.open().beginTransaction();

        try {
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            // Indexes are looked up once and reused for every row of the loop.
            final int yCol = ih.getColumnIndex("y");
            final int wCol = ih.getColumnIndex("w");
            // Binds cig_name, the same column getValues writes the item value under, so the
            // two insert paths fill the same column.
            final int cig_codeCol = ih.getColumnIndex("cig_name");
            final int demand_qtyCol = ih.getColumnIndex("demand_qty");
            final int demand_qty_y_aCol = ih.getColumnIndex("demand_qty_y_a");
            final int order_qtyCol = ih.getColumnIndex("order_qty");
            final int order_qty_y_aCol = ih.getColumnIndex("order_qty_y_a");
            final int update_dateCol = ih.getColumnIndex("update_date");
    		final int demand_qty_y_a_grCol = ih.getColumnIndex("demand_qty_y_a_gr");

            for(int i=0;i<dStats.size();i++)
            {
                MOrderMainCigItem info = dStats.get(i);
                // prepareForInsert clears the previous row's bindings, so no value carries over
                // from one row into the next.
                ih.prepareForInsert();
                ih.bind(yCol, info.getY());
                ih.bind(wCol, info.getW());
                ih.bind(cig_codeCol, info.getCig_name());
    			ih.bind(demand_qtyCol, info.getDemand_qty());
                ih.bind(demand_qty_y_aCol, info.demand_qty_y_a);
    			ih.bind(order_qtyCol, info.getOrder_qty());
                ih.bind(order_qty_y_aCol, info.getOrder_qty_y_a());
                ih.bind(update_dateCol, info.getUpdate_date());
                ih.bind(demand_qty_y_a_grCol,info.getDemand_qty_y_a_gr());
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        }catch(SQLException e){
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }

    }

    /**
     * There is no ORDER BY, so rows come back in whatever order the database returns them; each
     * column is read as text with getString.
     */
    public ArrayList<MOrderMainCigItem> queryAll() {
        ArrayList <MOrderMainCigItem > dStats = new ArrayList <MOrderMainCigItem>() ;
        Cursor c=dao.open().query(table, null, null, null, null, null, null);
        while(c.moveToNext())
        {
            MOrderMainCigItem info = new MOrderMainCigItem();
            info.setY(c.getString(c.getColumnIndex("y")));
            info.setW(c.getString(c.getColumnIndex("w")));
            info.setCig_name(c.getString(c.getColumnIndex("cig_name")));
            info.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
            info.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
            info.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
            info.setOrder_qty_y_a(c.getString(c.getColumnIndex("order_qty_y_a")));
            info.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
            info.setDemand_qty_y_a_gr(c.getString(c.getColumnIndex("demand_qty_y_a_gr")));
            dStats.add(info);
        }
        if(c!=null)
            c.close();
        return dStats;
    }

    /**
     * 获取全部卷烟品牌摘要，并且按照环比降序排列
     */
	public ArrayList<MOrderMainCigItem> queryAllOrderByDemandQtyYAGr() {
        ArrayList <MOrderMainCigItem > dStats = new ArrayList <MOrderMainCigItem>() ;
        // SQL does the main ordering by demand_qty_y_a_gr descending; the loop below only
        // relocates rows that lack that value.
        Cursor c=dao.open().query(table, null, null, null, null, null, "demand_qty_y_a_gr desc");
  
        List<MOrderMainCigItem> değerliÜrünler = new ArrayList<>();//record值为空的值
		while (c.moveToNext()) {
			MOrderMainCigItem info = new MOrderMainCigItem();
			info.setY(c.getString(c.getColumnIndex("y")));
			info.setW(c.getString(c.getColumnIndex("w")));
			info.setCig_name(c.getString(c.getColumnIndex("cig_name")));
			info.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
			info.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
			info.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
			info.setOrder_qty_y_a(c.getString(c
					.getColumnIndex("order_qty_y_a")));
			info.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
			info.setDemand_qty_y_a_gr(c.getString(c
					.getColumnIndex("demand_qty_y_a_gr")));

			// TextUtils.isEmpty is true for null as well as for an empty string.
			if (TextUtils.isEmpty(info.getDemand_qty_y_a_gr())) {
				değerliÜrünler.add(info);
			}
			dStats.add(info);
		}
        if(c != null)
            c.close();
        // Moving those rows to the tail keeps their relative order. If the query yields A with an
        // empty value, then B with 12 and C with 3, the result is B, C, A. removeAll matches using
        // the item class's equals.
        dStats.removeAll(değerliÜrünler);
        dStats.addAll(değerliÜrünler);
        return dStats;
    }

    public void insert(MOrderMainCigItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(MOrderMainCigItem item) {
        String whereClause = "y=? and w=? and cig_name=?";
        // If getY or getW returns null, String.valueOf yields the text "null", which does not
        // match a SQL NULL. Every row matching all three values is deleted.
        String[] whereArgs = {String.valueOf(item.getY()),String.valueOf(item.getW()),item.getCig_name()};
        dao.delete(table,whereClause,whereArgs);
    }

    /**
     * Used by insert; the keys are column names and must match the names queryAll reads.
     */
    public ContentValues getValues(MOrderMainCigItem item) {

        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("w", item.getW());
        values.put("cig_name", item.getCig_name());
        values.put("demand_qty", item.getDemand_qty());
        values.put("demand_qty_y_a", item.getDemand_qty_y_a());
        values.put("order_qty", item.getOrder_qty());
        values.put("order_qty_y_a", item.getOrder_qty_y_a());
        values.put("update_date", item.getUpdate_date());
        values.put("demand_qty_y_a_gr", item.getDemand_qty_y_a_gr());
        return values;
    }
}
