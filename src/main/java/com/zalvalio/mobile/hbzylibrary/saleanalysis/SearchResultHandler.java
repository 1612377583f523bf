/*
 * Receives SOAP results for the brand analysis screen and writes them into local SQLite tables.
 * Message 101 carries brand names saved through BusinessNameDao. Message 102 carries sales figures
 * that replace the rows held by SaleAnalyseDao, then calls adapterItems(1, null) and sets
 * saleLoadState. For both messages, code -100 sends the user to login, and any other nonzero code
 * shows the message as a toast and closes the progress dialog.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SessionUtils;
import com.mobile.sales.soap.client.SoapResult;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.database.BusinessNameDao;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultHandler extends Handler {

	final SaleAnaylseSearchResult_pinpai activity;

	SearchResultHandler(SaleAnaylseSearchResult_pinpai activity) {
		this.activity = activity;
	}

	public void handleMessage(Message mesg) {
		// Message codes other than 101 and 102 are ignored.
		if (mesg.what == 101) {
			SoapResult result = (SoapResult) mesg.obj;
			Log.v("result", result + "");
			if (result != null) {
				if (result.getCode() != 0) {
					if (result.getCode() == -100) {
						// 跳转到登录页面
						SessionUtils.redirectToLogin(activity);
					} else {
						ToastUtil.showToast(activity.getApplicationContext(),
								result.getMessage());
						activity.progressDialog.dismiss();
					}
				} else {
					// 保存品牌
					BusinessNameDao dao = new BusinessNameDao(
							activity.getApplicationContext());
					SQLiteDatabase db = dao.openWritableDatabase();
					try {
						JSONArray array = result.getResults();
						// An empty array returns before any transaction starts; the finally block
						// still closes the database.
						if (array.length() <= 0)
							return;
						db.beginTransaction(); // 手动设置开始事务
						long s = System.currentTimeMillis();
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							// Each element must have string fields c, ic, n and t.
							dao.saveBusinessName(o.getString(("c")),
									o.getString(("ic")), o.getString(("n")),
									o.getString(("t")), db);
						}
						long f = System.currentTimeMillis();
						// Integer division reports whole seconds, so 1500 ms prints 1.
						System.out.println("运行时间1:" + (f - s) / 1000);
						db.setTransactionSuccessful(); // 设置事务标志为成功，则在退出事务时才提交事务，否则回滚事务
						db.endTransaction();
						// Set only after the commit, not on an empty array or a JSON error.
						AppConfig2.failCount = 1;
						// 保存缓存
						SessionUtils.saveSession(activity.getApplication(),
								SessionUtils.getSession());
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// After a JSONException the transaction is still open without the success
						// mark, so ending it here rolls back the rows inserted so far.
						if(db.inTransaction()){
							db.endTransaction();
						}
						db.close();
					}
				}
			}
		} else if (mesg.what == 102) {
			SoapResult result = (SoapResult) mesg.obj;
			Log.v("result", result + "");
			if (result != null) {
				if (result.getCode() != 0) {
					if (result.getCode() == -100) {
						// 跳转到登录页面
						SessionUtils.redirectToLogin(activity);
						return;
					} else {
						ToastUtil.showToast(activity.getApplicationContext(),
								result.getMessage());
						activity.progressDialog.dismiss();
						return;
					}
				} else {
					SaleAnalyseDao dao = new SaleAnalyseDao(
							activity.getApplicationContext());
					SQLiteDatabase db = dao.openWritableDatabase();
					// Old rows are cleared before the transaction starts and before the new array
					// is parsed.
					dao.clearSaleAnalyses();
					try {
						JSONArray array = result.getResults();
						db.beginTransaction(); // 手动设置开始事务
						long s = System.currentTimeMillis();
						// Each listed field must be present, or getString throws JSONException and
						// the loop stops.
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							dao.saveSaleAnalyse(o.getString(("c")),// 品牌code
									o.getString(("n")),// 品牌code名称
									o.getString(("m1")),// m1
									o.getString(("m2")),// m2
									o.getString(("m3")),// m3
									o.getString(("m4")),// m4
									o.getString(("y1")),// y1
									o.getString(("y2")),// y2
									o.getString(("y3")),// y3
									o.getString(("y4")),// y4
									o.getString(("ms1")),
									o.getString(("ys1")),
									o.getString(("store")),// 存量
									o.getString(("cxb")),// cxb
									o.getString(("p")),// 位置
									activity.pendingLevel,
									db);
						}
						long f = System.currentTimeMillis();
						System.out.println("运行时间2:" + (f - s) / 1000);
						db.setTransactionSuccessful(); // 设置事务标志为成功，则在退出事务时才提交事务，否则回滚事务
						db.endTransaction();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// A JSON error rolls back here the same way as for message 101.
						if(db.inTransaction()){
							db.endTransaction();
						}
						db.close();
					}
				}
			}
			// Reached after an error-free save, after a JSON error, and also when the result is
			// null, or with an empty array. The nonzero-code returns skip it, so saleLoadState
			// is not set in those cases.
			activity.adapterItems(1, null);
			AppConfig2.saleLoadState = 1;
		}
	}
}
