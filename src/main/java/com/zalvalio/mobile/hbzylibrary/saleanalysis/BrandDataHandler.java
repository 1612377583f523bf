/*
 * Runs on its Looper's thread and turns SOAP results posted to it into local database rows for the
 * brand-analysis screen SaleAnaylse_pinpai. Messages with what 101 carry business-name records,
 * saved through BusinessNameDao. Messages with what 102 carry sale-analysis records, saved through
 * SaleAnalyseDao and tagged with brand.currentType. A non-zero result code stops either path: -100
 * logs out, and any other code shows the server message and closes the loading dialog. Each path
 * writes its rows in one transaction and closes the database in a finally block, and only the 102
 * path then redraws the list and sets AppConfig2.dataLoaded to 1.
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

/**
 * 获取网络数据
 */

class BrandDataHandler extends Handler {
    /**
     * Screen whose views, dialog and fields both message paths read and write.
     */
    final SaleAnaylse_pinpai brand;
    BrandDataHandler(SaleAnaylse_pinpai brand){
        this.brand=brand;
    }
    @Override
    public void handleMessage(Message msg) {

        if(msg.what==101){

            // msg.obj must be a SoapResult or null; a null result skips all database work in this
            // branch.
            SoapResult result=(SoapResult)msg.obj;
            Log.v("result",""+result);

            if(result!=null){
                if(result.getResultCode()!=0){
                    // On -100 only logout runs; the loading dialog is not dismissed in that case.
                    if(result.getResultCode()==-100){
                        SessionUtils.logout(brand);
                    }
                    else {
                        ToastUtil.showToast(brand.getApplicationContext(),result.getMessage());
                        brand.loadingDialog.dismiss();
                    }

                    // Any non-zero code ends here, before a database is opened.
                    return;
                }
                BusinessNameDao businessNameDao=new BusinessNameDao(brand.getApplicationContext());
                SQLiteDatabase db=businessNameDao.openWritableDatabase();
                try {
                    JSONArray itemArray=result.getResults();
                    // An empty array returns before a transaction starts; the finally block still
                    // closes the database, but the session is not saved and failCount is not
                    // reset.
                    if(itemArray.length()<=0){
                        return;
                    }

                    // Every saveBusinessName call shares this transaction and db handle, so a
                    // JSONException on any item (a missing c, ic, n or t) leaves the batch
                    // uncommitted.
                    db.beginTransaction();
                    long all=System.currentTimeMillis();
                    JSONObject obj=null;
                    for(int i=0;i<itemArray.length();i++){
                        obj=itemArray.getJSONObject(i);
                        businessNameDao.saveBusinessName(obj.getString("c"),obj.getString("ic"),obj.getString("n")
                                ,obj.getString("t"),db);
                    }
                    all=System.currentTimeMillis()-all;
                    db.setTransactionSuccessful();
                    // The transaction ends here on success, so the inTransaction check in finally
                    // is false and it is not ended a second time.
                    db.endTransaction();
                    // failCount is reset to 1 and the session stored only after the whole batch
                    // has been committed.
                    AppConfig2.failCount=1;
                    //保存session
                    SessionUtils.saveSession(brand.getApplication(),SessionUtils.getSession());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // True only when a JSONException left the transaction open; ending it without
                    // setTransactionSuccessful discards the rows written so far.
                    if(db.inTransaction()){
                        db.endTransaction();
                    }
                    db.close();
                }

            }
        }else if(msg.what==102){

            SoapResult result=(SoapResult)msg.obj;
            Log.v("result",""+result);

            if(result!=null){
                if(result.getResultCode()!=0){
                    if(result.getResultCode()==-100){
                        SessionUtils.logout(brand);
                        // The logout leaves the loading dialog up.
                        return;
                    }
                    ToastUtil.showToast(brand.getApplicationContext(),result.getMessage());
                    brand.loadingDialog.dismiss();
                    return;
                }
                SaleAnalyseDao saleAnalyseDao=new SaleAnalyseDao(brand.getApplicationContext());
                SQLiteDatabase db=saleAnalyseDao.openWritableDatabase();
                // Existing sale-analysis rows are cleared through the DAO before the new
                // transaction begins.
                saleAnalyseDao.clearSaleAnalyses();
                try {
                    // Unlike the 101 path there is no empty check: an empty array commits an empty
                    // transaction and still reaches showList.
                    JSONArray itemArray=result.getResults();

                    db.beginTransaction();
                    long all=System.currentTimeMillis();
                    JSONObject obj= null;
                    for(int i=0;i<itemArray.length();i++){
                        obj=itemArray.getJSONObject(i);
                        saleAnalyseDao.saveSaleAnalyse(obj.getString("c"),obj.getString("n"),obj.getString("m1"),obj.getString("m2"),obj.getString("m3")
                                ,obj.getString("m4"),obj.getString("y1"),obj.getString("y2"),obj.getString("y3"),obj.getString("y4")
                                ,obj.getString("ms1"),obj.getString("ys1"),obj.getString("store"),obj.getString("cxb"),obj.getString("p"),brand.currentType,db);
                        // sessionId is overwritten for every item, so after the loop it holds the
                        // ld of the last item; with three items it is the third item's ld.
                        AppConfig2.sessionId=obj.getString("ld");
                    }
                    all=System.currentTimeMillis()-all;
                    // Reached only after every item parsed, so a JSON error leaves the label
                    // unchanged.
                    brand.lastDateText.setText(AppConfig2.sessionId);
                    db.setTransactionSuccessful();
                    db.endTransaction();

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if(db.inTransaction()){
                        db.endTransaction();
                    }
                    db.close();
                }

            }
            // Runs after a stored batch, a JSON error or a null result, since only a non-zero code
            // returns earlier; mode 1 is passed with no list.
            brand.showList(1,null);
            // Set on the same paths that reach showList, never after a non-zero code.
            AppConfig2.dataLoaded=1;
        }
    }
}
