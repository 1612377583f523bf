/*
 * Stores and reads rows of the ma_t_app_m_stat_in_fact table, mapping each MStatInFactItem field
 * onto a column of the same snake_case name. insertList calls clearFeedTable and then bulk-inserts
 * a whole list inside one transaction. queryAll turns every row back into items, and insert,
 * delete and getValues handle single rows. All of them go through the BaseDao handle from
 * BaseDao.initialize. The twenty-one column names are repeated in insertList, queryAll and
 * getValues, so a schema change must update all three together.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInFactItem;

import java.util.ArrayList;

public class MStatInFactDao implements IDao<MStatInFactItem>{
    
    /**
     * Static table name used by every statement in this class, so all instances work on the same
     * table.
     */
    private static String table="ma_t_app_m_stat_in_fact";
    /**
     * Shared handle from BaseDao.initialize; each method calls open() on it to reach the database
     * instead of keeping a database reference.
     */
    private BaseDao dao;

	public MStatInFactDao(Context context) {
		dao=BaseDao.initialize(context);
	}
    
    
    /**
     * Steps run in a fixed order: beginTransaction, clearFeedTable, one InsertHelper row per item,
     * then setTransactionSuccessful after the loop. If any insert returns -1, an SQLException is
     * thrown, printed and rethrown. The finally block then ends the transaction without the
     * success mark, so it rolls back. An empty list still calls clearFeedTable and commits.
     */
    @Override
    public void insertList(ArrayList<MStatInFactItem> dStats) {
    	dao.open().beginTransaction();
        DatabaseUtils.InsertHelper ihelper = null;
        try {
	        // Runs after beginTransaction and before any insert, so the list is written onto
	        // whatever clearFeedTable leaves in the table.
	        dao.clearFeedTable(table);
	        ihelper = dao.getInsertHelper(table);
	        // Column indexes are looked up once before the loop and reused for every row, because
	        // bind takes these indexes rather than column names.
	        final int Y=ihelper.getColumnIndex("y");
	        final int M=ihelper.getColumnIndex("m");
	        final int FACT_CODE=ihelper.getColumnIndex("fact_code");
	        final int FACT_NAME=ihelper.getColumnIndex("fact_name");
	        final int INS_PROD_QTY=ihelper.getColumnIndex("ins_prod_qty");
	        final int INS_PROD_QTY_L=ihelper.getColumnIndex("ins_prod_qty_l");
	        final int INS_PROD_QTY_Y_A=ihelper.getColumnIndex("ins_prod_qty_y_a");
	        final int INS_PROD_QTY_Y_A_L=ihelper.getColumnIndex("ins_prod_qty_y_a_l");
	        final int INS_SAL_QTY=ihelper.getColumnIndex("ins_sal_qty");
	        final int INS_SAL_QTY_L=ihelper.getColumnIndex("ins_sal_qty_l");
	        final int INS_SAL_QTY_Y_A=ihelper.getColumnIndex("ins_sal_qty_y_a");
	        final int INS_SAL_QTY_Y_A_L=ihelper.getColumnIndex("ins_sal_qty_y_a_l");
	        final int INS_SAL_AMT=ihelper.getColumnIndex("ins_sal_amt");
	        final int INS_SAL_AMT_Y_A=ihelper.getColumnIndex("ins_sal_amt_y_a");
	        final int INS_SAL_AMT_Y_A_L=ihelper.getColumnIndex("ins_sal_amt_y_a_l");
	        final int INS_UNIT_STRU=ihelper.getColumnIndex("ins_unit_stru");
	        final int INS_UNIT_STRU_L=ihelper.getColumnIndex("ins_unit_stru_l");
	        final int INS_UNIT_STRU_Y_A=ihelper.getColumnIndex("ins_unit_stru_y_a");
	        final int INS_UNIT_STRU_Y_A_L=ihelper.getColumnIndex("ins_unit_stru_y_a_l");
	        final int INS_STK_QTY=ihelper.getColumnIndex("ins_stk_qty");
	        final int INS_STK_QTY_L=ihelper.getColumnIndex("ins_stk_qty_l");
	        MStatInFactItem item=null;
	        for(int i=0;i<dStats.size();i++){
	            item=dStats.get(i);
	            // Resets the bound values so each row starts empty and no value carries over from
	            // the previous item.
	            ihelper.prepareForInsert();
	            ihelper.bind(Y, item.getY());
	            ihelper.bind(M, item.getM());
	            ihelper.bind(FACT_CODE, item.getFact_code());
	            ihelper.bind(FACT_NAME, item.getFact_name());
	            ihelper.bind(INS_PROD_QTY, item.getIns_prod_qty());
	            ihelper.bind(INS_PROD_QTY_L, item.getIns_prod_qty_l());
	            ihelper.bind(INS_PROD_QTY_Y_A, item.getIns_prod_qty_y_a());
	            ihelper.bind(INS_PROD_QTY_Y_A_L, item.getIns_prod_qty_y_a_l());
	            ihelper.bind(INS_SAL_QTY, item.getIns_sal_qty());
	            ihelper.bind(INS_SAL_QTY_L, item.getIns_sal_qty_l());
	            ihelper.bind(INS_SAL_QTY_Y_A, item.getIns_sal_qty_y_a());
	            ihelper.bind(INS_SAL_QTY_Y_A_L, item.getIns_sal_qty_y_a_l());
	            ihelper.bind(INS_SAL_AMT, item.getIns_sal_amt());
	            ihelper.bind(INS_SAL_AMT_Y_A, item.getIns_sal_amt_y_a());
	            ihelper.bind(INS_SAL_AMT_Y_A_L, item.getIns_sal_amt_y_a_l());
	            ihelper.bind(INS_UNIT_STRU, item.getIns_unit_stru());
	            ihelper.bind(INS_UNIT_STRU_L, item.getIns_unit_stru_l());
	            ihelper.bind(INS_UNIT_STRU_Y_A, item.getIns_unit_stru_y_a());
	            ihelper.bind(INS_UNIT_STRU_Y_A_L, item.getIns_unit_stru_y_a_l());
	            ihelper.bind(INS_STK_QTY, item.getIns_stk_qty());
	            ihelper.bind(INS_STK_QTY_L, item.getIns_stk_qty_l());
	            // execute returns the new row id, or -1 on failure. Turning -1 into an
	            // SQLException sends control to the catch below, which skips the commit mark for
	            // the whole batch.
	            if(ihelper.execute()==-1){
	                throw new SQLException("insert into "+table+" failed");
	            }
	        }
	        // Reached only when every row was inserted; without this mark, endTransaction rolls
	        // the work back.
	        dao.open().setTransactionSuccessful();
        } catch(SQLException e){
            e.printStackTrace();
            // Rethrowing after printing lets the caller see the failure, while the finally block
            // still closes the transaction first.
            throw e;
        }finally {
        	// Runs on success and on failure alike, so the transaction begun above is always
        	// ended.
        	dao.open().endTransaction();
        }
    }
    /**
     * Passing null for columns, selection and order returns every column of every row in the order
     * SQLite yields them. An empty table gives an empty list. Each value is read with getString,
     * whatever type the column stores.
     */
    public ArrayList<MStatInFactItem> queryAll() {
        ArrayList<MStatInFactItem> dStats=new ArrayList<MStatInFactItem>();
        Cursor cursor=dao.open().query(table, null, null, null, null, null, null);
        MStatInFactItem item=null;
        // The cursor starts before the first row, so the first moveToNext lands on row one, and a
        // false return ends the loop.
        while(cursor.moveToNext()){
            item=new MStatInFactItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setFact_code(cursor.getString(cursor.getColumnIndex("fact_code")));
            item.setFact_name(cursor.getString(cursor.getColumnIndex("fact_name")));
            item.setIns_prod_qty(cursor.getString(cursor.getColumnIndex("ins_prod_qty")));
            item.setIns_prod_qty_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_l")));
            item.setIns_prod_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a")));
            item.setIns_prod_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_prod_qty_y_a_l")));
            item.setIns_sal_qty(cursor.getString(cursor.getColumnIndex("ins_sal_qty")));
            item.setIns_sal_qty_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_l")));
            item.setIns_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a")));
            item.setIns_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_qty_y_a_l")));
            item.setIns_sal_amt(cursor.getString(cursor.getColumnIndex("ins_sal_amt")));
            item.setIns_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a")));
            item.setIns_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("ins_sal_amt_y_a_l")));
            item.setIns_unit_stru(cursor.getString(cursor.getColumnIndex("ins_unit_stru")));
            item.setIns_unit_stru_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_l")));
            item.setIns_unit_stru_y_a(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a")));
            item.setIns_unit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("ins_unit_stru_y_a_l")));
            item.setIns_stk_qty(cursor.getString(cursor.getColumnIndex("ins_stk_qty")));
            item.setIns_stk_qty_l(cursor.getString(cursor.getColumnIndex("ins_stk_qty_l")));
            dStats.add(item);
        }
        if(cursor!=null){
            // The list already holds the values read, so the cursor can be released before
            // returning.
            cursor.close();
        }
        return dStats;
    }
    /**
     * Single-row insert built from getValues. This method neither calls clearFeedTable nor opens a
     * transaction itself.
     */
    public void insert(MStatInFactItem dst){
        dao.insert(table, null, getValues(dst));
    }
    /**
     * Matches only on y and m; every other field of the item is ignored. So for an item with y = A
     * and m = B, all rows under A and B are removed, whatever their fact_code.
     */
    public void delete(MStatInFactItem tplc){
        dao.delete(table,  "y=? and m=?", new String[] { String.valueOf(tplc.getY()),String.valueOf(tplc.getM()) });
    }

    /**
     * Builds the same twenty-one columns that insertList binds and queryAll reads, so keep the
     * three lists in step.
     */
    public ContentValues getValues(MStatInFactItem dst) {
        ContentValues values=new ContentValues();
        values.put("y", dst.getY());
        values.put("m", dst.getM());
        values.put("fact_code", dst.getFact_code());
        values.put("fact_name", dst.getFact_name());
        values.put("ins_prod_qty", dst.getIns_prod_qty());
        values.put("ins_prod_qty_l", dst.getIns_prod_qty_l());
        values.put("ins_prod_qty_y_a", dst.getIns_prod_qty_y_a());
        values.put("ins_prod_qty_y_a_l", dst.getIns_prod_qty_y_a_l());
        values.put("ins_sal_qty", dst.getIns_sal_qty());
        values.put("ins_sal_qty_l", dst.getIns_sal_qty_l());
        values.put("ins_sal_qty_y_a", dst.getIns_sal_qty_y_a());
        values.put("ins_sal_qty_y_a_l", dst.getIns_sal_qty_y_a_l());
        values.put("ins_sal_amt", dst.getIns_sal_amt());
        values.put("ins_sal_amt_y_a", dst.getIns_sal_amt_y_a());
        values.put("ins_sal_amt_y_a_l", dst.getIns_sal_amt_y_a_l());
        values.put("ins_unit_stru", dst.getIns_unit_stru());
        values.put("ins_unit_stru_l", dst.getIns_unit_stru_l());
        values.put("ins_unit_stru_y_a", dst.getIns_unit_stru_y_a());
        values.put("ins_unit_stru_y_a_l", dst.getIns_unit_stru_y_a_l());
        values.put("ins_stk_qty", dst.getIns_stk_qty());
        values.put("ins_stk_qty_l", dst.getIns_stk_qty_l());
        return values;
    }

}
