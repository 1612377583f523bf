/*
 * Keeps one local table of per-city cigarette statistics and turns its rows into
 * MStatInCityCigItem beans. insertList swaps in a whole new data set inside one transaction, and
 * insert and delete adjust single rows. The three query methods return all rows, one city's rows,
 * or one city's rows for one cigarette in reverse year and month order. All of them share the
 * static table name and the BaseDao handle. The twenty-four column names are written out again in
 * every method, so adding or renaming a column means editing insertList, all three readers and
 * getValues together.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.demo.bean.MStatInCityCigItem;

import java.util.ArrayList;

/**
 * 卷烟按市分布统计数据
 */
public class MStatInCityCigDao implements IDao<MStatInCityCigItem> { 
	/**
	 * Name of the single table behind every method; static, so all instances of this class use the
	 * same table.
	 */
	private static String table="ma_t_app_m_stat_in_city_cig";
	/**
	 * Database access object from BaseDao.initialize. Each method calls open() on it, and the
	 * begin, mark and end calls in insertList only form one transaction if open() hands back the
	 * same database every time.
	 */
	private BaseDao dao;
	
	public MStatInCityCigDao(Context context){
		dao = BaseDao.initialize(context);
	}
	
	@Override
	public void insertList(ArrayList<MStatInCityCigItem> dStats) {
		
		// Wrapping the clear and the inserts in one transaction makes the refresh all or nothing:
		// if any step fails, the old rows survive instead of a partly loaded table.
		dao.open().beginTransaction();
		try{
//			0.清空表
			dao.clearFeedTable(table);
//			1.插入数据
			DatabaseUtils.InsertHelper ih=dao.getInsertHelper(table);
			// The helper's column positions are fetched once here instead of once per row. Every
			// name must be a real column of the table for the binds below to land in the right
			// place.
			final int Y=ih.getColumnIndex("y");
			final int M=ih.getColumnIndex("m");
			final int prov_code=ih.getColumnIndex("prov_code");
			final int city_code=ih.getColumnIndex("city_code");
			final int cig_code=ih.getColumnIndex("cig_code");
			final int prov_name=ih.getColumnIndex("prov_name");
			final int city_name=ih.getColumnIndex("city_name");
			final int cig_name=ih.getColumnIndex("cig_name");
			
			final int com_sal_qty=ih.getColumnIndex("com_sal_qty");
			final int com_sal_qty_l=ih.getColumnIndex("com_sal_qty_l");
			final int com_sal_qty_y_a=ih.getColumnIndex("com_sal_qty_y_a");
			final int com_sal_qty_y_a_l=ih.getColumnIndex("com_sal_qty_y_a_l");
			final int com_sal_amt=ih.getColumnIndex("com_sal_amt");
			final int com_sal_amt_l=ih.getColumnIndex("com_sal_amt_l");
			final int com_sal_amt_y_a=ih.getColumnIndex("com_sal_amt_y_a");
			final int com_sal_amt_y_a_l=ih.getColumnIndex("com_sal_amt_y_a_l");
			final int unit_stru=ih.getColumnIndex("unit_stru");
			final int unit_stru_l=ih.getColumnIndex("unit_stru_l");
			final int unit_stru_y_a=ih.getColumnIndex("unit_stru_y_a");
			final int unit_stru_y_a_l=ih.getColumnIndex("unit_stru_y_a_l");
			final int com_stk_qty=ih.getColumnIndex("com_stk_qty");
			final int com_stk_qty_l=ih.getColumnIndex("com_stk_qty_l");
			final int com_rat=ih.getColumnIndex("com_rat");
			final int com_rat_l=ih.getColumnIndex("com_rat_l");
			// Rows are written in list order, one execute per item; twenty items give twenty rows.
			// An empty list commits an empty table. A null list throws at size(), outside the
			// caught SQLException, so the transaction ends unmarked and the clear is undone.
			for(int i=0;i<dStats.size();i++){
				MStatInCityCigItem item = dStats.get(i);
				// Each row starts with prepareForInsert so values bound for the previous item do
				// not carry over. The binds then fill all twenty-four columns before execute
				// writes the row.
				ih.prepareForInsert();
				ih.bind(Y, item.getY());
				ih.bind(M, item.getM());
				ih.bind(prov_code, item.getProv_code());
				ih.bind(city_code, item.getCity_code());
				ih.bind(cig_code, item.getCig_code());
				ih.bind(prov_name, item.getProv_name());
				ih.bind(city_name, item.getCity_name());
				ih.bind(cig_name, item.getCig_name());
				
				ih.bind(com_sal_qty, item.getCom_sal_qty());
				ih.bind(com_sal_qty_l, item.getCom_sal_qty_l());
				ih.bind(com_sal_qty_y_a, item.getCom_sal_qty_y_a());
				ih.bind(com_sal_qty_y_a_l, item.getCom_sal_qty_y_a_l());
				ih.bind(com_sal_amt, item.getCom_sal_amt());
				ih.bind(com_sal_amt_l, item.getCom_sal_amt_l());
				ih.bind(com_sal_amt_y_a, item.getCom_sal_amt_y_a());
				ih.bind(com_sal_amt_y_a_l, item.getCom_sal_amt_y_a_l());
				ih.bind(unit_stru, item.getUnit_stru());
				ih.bind(unit_stru_l, item.getUnit_stru_l());
				ih.bind(unit_stru_y_a, item.getUnit_stru_y_a());
				ih.bind(unit_stru_y_a_l, item.getUnit_stru_y_a_l());
				ih.bind(com_stk_qty, item.getCom_stk_qty());
				ih.bind(com_stk_qty_l, item.getCom_stk_qty_l());
				ih.bind(com_rat, item.getCom_rat());
				ih.bind(com_rat_l, item.getCom_rat_l());
				
		        ih.execute();		
			}
			// Marking success only after the loop finishes means a failure on any row leaves this
			// unreached, so endTransaction rolls back everything, the clear included.
			dao.open().setTransactionSuccessful();
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike, so the transaction opened above is closed on
			// every path out of the try.
			dao.open().endTransaction();
		}
		
	}
	
	public ArrayList<MStatInCityCigItem> queryAll() {
		ArrayList<MStatInCityCigItem> dStats=new ArrayList<MStatInCityCigItem>();
		// No selection, arguments or ordering are passed, so the result holds every row in the
		// database's own order.
		Cursor cursor = dao.open().query(table, null, null, null, null, null, null);
		while(cursor.moveToNext()){
			MStatInCityCigItem item=new MStatInCityCigItem();
			
			// Each column index is looked up by name on every row, and each value is fetched with
			// getString, so the bean receives text whatever the stored type.
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
			item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
			item.setUnit_stru_l(cursor.getString(cursor.getColumnIndex("unit_stru_l")));
			item.setUnit_stru_y_a(cursor.getString(cursor.getColumnIndex("unit_stru_y_a")));
			item.setUnit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("unit_stru_y_a_l")));
			item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
			item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
			item.setCom_rat(cursor.getString(cursor.getColumnIndex("com_rat")));
			item.setCom_rat_l(cursor.getString(cursor.getColumnIndex("com_rat_l")));
		
			dStats.add(item);
		
		}
		if(cursor!=null){
			cursor.close();
		}
		
		return dStats;
	}
	/**
	 * 根据市编码和卷烟编码查询相关信息，按年月倒序
	 */
	public ArrayList<MStatInCityCigItem> queryByCityCodeAndCigCode(String cityCode,String cigCode){
		ArrayList<MStatInCityCigItem> dStats=new ArrayList<MStatInCityCigItem>();
		// Both arguments must match, and results are sorted by year descending then month
		// descending, so the latest period comes first. Column names in the order clause are
		// matched without regard to case, so Y and M refer to y and m.
		Cursor cursor = dao.open().query(table, null, "city_code=? and cig_code=?", new String[]{cityCode,cigCode}, null, null, "Y desc,M desc");
		while(cursor.moveToNext()){
			// Builds a fresh bean per row with the same twenty-four fields as queryAll, so callers
			// get full rows, not just the filtered keys.
			MStatInCityCigItem item=new MStatInCityCigItem();
			
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
			item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
			item.setUnit_stru_l(cursor.getString(cursor.getColumnIndex("unit_stru_l")));
			item.setUnit_stru_y_a(cursor.getString(cursor.getColumnIndex("unit_stru_y_a")));
			item.setUnit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("unit_stru_y_a_l")));
			item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
			item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
			item.setCom_rat(cursor.getString(cursor.getColumnIndex("com_rat")));
			item.setCom_rat_l(cursor.getString(cursor.getColumnIndex("com_rat_l")));
		
			dStats.add(item);
		
		}
		if(cursor!=null){
			cursor.close();
		}
		
		return dStats;
	}
	
	/**
	 * 根据市编码查询相关信息
	 */
	public ArrayList<MStatInCityCigItem> queryByCityCode(String cityCode) {
		ArrayList<MStatInCityCigItem> dStats=new ArrayList<MStatInCityCigItem>();
		// Filters on city_code only and passes no ordering, so rows for all cigarettes and months
		// of that city come back in the database's order; a code with no rows yields an empty
		// list.
		Cursor cursor = dao.open().query(table, null, "city_code=?", new String[]{cityCode}, null, null, null);
		while(cursor.moveToNext()){
			MStatInCityCigItem item=new MStatInCityCigItem();
			
			item.setY(cursor.getString(cursor.getColumnIndex("y")));
			item.setM(cursor.getString(cursor.getColumnIndex("m")));
			item.setProv_code(cursor.getString(cursor.getColumnIndex("prov_code")));
			item.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
			item.setCig_code(cursor.getString(cursor.getColumnIndex("cig_code")));
			item.setProv_name(cursor.getString(cursor.getColumnIndex("prov_name")));
			item.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
			item.setCig_name(cursor.getString(cursor.getColumnIndex("cig_name")));
			item.setCom_sal_qty(cursor.getString(cursor.getColumnIndex("com_sal_qty")));
			item.setCom_sal_qty_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_l")));
			item.setCom_sal_qty_y_a(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a")));
			item.setCom_sal_qty_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_qty_y_a_l")));
			item.setCom_sal_amt(cursor.getString(cursor.getColumnIndex("com_sal_amt")));
			item.setCom_sal_amt_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_l")));
			item.setCom_sal_amt_y_a(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a")));
			item.setCom_sal_amt_y_a_l(cursor.getString(cursor.getColumnIndex("com_sal_amt_y_a_l")));
			item.setUnit_stru(cursor.getString(cursor.getColumnIndex("unit_stru")));
			item.setUnit_stru_l(cursor.getString(cursor.getColumnIndex("unit_stru_l")));
			item.setUnit_stru_y_a(cursor.getString(cursor.getColumnIndex("unit_stru_y_a")));
			item.setUnit_stru_y_a_l(cursor.getString(cursor.getColumnIndex("unit_stru_y_a_l")));
			item.setCom_stk_qty(cursor.getString(cursor.getColumnIndex("com_stk_qty")));
			item.setCom_stk_qty_l(cursor.getString(cursor.getColumnIndex("com_stk_qty_l")));
			item.setCom_rat(cursor.getString(cursor.getColumnIndex("com_rat")));
			item.setCom_rat_l(cursor.getString(cursor.getColumnIndex("com_rat_l")));
		
			dStats.add(item);
		
		}
		if(cursor!=null){
			cursor.close();
		}
		
		return dStats;
	}
	
	
	public void insert(MStatInCityCigItem item){
		// Writes a single row with the values from getValues. It does not clear the table or open
		// a transaction here, so repeated calls add duplicates if the same item is inserted twice.
		dao.insert(table, null, getValues(item));
	}
	
	public void delete(MStatInCityCigItem item) {
		// Only year and month are compared, so the call deletes every city and cigarette row of
		// that period, not just the row matching this item; two items with equal y and m delete
		// the same set.
		dao.delete(table, "y=? and m=?", new String[] { String.valueOf(item.getY()),String.valueOf(item.getM()) });
	}
	
	/**
	 * Maps each bean getter to its column name for insert. The names must stay in step with
	 * insertList and the three readers, or a row written here would be read back with fields in
	 * the wrong place.
	 */
	public ContentValues getValues(MStatInCityCigItem item) {
		ContentValues values = new ContentValues();
		values.put("y", item.getY());
		values.put("m", item.getM());
		values.put("prov_code", item.getProv_code());
		values.put("city_code", item.getCity_code());
		values.put("cig_code", item.getCig_code());
		values.put("prov_name", item.getProv_name());
		values.put("city_name", item.getCity_name());
		values.put("cig_name", item.getCig_name());
		values.put("com_sal_qty", item.getCom_sal_qty());
		values.put("com_sal_qty_l", item.getCom_sal_qty_l());
		values.put("com_sal_qty_y_a", item.getCom_sal_qty_y_a());
		values.put("com_sal_qty_y_a_l", item.getCom_sal_qty_y_a_l());
		values.put("com_sal_amt", item.getCom_sal_amt());
		values.put("com_sal_amt_l", item.getCom_sal_amt_l());
		values.put("com_sal_amt_y_a", item.getCom_sal_amt_y_a());
		values.put("com_sal_amt_y_a_l", item.getCom_sal_amt_y_a_l());
		values.put("unit_stru", item.getUnit_stru());
		values.put("unit_stru_l", item.getUnit_stru_l());
		values.put("unit_stru_y_a", item.getUnit_stru_y_a());
		values.put("unit_stru_y_a_l", item.getUnit_stru_y_a_l());
		values.put("com_stk_qty", item.getCom_stk_qty());
		values.put("com_stk_qty_l", item.getCom_stk_qty_l());
		values.put("com_rat", item.getCom_rat());
		values.put("com_rat_l", item.getCom_rat_l());
		
		return values;
	}
}
