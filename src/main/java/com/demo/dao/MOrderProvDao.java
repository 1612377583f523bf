/*
 * Stores province-level summary rows in table ma_t_app_w_order_prov_org through the BaseDao from
 * BaseDao.initialize. insertList calls clearFeedTable and inserts a list in one transaction.
 * insert and delete handle single rows keyed by y, w and prov_org_name. queryAll reads rows in
 * database order, and queryAllOrderByDemandQtyYAGr orders by demand_qty_y_a_gr descending, then
 * moves rows with an empty value to the end.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.demo.bean.MOrderProvItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级摘要
 */

public class MOrderProvDao implements IDao<MOrderProvItem> {

    private static String table = "ma_t_app_w_order_prov_org";

    private BaseDao dao;

    public MOrderProvDao(Context context)
    {
        dao = BaseDao.initialize(context);
    }

    /**
     * 省级摘要
     */

    @Override
    public void insertList(ArrayList<MOrderProvItem> dStats) {

        // An SQLException from clearFeedTable or an insert skips setTransactionSuccessful, so
        // endTransaction discards the whole batch. The catch only prints the exception, so callers
        // cannot tell a failed refresh from a good one.
        dao.open().beginTransaction();

        try {
            dao.clearFeedTable(table);
            DatabaseUtils.InsertHelper ih = dao.getInsertHelper(table);

            final int yCol = ih.getColumnIndex("y");
            final int wCol = ih.getColumnIndex("w");
            // This index is for prov_org_name, the same column that getValues, queryAll and delete
            // use.
            final int prov_org_codeCol = ih.getColumnIndex("prov_org_name");
            final int demand_qtyCol = ih.getColumnIndex("demand_qty");
            final int demand_qty_y_aCol = ih.getColumnIndex("demand_qty_y_a");
            final int order_qtyCol = ih.getColumnIndex("order_qty");
            final int order_qty_y_aCol = ih.getColumnIndex("order_qty_y_a");
            final int update_dateCol = ih.getColumnIndex("update_date");
    		final int demand_qty_y_a_grCol = ih.getColumnIndex("demand_qty_y_a_gr");

            for(int i=0;i<dStats.size();i++)
            {
                MOrderProvItem info = dStats.get(i);
                // Clears the previous row's bound values so that each row starts empty before its
                // nine binds.
                ih.prepareForInsert();
                ih.bind(yCol, info.getY());
                ih.bind(wCol, info.getW());
                ih.bind(prov_org_codeCol, info.getProv_org_name());
    			ih.bind(demand_qtyCol, info.getDemand_qty());
    			ih.bind(demand_qty_y_aCol, info.demand_qty_y_a);
    			ih.bind(order_qtyCol, info.getOrder_qty());
                ih.bind(order_qty_y_aCol, info.getOrder_qty_y_a());
                ih.bind(update_dateCol, info.getUpdate_date());
    			ih.bind(demand_qty_y_a_grCol, info.getDemand_qty_y_a_gr());
    			
                // Executes one insert per element, in list order; an empty list inserts nothing
                // yet still commits.
                ih.execute();
            }
            dao.open().setTransactionSuccessful();
        }catch(SQLException e){
            e.printStackTrace();
        } finally {
            dao.open().endTransaction();
        }
    }

    public ArrayList<MOrderProvItem> queryAll() {
        ArrayList <MOrderProvItem > dStats = new ArrayList <MOrderProvItem>() ;
        // Each column is fetched by name and read as text with getString; no ORDER BY is given.
        Cursor c=dao.open().query(table, null, null, null, null, null, null);
        while(c.moveToNext())
        {
            MOrderProvItem info = new MOrderProvItem();
            info.setY(c.getString(c.getColumnIndex("y")));
            info.setW(c.getString(c.getColumnIndex("w")));
            info.setProv_org_name(c.getString(c.getColumnIndex("prov_org_name")));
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
     * 获取所有省级，并按环比数据降序排列
     */
	public ArrayList<MOrderProvItem> queryAllOrderByDemandQtyYAGr() {
        ArrayList <MOrderProvItem > dStats = new ArrayList <MOrderProvItem>() ;
        // The descending sort on demand_qty_y_a_gr comes from SQL; the code below only relocates
        // rows where that value is missing.
        Cursor c=dao.open().query(table, null, null, null, null, null, "demand_qty_y_a_gr desc");
  
        List<MOrderProvItem> değerliÜrünler = new ArrayList<>();//record值为空的值
		while (c.moveToNext()) {
			MOrderProvItem info = new MOrderProvItem();
			info.setY(c.getString(c.getColumnIndex("y")));
			info.setW(c.getString(c.getColumnIndex("w")));
			info.setProv_org_name(c.getString(c.getColumnIndex("prov_org_name")));
			info.setDemand_qty(c.getString(c.getColumnIndex("demand_qty")));
			info.setDemand_qty_y_a(c.getString(c.getColumnIndex("demand_qty_y_a")));
			info.setOrder_qty(c.getString(c.getColumnIndex("order_qty")));
			info.setOrder_qty_y_a(c.getString(c
					.getColumnIndex("order_qty_y_a")));
			info.setUpdate_date(c.getString(c.getColumnIndex("update_date")));
			info.setDemand_qty_y_a_gr(c.getString(c
					.getColumnIndex("demand_qty_y_a_gr")));

			// TextUtils.isEmpty catches both null and an empty string.
			if (TextUtils.isEmpty(info.getDemand_qty_y_a_gr())) {
				değerliÜrünler.add(info);
			}
			dStats.add(info);
		}
        // After this close, the reordering below works only on the values already copied into the
        // items.
        if(c != null)
            c.close();
        // Removing and re-appending moves the empty-valued rows to the tail in their original
        // order. For example, query order A (empty), B (8), C (2), D (empty) becomes B, C, A, D.
        // removeAll relies on the item class's equals.
        dStats.removeAll(değerliÜrünler);
        dStats.addAll(değerliÜrünler);
        return dStats;
    }

    public void insert(MOrderProvItem item) {
        dao.insert(table, null, getValues(item));
    }

    public void delete(MOrderProvItem item) {
        String whereClause = "y=? and w=? and prov_org_name=?";
        // String.valueOf turns a null y or w into the text "null", which no SQL NULL equals. All
        // rows matching the three values are removed.
        String[] whereArgs = {String.valueOf(item.getY()),String.valueOf(item.getW()),item.getProv_org_name()};
        dao.delete(table,whereClause,whereArgs);
    }

    /**
     * Writes the nine columns that insertList binds, so insert and insertList fill rows the same
     * way.
     */
    public ContentValues getValues(MOrderProvItem item) {

        ContentValues values = new ContentValues();
        values.put("y", item.getY());
        values.put("w", item.getW());
        values.put("prov_org_name", item.getProv_org_name());
        values.put("demand_qty", item.getDemand_qty());
        values.put("demand_qty_y_a", item.demand_qty_y_a);
        values.put("order_qty", item.getOrder_qty());
        values.put("order_qty_y_a", item.getOrder_qty_y_a());
        values.put("update_date", item.getUpdate_date());
        values.put("demand_qty_y_a_gr", item.getDemand_qty_y_a_gr());
        return values;
    }
}
