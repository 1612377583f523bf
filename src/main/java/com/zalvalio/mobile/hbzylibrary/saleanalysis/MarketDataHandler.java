/*
 * Handles only messages with what 102: it stores the sale-analysis rows of a SOAP result through
 * SaleAnalyseDao and then asks SaleAnaylse_market to redraw. A non-zero result code stops early:
 * -100 logs out, and other codes show the server message and close the loading dialog. Rows are
 * tagged with market.requestType, which MarketItemClickListener sets to the level it queried.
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
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络数据处理
 */

class MarketDataHandler extends Handler {
    final SaleAnaylse_market market;
    MarketDataHandler(SaleAnaylse_market market){
        this.market=market;
    }
    @Override
    public void handleMessage(Message msg) {

        if(msg.what==102){

            SoapResult result=(SoapResult)msg.obj;
            Log.v("result",""+result);

            // A null result skips storage but still reaches showItems below.
            if(result!=null){
                if(result.getResultCode()!=0){
                    if(result.getResultCode()==-100){
                        SessionUtils.logout(market);
                    }else {
                        ToastUtil.showToast(market.getApplicationContext(),result.getMessage());
                        market.loadingDialog.dismiss();
                    }
                    return;
                }
                SaleAnalyseDao saleAnalyseDao=new SaleAnalyseDao(market.getApplicationContext());
                SQLiteDatabase db=saleAnalyseDao.openWritableDatabase();
                saleAnalyseDao.clearSaleAnalyses();
                try {
                    JSONArray itemArray=result.getResults();
                    // All rows share one transaction; a JSONException on any item skips
                    // setTransactionSuccessful, so the finally block ends the transaction without
                    // committing.
                    db.beginTransaction();
                    long all=System.currentTimeMillis();
                    JSONObject obj= null;
                    for(int i=0;i<itemArray.length();i++){
                        obj=itemArray.getJSONObject(i);
                        saleAnalyseDao.saveSaleAnalyse(obj.getString("c"),obj.getString("n"),obj.getString("m1"),obj.getString("m2"),obj.getString("m3")
                                ,obj.getString("m4"),obj.getString("y1"),obj.getString("y2"),obj.getString("y3"),obj.getString("y4")
                                ,obj.getString("ms1"),obj.getString("ys1"),obj.getString("store"),obj.getString("cxb"),obj.getString("p"),market.requestType,db);
                        // Overwritten for each item, so the label below shows the last item's ld.
                        AppConfig2.sessionId=obj.getString("ld");
                    }
                    market.lastDateText.setText(AppConfig2.sessionId);
                    all=System.currentTimeMillis()-all;
                    db.setTransactionSuccessful();
                    db.endTransaction();

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // False after the commit above, so the transaction is ended only once.
                    if(db.inTransaction()){
                        db.endTransaction();
                    }
                    db.close();
                }

            }
            // Reached after a stored batch, a JSON error or a null result, but not after a
            // non-zero code.
            market.showItems(1,null);
        }
    }

}
