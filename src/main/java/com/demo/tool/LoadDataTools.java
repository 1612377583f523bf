/*
 * Loads JSON-encoded tables into the local database and records user actions. Each top-level JSON
 * key names a table: the key is turned into a bean class (com.demo.bean.<key>Item) and a DAO class
 * (com.demo.dao.<key>Dao), and every element is parsed with Gson and bulk-inserted through
 * IDao.insertList. loadConfigData reads one JSON object holding all its tables, and opens BaseDao
 * before the import and closes it afterwards. loadShowData reads a file of several back-to-back
 * JSON objects and bumps MainActivity.progress once per object. recordAction builds one
 * UserBehaviorItem from Constants, AppApplication and the current time, and stores it.
 */
package com.demo.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.demo.MainActivity;
import com.demo.dao.BaseDao;
import com.demo.dao.CigFiveProvDao;
import com.demo.dao.CigFiveProvSumDao;
import com.demo.dao.DStat2Down1UpCigDao;
import com.demo.dao.DStat2Up1DownCigDao;
import com.demo.dao.DStat3Down1UpCigDao;
import com.demo.dao.DStat3Up1DownCigDao;
import com.demo.dao.DStatBrandSalAmtThreeDao;
import com.demo.dao.DStatBrandSalQtyThreeDao;
import com.demo.dao.DStatCityDao;
import com.demo.dao.DStatDao;
import com.demo.dao.DStatFactPopDao;
import com.demo.dao.DStatHighCigDao;
import com.demo.dao.DStatMainCigDao;
import com.demo.dao.DStatPriceClassDao;
import com.demo.dao.DStatProvCigDao;
import com.demo.dao.DStatProvOrgDao;
import com.demo.dao.DStatProvPriceClassDao;
import com.demo.dao.DStatThinCigDao;
import com.demo.dao.IDao;
import com.demo.dao.MCigaCigQtyReportDao;
import com.demo.dao.MDICigQtyReportDao;
import com.demo.dao.MDICigStkReportDao;
import com.demo.dao.MDIFactInReportDao;
import com.demo.dao.MDIFactOutReportDao;
import com.demo.dao.MDReportDao;
import com.demo.dao.MHighCigQtyReportDao;
import com.demo.dao.MMainCigAmtReportDao;
import com.demo.dao.MMainCigQtyReportDao;
import com.demo.dao.MOrderDao;
import com.demo.dao.MOrderFactPopDao;
import com.demo.dao.MOrderMainCigDao;
import com.demo.dao.MOrderPriceClassDao;
import com.demo.dao.MOrderProvDao;
import com.demo.dao.MOrderSellTypeDao;
import com.demo.dao.MStatDao;
import com.demo.dao.MStatMainCigDao;
import com.demo.dao.MStatProvDao;
import com.demo.dao.MThinCigQtyReportDao;
import com.demo.dao.MTrueCaseDao;
import com.demo.dao.MainCigDao;
import com.demo.dao.ProvDao;
import com.demo.dao.ProvTenCigSumDao;
import com.demo.dao.UserDeviceDao;
import com.demo.dao.UserModuleDao;
import com.demo.dao.UserUnitDao;
import com.demo.dao.WTrueImpoCaseCigDao;
import com.demo.dao.WTrueImpoCaseProvDao;
import com.demo.dao.WTrueImpoCaseSourceDao;
import com.demo.utils.ReflectionUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadDataTools {
	private static final String TAG = "com/demo";
	private static CigFiveProvDao cigFiveProvDao;
	private static CigFiveProvSumDao cigFiveProvSumDao;

	private static DStatFactPopDao dStatFactPopDao;
	private static DStatHighCigDao dStatHighCigDao;
	private static DStatMainCigDao dStatMainCigDao;
	private static DStatPriceClassDao dStatPriceClassDao;
	private static DStatProvOrgDao dStatProvOrgDao;
	private static DStatThinCigDao dStatThinCigDao;
	private static DStatBrandSalAmtThreeDao dStatBrandSalAmtThreeDao;
	private static DStatBrandSalQtyThreeDao dStatBrandSalQtyThreeDao;
	private static DStatProvCigDao mDStatProvCigDao;
	private static DStatProvPriceClassDao mDStatProvPriceClassDao;
	private static DStat2Up1DownCigDao mDStat2Up1DownCigDao;
	private static DStat2Down1UpCigDao mDStat2Down1UpCigDao;
	private static DStat3Up1DownCigDao mDStat3Up1DownCigDao;
	private static DStat3Down1UpCigDao mDStat3Down1UpCigDao;
	private static DStatCityDao mDStatCityDao;

	private static MMainCigAmtReportDao mMainCigAmtReportDao;
	private static MMainCigQtyReportDao mMainCigQtyReportDao;
	private static MCigaCigQtyReportDao mCigaCigQtyReportDao;
	private static MDICigQtyReportDao mDiCigQtyReportDao;
	private static MDICigStkReportDao mDiCigStkReportDao;
	private static MDIFactInReportDao mDIFactInReportDao;
	private static MDIFactOutReportDao mDIFactOutReportDao;
	private static MThinCigQtyReportDao mThinCigQtyReportDao;
	private static MHighCigQtyReportDao mHighCigQtyReportDao;
	private static MDReportDao mDReportDao;
	private static MStatDao mStatDao;
	private static MStatProvDao mMStatProvDao;
	private static MStatMainCigDao mStatMainCigDao;
	private static MOrderDao mOrderDao;

	private static MTrueCaseDao mTrueCaseDao;
	private static MOrderFactPopDao wOrderFactPopDao;
	private static MOrderMainCigDao wOrderMainCigDao;
	private static MOrderProvDao wOrderProvOrgDao;
	private static WTrueImpoCaseProvDao wTrueImpoCaseProvDao;
	private static WTrueImpoCaseCigDao wTrueImpoCaseCigDao;
	private static WTrueImpoCaseSourceDao wTrueImpoCaseSourceDao;
	private static MOrderPriceClassDao wOrderPriceClassDao;
	private static MOrderSellTypeDao wOrderSellTypeDao;

	private static UserDeviceDao userDeviceDao;
	private static UserModuleDao userModuleDao;
	private static UserUnitDao userUnitDao;
	private static MainCigDao mainCigDao;
	private static DStatDao dStatDao;
	private static ProvDao provDao;
	private static ProvTenCigSumDao mProvTenCigSumDao;

	/**
	 * Reads the file at Constants.CONFIG_PATH if it exists, otherwise config.txt from the app
	 * assets. If reading fails, the IOException is only printed and whatever was read so far is
	 * parsed; an empty buffer makes JSONObject throw, the import is skipped, and baseDao is still
	 * closed.
	 */
	public static void loadConfigData(Context context) {
		StringBuffer b = new StringBuffer();
		Log.e("configDate:",  " begin ");
		// The shared database is opened here, before any reflective DAO inserts rows, and closed
		// only after every key has been processed.
		BaseDao baseDao = BaseDao.initialize(context);
		baseDao.open();
		AssetManager am = context.getAssets();
		InputStreamReader isr = null;
		BufferedReader br = null;
		String line = null;
		try {
			File config = new File(Constants.CONFIG_PATH);
			if(config.exists()){
				isr = new InputStreamReader(new FileInputStream(config));
			}else{
				isr = new InputStreamReader(am.open("config.txt"));
			}
			br = new BufferedReader(isr);
			// Lines are joined without separators, so the JSON may span many lines but must not
			// depend on line breaks inside string values.
			while (null != (line = br.readLine())) {
				b.append(line);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Log.e("configDate:",  " b size : "+b.length());
		String result = b.toString();
		
		try {
			JSONObject json = new JSONObject(result);
			Gson gson = new Gson();
			String className = null;
			Iterator<String> names = json.keys();
		
			// Each key is handled in its own try block, so a bad element or a missing bean or DAO
			// class drops only that key's rows and the loop moves on. For example, key "Prov"
			// resolves to com.demo.bean.ProvItem and com.demo.dao.ProvDao.
			while (names.hasNext()) {
				try {
					className = names.next().toString();
					List<Object> list = new ArrayList<Object>();
					
					JSONArray ja = json.getJSONArray(className);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						Class<?> clz = Class.forName("com.demo.bean."
								+ className + "Item");
						list.add(gson.fromJson(jo.toString(), clz));
						Log.e("configDate:", " b fromJson : com.demo.bean."+ className + "Item");
					}
					
					// An empty array never creates a DAO, so no insert call is made for it.
					if (list != null && list.size() > 0) {
						Class<?> class1 = Class.forName("com.demo.dao."+ className + "Dao");
						// The DAO class must have a public constructor taking a Context, because
						// ReflectionUtil builds it from that signature.
						IDao dao = (IDao) ReflectionUtil.generateObject(class1, Context.class, context);
						dao.insertList((ArrayList) list);
						Log.i(TAG, className + " analy ok ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		baseDao.close();
	}

	/**
	 * Reads only Constants.DATA_PATH, with no asset fallback, and does not open BaseDao itself.
	 */
	public static void loadShowData(Context context) {
		InputStreamReader isr = null;
		BufferedReader br = null;
		String line = null;
		StringBuffer b = new StringBuffer();
		
		try {
			context.getAssets();
			isr = new InputStreamReader(new FileInputStream(Constants.DATA_PATH));
			br = new BufferedReader(isr);
			while (null != (line = br.readLine())) {
				b.append(line);
			}
			br.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//返回json字符串
		String result = b.toString();
		System.out.println("文件存储位置 ： "+Constants.DATA_PATH+" ### 文件内容 ： "+result);
		//分割整体json字符串 --- "]}{"
		String[] data = result.split("\\]\\}\\{");
		//gson解析json
		Gson gson = new Gson();
		System.out.println("Data 值 ： "+data+" ###长度 ： "+data.length);
		for(int j=0;j<data.length;j++){
			// 补回分割时去掉的括号
			String showOneData="null";
			// The first piece lost its closing "]}", the last piece lost its opening "{", and a
			// middle piece lost both.
			if(j==0){
				showOneData=data[j]+"]}";
			}else if(j==data.length-1){
				showOneData="{"+data[j];
			}else{
				showOneData="{"+data[j]+"]}";
			}
			try {
				JSONObject json = new JSONObject(showOneData);
				//取表名（WTrueImpoCaseSource等）
				String className = json.keys().next().toString();
				List<Object> list = new ArrayList<Object>();
				JSONArray ja = json.getJSONArray(className);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Class<?> clz = Class.forName("com.demo.bean." + className + "Item");
					list.add(gson.fromJson(jo.toString(), clz));

				}

				if (list != null && list.size() > 0) {
					Class<?> class1 = Class.forName("com.demo.dao." + className + "Dao");
					IDao dao = (IDao) ReflectionUtil.generateObject(class1, Context.class, context);
					dao.insertList((ArrayList) list);
					Log.i(TAG, className + " analy ok ");
				}
			} catch (Exception e) {
                System.out.println("异常 ： "+e.toString());
				e.printStackTrace();
			}
			// The counter grows once per piece, whether or not that piece imported, so after the
			// loop it has grown by data.length.
			MainActivity.progress++;
			System.out.println("MainActivity.progress值 ： "+MainActivity.progress);
		}
	}

	/**
	 * Inserts one behaviour row per call. A single Date is used for both fields, so the date and
	 * time strings describe the same instant. The stored longitude becomes geog_posi_x and the
	 * latitude becomes geog_posi_y.
	 */
	public static void recordAction(Context context, String type,  String content) {
		// Kept until MainActivity posts the stored records to UserBehaviorServlet.
		java.util.Date now = new java.util.Date();
		com.demo.bean.UserBehaviorItem item = new com.demo.bean.UserBehaviorItem();
		item.setUser_id(Constants.USER_ID);
		item.setDevi_id(Constants.DEVICE_ID);
		item.setGeog_posi_x(String.valueOf(com.demo.app.AppApplication.longitude));
		item.setGeog_posi_y(String.valueOf(com.demo.app.AppApplication.latitude));
		item.setOperation_type(type);
		item.setOperation_content(content);
		item.setOperation_date(new java.text.SimpleDateFormat("yyyy-MM-dd").format(now));
		item.setOperation_time(new java.text.SimpleDateFormat("HH:mm:ss").format(now));
		new com.demo.dao.UserBehaviorDao(context).insert(item);
	}
}
