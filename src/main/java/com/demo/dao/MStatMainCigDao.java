/*
 * Keeps the ma_t_app_m_stat_main_cig table in step with MStatMainCigItem objects, one column per
 * field. insertList calls clearFeedTable and bulk-loads a list in one transaction. queryAll and
 * queryAllByCigCode read rows back as string-valued items, and insert, delete and getValues handle
 * single rows. All of them go through the BaseDao handle from BaseDao.initialize. The nine column
 * names appear in every path, so a schema change must update each one.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatMainCigItem;

import java.util.ArrayList;

public class MStatMainCigDao implements IDao<MStatMainCigItem>{
    
    /**
     * Static table name shared by all instances and every method below.
     */
    private static String table="ma_t_app_m_stat_main_cig";
    private BaseDao dao;

	public MStatMainCigDao(Context context) {
		dao=BaseDao.initialize(context);
	}
    
    
    /**
     * Follows the same begin, clearFeedTable, bind and commit order as the other DAOs. The return
     * of execute is not inspected here, so only a thrown SQLException stops the batch before the
     * commit mark.
     */
    @Override
    public void insertList(ArrayList<MStatMainCigItem> dStats) {
    	dao.open().beginTransaction();
        DatabaseUtils.InsertHelper ihelper = null;
        try {
	        dao.clearFeedTable(table);
	        ihelper = dao.getInsertHelper(table);
	        // Indexes are resolved once per call and reused for every item in the loop.
	        final int Y=ihelper.getColumnIndex("y");
	        final int M=ihelper.getColumnIndex("m");
	        final int CIG_NAME=ihelper.getColumnIndex("cig_name");
	        final int COM_SAL_QTY=ihelper.getColumnIndex("com_sal_qty");
	        final int COM_SAL_AMT=ihelper.getColumnIndex("com_sal_amt");
	        final int UPDATE_DATE=ihelper.getColumnIndex("update_date");
	        final int COM_SAL_QTY_L=ihelper.getColumnIndex("com_sal_qty_l");
	        final int COM_SAL_AMT_L=ihelper.getColumnIndex("com_sal_amt_l");
	        final int CIG_CODE=ihelper.getColumnIndex("cig_code");
	        MStatMainCigItem item=null;
	        for(int i=0;i<dStats.size();i++){
	            item=dStats.get(i);
	            // Clears the previous row's bindings before the nine values for this item are
	            // bound.
	            ihelper.prepareForInsert();
	            ihelper.bind(Y, item.getY());
	            ihelper.bind(M, item.getM());
	            ihelper.bind(CIG_NAME, item.getCig_name());
	            ihelper.bind(COM_SAL_QTY, item.getCom_sal_qty());
	            ihelper.bind(COM_SAL_AMT, item.getCom_sal_amt());
	            ihelper.bind(UPDATE_DATE, item.getUpdate_date());
	            ihelper.bind(COM_SAL_QTY_L, item.getCom_sal_qty_l());
	            ihelper.bind(COM_SAL_AMT_L, item.getCom_sal_amt_l());
	            ihelper.bind(CIG_CODE, item.getCig_code());
	            ihelper.execute();
	        }
	        // Only reached when the loop finished without an exception, so endTransaction commits.
	        dao.open().setTransactionSuccessful();
        } catch(SQLException e){
            // The exception is printed and not rethrown, so the caller returns normally. The
            // finally block ends the transaction without the success mark, which rolls it back.
            e.printStackTrace();
        }finally {
        	dao.open().endTransaction();
        }
    }
    /**
     * Reads all rows and all columns in no set order, with each column read as a string. An empty
     * table yields an empty list.
     */
    public ArrayList<MStatMainCigItem> queryAll() {
        ArrayList<MStatMainCigItem> dStats=new ArrayList<MStatMainCigItem>();
        Cursor cursor=dao.open().query(table, null, null, null, null, null, null);
        MStatMainCigItem item=null;
        while(cursor.moveToNext()){
            item=new MStatMainCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            dStats.add(item);
        }
        if(cursor!=null){
            cursor.close();
        }
        return dStats;
    }
    
    /**
     * Same mapping as queryAll, but limited to rows whose cig_code equals the argument. The value
     * is passed as a bound selection argument, not spliced into the SQL text, and no match gives
     * an empty list.
     */
    public ArrayList<MStatMainCigItem> queryAllByCigCode(String cig_code) {
        ArrayList<MStatMainCigItem> dStats=new ArrayList<MStatMainCigItem>();
        Cursor cursor=dao.open().query(table, null, "cig_code=?",new String[]{cig_code}, null, null, null);
        MStatMainCigItem item=null;
        while(cursor.moveToNext()){
            item=new MStatMainCigItem();
            item.setY(cursor.getString(cursor.getColumnIndex("y")));
            item.setM(cursor.getString(cursor.getColumnIndex("m")));
            item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
            item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
            item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
            item.setUpdate_date(cursor.getString(cursor.getColumnIndex("update_date")));
            item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
            item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
            item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
            dStats.add(item);
        }
        if(cursor!=null){
            cursor.close();
        }
        return dStats;
    }
    
    
    public void insert(MStatMainCigItem dst){
        dao.insert(table, null, getValues(dst));
    }
    /**
     * Matches on y, m and cig_name together, so only rows for that one name under that y and m are
     * removed. cig_name is passed as is, while y and m go through String.valueOf.
     */
    public void delete(MStatMainCigItem tplc){
        dao.delete(table,  "y=? and m=? and cig_name=?", new String[] { String.valueOf(tplc.getY()),String.valueOf(tplc.getM()),tplc.getCig_name() });
    }

    /**
     * Same nine columns as insertList and the query methods; keep them aligned.
     */
    public ContentValues getValues(MStatMainCigItem dst) {
        ContentValues values=new ContentValues();
        values.put("y", dst.getY());
        values.put("m", dst.getM());
        values.put("cig_name", dst.getCig_name());
        values.put("com_sal_qty", dst.getCom_sal_qty());
        values.put("com_sal_amt", dst.getCom_sal_amt());
        values.put("update_date",dst.getUpdate_date());
        values.put("com_sal_qty_l", dst.getCom_sal_qty_l());
        values.put("com_sal_amt_l", dst.getCom_sal_amt_l());
        values.put("cig_code", dst.getCig_code());
        return values;
    }

}
