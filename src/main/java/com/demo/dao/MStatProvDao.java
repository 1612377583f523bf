/*
 * Maps MStatProvItem objects to and from rows of the m_stat_prov table through the BaseDao handle
 * from BaseDao.initialize. insertList calls clearFeedTable and bulk-inserts a list in one
 * transaction. queryAll and queryAllByProvCode rebuild items from rows, reading every column as a
 * string, and insert stores one item built by getValues. The eight column names are repeated in
 * each path and must change together.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatProvItem;

import java.util.ArrayList;

public class MStatProvDao implements IDao<MStatProvItem>{
    
    /**
     * Static table name used by every query and insert in this class.
     */
    private static String table="m_stat_prov";
    private BaseDao dao;

	public MStatProvDao(Context context) {
		dao=BaseDao.initialize(context);
	}
    
    
    /**
     * Begins a transaction, calls clearFeedTable, binds the eight columns for each item and marks
     * success after the loop. The result of execute is not inspected. An SQLException is printed
     * without being rethrown, and the transaction ends unmarked, so it rolls back while the caller
     * carries on.
     */
    @Override
    public void insertList(ArrayList<MStatProvItem> dStats) {
    	dao.open().beginTransaction();
        DatabaseUtils.InsertHelper ihelper = null;
        try {
	        dao.clearFeedTable(table);
	        ihelper = dao.getInsertHelper(table);
	        // Column indexes are resolved once and reused by bind for every item.
	        final int Y=ihelper.getColumnIndex("y");
	        final int M=ihelper.getColumnIndex("m");
	        final int PROV_CODE=ihelper.getColumnIndex("prov_code");
	        final int PROV_NAME=ihelper.getColumnIndex("prov_name");
	        final int COM_SAL_QTY=ihelper.getColumnIndex("com_sal_qty");
	        final int COM_SAL_AMT=ihelper.getColumnIndex("com_sal_amt");
	        final int COM_SAL_QTY_L=ihelper.getColumnIndex("com_sal_qty_l");
	        final int COM_SAL_AMT_L=ihelper.getColumnIndex("com_sal_amt_l");
	        MStatProvItem item=null;
	        for(int i=0;i<dStats.size();i++){
	            item=dStats.get(i);
	            // Resets bindings so each row is built only from the current item.
	            ihelper.prepareForInsert();
	            ihelper.bind(Y, item.getY());
	            ihelper.bind(M, item.getM());
	            ihelper.bind(PROV_CODE, item.getProv_code());
	            ihelper.bind(PROV_NAME, item.getProv_name());
	            ihelper.bind(COM_SAL_QTY, item.getCom_sal_qty());
	            ihelper.bind(COM_SAL_AMT, item.getCom_sal_amt());
	            ihelper.bind(COM_SAL_QTY_L, item.getCom_sal_qty_l());
	            ihelper.bind(COM_SAL_AMT_L, item.getCom_sal_amt_l());
	            ihelper.execute();
	        }
	        dao.open().setTransactionSuccessful();
        } catch(SQLException e){
            e.printStackTrace();
        }finally {
        	// Ends the transaction whether or not the loop completed; it commits only if
        	// setTransactionSuccessful ran.
        	dao.open().endTransaction();
        }
    }
    
    /**
     * Null columns, selection and order return every row with all eight columns, each read with
     * getString; an empty table gives an empty list.
     */
    public ArrayList<MStatProvItem> queryAll() {
        ArrayList<MStatProvItem> dStats=new ArrayList<MStatProvItem>();
        Cursor cursor=dao.open().query(table, null, null, null, null, null, null);
        MStatProvItem item=null;
        while(cursor.moveToNext()){
            item=new MStatProvItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            dStats.add(item);
        }
        if(cursor!=null){
            cursor.close();
        }
        return dStats;
    }
    


   
    /**
     * Filters on prov_code through a bound argument, so only rows with exactly that code are
     * mapped. A code with no rows returns an empty list.
     */
    public ArrayList<MStatProvItem> queryAllByProvCode(String prov_code) {
        ArrayList<MStatProvItem> dStats=new ArrayList<MStatProvItem>();
        Cursor cursor=dao.open().query(table, null, "prov_code=?",new String[]{prov_code}, null, null, null);
        MStatProvItem item=null;
        while(cursor.moveToNext()){
            item=new MStatProvItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
            item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            dStats.add(item);
        }
        if(cursor!=null){
            cursor.close();
        }
        return dStats;
    }
    /**
     * Inserts one row from getValues. This method does not call clearFeedTable, so the row is
     * added alongside the existing ones.
     */
    public void insert(MStatProvItem dst){
        dao.insert(table, null, getValues(dst));
    }

    /**
     * Builds the same eight columns that insertList binds and the query methods read.
     */
    public ContentValues getValues(MStatProvItem dst) {
        ContentValues values=new ContentValues();
        values.put("y", dst.getY());
        values.put("m", dst.getM());
        values.put("prov_code", dst.getProv_code());
        values.put("prov_name", dst.getProv_name());
        values.put("com_sal_qty", dst.getCom_sal_qty());
        values.put("com_sal_amt", dst.getCom_sal_amt());
        values.put("com_sal_qty_l", dst.getCom_sal_qty_l());
        values.put("com_sal_amt_l", dst.getCom_sal_amt_l());
        return values;
    }

}
