/*
 * Stores per-province cigarette statistics in one local table and reads them back as bean lists.
 * insertList replaces the whole table in one transaction, while insert and delete change single
 * rows with no transaction here. Each read maps every column to a String by name. The same column
 * names are spelled out in insertList, both query methods and getValues, so a schema change must
 * touch all of them.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCigProvItem;
import com.demo.bean.MStatInCigProvTypeItem;

import java.util.ArrayList;

public class MStatInCigProvTypeDao implements IDao<MStatInCigProvTypeItem> { 
	/**
	 * Table every method here reads or writes; being static, it is shared by all instances.
	 */
	private static String table="ma_t_app_m_stat_cig_prov_type";
	/**
	 * Obtained from BaseDao.initialize. Each operation calls open() on it, so the transaction in
	 * insertList relies on open() returning the same database each time.
	 */
	private BaseDao dao;
	
	public MStatInCigProvTypeDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	@Override
	public void insertList(ArrayList<MStatInCigProvTypeItem> dStats) {
		
		// Clearing and inserting share one transaction, so a failure part way leaves the earlier
		// rows rather than a half-filled table.
		dao.open().beginTransaction();
		try{
//			0.清空表
			dao.clearFeedTable(table);
//			1.插入数据
			DatabaseUtils.InsertHelper ih=dao.getInsertHelper(table);
			// Column positions are resolved once and reused for every row, so each name must match
			// a table column exactly.
			final int Y=ih.getColumnIndex("y");
			final int M=ih.getColumnIndex("m");
			final int cig_code=ih.getColumnIndex("cig_code");
			final int cig_name=ih.getColumnIndex("cig_name");
			final int prov_name=ih.getColumnIndex("prov_name");
			
			final int cig_type=ih.getColumnIndex("cig_type");
			final int prov_code=ih.getColumnIndex("prov_code");
			
			
			final int com_sal_qty=ih.getColumnIndex("com_sal_qty");
			final int com_sal_qty_l=ih.getColumnIndex("com_sal_qty_l");
			final int com_sal_qty_y_a=ih.getColumnIndex("com_sal_qty_y_a");
			
			final int com_sal_qty_y_a_l=ih.getColumnIndex("com_sal_qty_y_a_l");
			final int com_sal_amt=ih.getColumnIndex("com_sal_amt");
			final int com_sal_amt_l=ih.getColumnIndex("com_sal_amt_l");
			final int com_sal_amt_y_a=ih.getColumnIndex("com_sal_amt_y_a");
			final int com_sal_amt_y_a_l=ih.getColumnIndex("com_sal_amt_y_a_l");
			final int com_stk_qty=ih.getColumnIndex("com_stk_qty");
			final int com_stk_qty_l=ih.getColumnIndex("com_stk_qty_l");
			// An empty list still commits, leaving the table empty. A null list throws at size()
			// before setTransactionSuccessful, so the clear is undone. A list of three items runs
			// prepareForInsert, the binds and execute three times.
			for(int i=0;i<dStats.size();i++){
				MStatInCigProvTypeItem item = dStats.get(i);
				ih.prepareForInsert();
				ih.bind(Y, item.getY());
				ih.bind(M, item.getM());
				ih.bind(cig_name, item.getCig_name());
				ih.bind(prov_name, item.getProv_name());
				ih.bind(cig_code, item.getCig_code());
				
				ih.bind(cig_type, item.getCig_type());
				ih.bind(prov_code, item.getProv_code());
				
				ih.bind(com_sal_qty, item.getCom_sal_qty());
				ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				
				ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
				ih.bind(com_sal_amt, item.getCom_sal_amt());
				ih.bind(com_sal_amt_l, item.getCom_sal_amt_l());
				ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
				ih.bind(com_sal_amt_y_a_l, item.getCom_sal_amt_y_a_l());
				ih.bind(com_stk_qty, item.getCom_stk_qty());
				ih.bind(com_stk_qty_l, item.getCom_stk_qty_l());
				
		        ih.execute();		
			}
			// Reached only if every row was written; without it endTransaction discards the clear
			// and all rows added so far.
			dao.open().setTransactionSuccessful();
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// Ends the transaction on every exit from the try, including exceptions other than
			// SQLException.
			dao.open().endTransaction();
		}
		
	}
	
	public ArrayList<MStatInCigProvTypeItem> queryAll() {
		ArrayList<MStatInCigProvTypeItem> dStats=new ArrayList<MStatInCigProvTypeItem>();
		// With no selection and no order, every row comes back in whatever order the database
		// returns.
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while(cursor.moveToNext()){
			MStatInCigProvTypeItem item=new MStatInCigProvTypeItem();
			
			// Columns are found by name on each row and read with getString, so every value
			// reaches the bean as text.
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			
			item.setCig_type(cursor.getString(cursor.getColumnIndex("cig_type")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
			
			item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
			item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
		
			dStats.add(item);
		
		}
		if(cursor!=null){
			cursor.close();
		}
		
		return dStats;
	}
	
	/**
	 * 根据卷烟编码和卷烟类型查询各省数据，按年月倒序
	 */
	public ArrayList<MStatInCigProvItem> queryByCigCodeAndCigType(String cigCode,String type) {
		ArrayList<MStatInCigProvItem> dStats=new ArrayList<MStatInCigProvItem>();
		// Keeps rows whose cig_code and cig_type both equal the arguments, newest year first and,
		// within a year, newest month first.
		Cursor cursor = dao.open().query(table, null, "cig_code=? and cig_type=?", new String[]{cigCode,type}, null, null, "Y desc,M desc");
		while(cursor.moveToNext()){
			// Rows become MStatInCigProvItem rather than the type bean, so cig_type and both stock
			// columns are left out of the result.
			MStatInCigProvItem item=new MStatInCigProvItem();
			
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
		
			dStats.add(item);
		
		}
		if(cursor!=null){
			cursor.close();
		}
		
		return dStats;
	}
	
	public void insert(MStatInCigProvTypeItem item){
		// Adds one row built by getValues; unlike insertList it neither clears the table nor
		// starts a transaction.
		dao.insert(table, null, getValues(item));
	}
	
	public void delete(MStatInCigProvTypeItem item) {
		// Matches on year and month alone, so one call removes every row of that month. For
		// example, two rows sharing y and m but differing in prov_code are both deleted.
		dao.delete(table, "y=? and m=?", new String[] { String.valueOf(item.getY()),String.valueOf(item.getM()) });
	}
	
	/**
	 * Column names here must match those in insertList and the readers, or single inserts would
	 * fill different columns than bulk loads.
	 */
	public ContentValues getValues(MStatInCigProvTypeItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("cig_name", item.getCig_name());
		values.put("prov_name", item.getProv_name());
		values.put("cig_code", item.getCig_code());
		
		values.put("cig_type", item.getCig_type());
		values.put("prov_code", item.getProv_code());
		
		values.put("com_sal_qty", item.getCom_sal_qty());
		values.put("com_sal_qty_l", item.getCom_sal_qty_l());
		values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		
		values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
		values.put("com_sal_amt", item.getCom_sal_amt());
		values.put("com_sal_amt_l", item.getCom_sal_amt_l());
		values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
		
		values.put("com_stk_qty", item.getCom_stk_qty());
		values.put("com_stk_qty_l", item.getCom_stk_qty_l());
		
		return values;
	}
}
