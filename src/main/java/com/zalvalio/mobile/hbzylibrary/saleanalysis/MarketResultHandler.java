/*
 * Receives the reply to a market query and stores its rows locally before asking the screen to
 * redraw. Message code 102 carries a SoapResult. Code -100 hands off to
 * SessionUtils.handleSessionTimeout, and other non-zero codes show the server message and close
 * the progress dialog. On success the stored sale analyses are replaced with the JSON rows inside
 * one transaction. A null result, like a successful one, ends with market.showResult(1, null).
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.mobile.sales.soap.client.SessionUtils;
import com.mobile.sales.soap.client.SoapResult;
import com.mobile.sales.soap.client.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询结果处理
 */

class MarketResultHandler extends Handler {
    final SaleAnaylseSearchResult_market market;
    MarketResultHandler(SaleAnaylseSearchResult_market market) {
        this.market = market;
    }

    @Override
    public void handleMessage(Message message) {
        //初始化条目数据的处理程序
        if (message.what == 102) {
            SoapResult result = (SoapResult) message.obj;
            Log.v("result", result + "");

            if (result != null) {
                if (result.getCode() != 0) {
                    if (result.getCode() == -100) {
                        // Returns without calling showResult and without dismissing the dialog
                        // here.
                        SessionUtils.handleSessionTimeout(market);
                        return;
                    }
                    ToastUtil.show(market.getApplicationContext(), result.getMessage());
                    market.progressDialog.dismiss();
                    return;
                }

                SaleAnalyseDao saledao = new SaleAnalyseDao(market.getApplicationContext());
                SQLiteDatabase database = saledao.openWritableDatabase();
                // Existing rows are cleared before the new ones are parsed.
                saledao.clearSaleAnalyses();


                JSONArray array = null;

                try {
                	array = result.getResults();
                	// All rows go in one transaction, each tagged with the screen's current
                	// levelCode; every object needs the keys c, n, m1 to m4, y1 to y4, ms1, ys1,
                	// store, cxb and p, since getString throws JSONException on a missing key.
                	database.beginTransaction();
                	long start = System.currentTimeMillis();
                    for(int i=0; i<array.length(); i++)
                    {
                    	JSONObject temp = array.getJSONObject(i);
                    	saledao.saveSaleAnalyse(temp.getString("c"), temp.getString("n"),
                    			temp.getString("m1"), 
                    			temp.getString("m2"),
                    			temp.getString("m3"), temp.getString("m4"),
                    			temp.getString("y1"), temp.getString("y2"),
                    			temp.getString("y3"), temp.getString("y4"),
                    			temp.getString("ms1"), temp.getString("ys1"),
                    			temp.getString("store"), temp.getString("cxb"),
                    			temp.getString("p"),market.levelCode, database);
                    }
                	long end = System.currentTimeMillis();
            		// Integer division reports whole seconds, e.g. 1500 ms prints 1.
            		System.out.println("运行时间2:"+(end-start)/1000);
                	database.setTransactionSuccessful();
                	database.endTransaction();
                } catch (JSONException e) {
                	e.printStackTrace();
                } finally{
                	// Still in a transaction when a JSONException skipped the commit; ending it
                	// without setTransactionSuccessful rolls the inserts back.
                	if(database.inTransaction()){
                		database.endTransaction();
                	}
                	database.close();
                }

            }
            // Runs after a null result as well as after stored rows; the error codes returned
            // earlier.
            market.showResult(1, null);
        }
    }
}
