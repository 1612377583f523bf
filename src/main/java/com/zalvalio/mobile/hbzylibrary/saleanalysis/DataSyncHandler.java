/*
 * Takes the result of a sales-analysis query on the main thread, stores its rows in the local
 * database and then refreshes the search-result screen. A message with what == 102 carries a
 * SoapResult. A non-zero code dismisses the loading dialog and ends handling. Code 0 clears the
 * stored analyses and writes each JSON row inside one transaction. Unless the server reports an
 * error or returns no rows, the handler then dismisses the dialog, shows the title table and calls
 * initList on the activity.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mobile.sales.soap.client.SessionUtils;
import com.mobile.sales.soap.client.SoapResult;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataSyncHandler extends Handler {

    /**
     * The owning screen. Each handled message uses its loadingDialog, titleTable, secondCode and
     * initList.
     */
    final SaleAnaylseSearchResult activity;

    DataSyncHandler(SaleAnaylseSearchResult activity){ this.activity=activity; }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, so nothing is dismissed or refreshed for them.
        if (msg.what == 102) {
            SoapResult result = (SoapResult) msg.obj;
            // A null result skips the database work but still reaches the dismiss and refresh
            // steps at the end.
            if (null != result) {
                if (result.getCode() != 0) {
                    // Code -100 means the session has expired. Other non-zero codes show the
                    // server message. In both cases the loading dialog is dismissed.
                    activity.loadingDialog.dismiss();
                    if (result.getCode() == -100) {
                        SessionUtils.onSessionExpired(activity);
                    } else {
                        ToastUtil.show(
                                activity.getApplicationContext(),
                                result.getMessage());
                    }
                    return;
                } else {
                    SaleAnalyseDao saleAnalyseDao = new SaleAnalyseDao(activity.getApplicationContext());
                    SQLiteDatabase db = saleAnalyseDao.openWritableDatabase();
                    // clearSaleAnalyses runs before any insert, so its effect applies even when
                    // the new array turns out to be empty.
                    saleAnalyseDao.clearSaleAnalyses();
                    try {
                        JSONArray jsonArray = result.getResults();
                        if (jsonArray.length() > 0) {
                            // All inserts run in one transaction.
                            db.beginTransaction();
                            long start=System.currentTimeMillis();
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Fields are read by their short JSON keys. A missing key throws
                                // JSONException and ends the loop before setTransactionSuccessful,
                                // so the finally block's endTransaction rolls back every insert
                                // made so far. The activity's secondCode is stored with each row,
                                // and the same open db handle is passed to every call.
                                saleAnalyseDao.saveSaleAnalyse(
                                        jsonObject.getString("c"),
                                        jsonObject.getString("n"),
                                        jsonObject.getString("m1"),
                                        jsonObject.getString("m2"),
                                        jsonObject.getString("m3"),
                                        jsonObject.getString("m4"),
                                        jsonObject.getString("y1"),
                                        jsonObject.getString("y2"),
                                        jsonObject.getString("y3"),
                                        jsonObject.getString("y4"),
                                        jsonObject.getString("ms1"),
                                        jsonObject.getString("ys1"),
                                        jsonObject.getString("store"),
                                        jsonObject.getString("cxb"),
                                        jsonObject.getString("p"),
                                        activity.secondCode,
                                        db
                                );
                            }
                            long end=System.currentTimeMillis();
                            // Elapsed time uses integer division, so it prints whole seconds: 2500
                            // ms prints 2.
                            System.out.println("运行时间2:"+(end-start)/1000);
                            // Marking success before endTransaction makes endTransaction commit
                            // all inserts together.
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }else{
                            System.out.println("结果:"+jsonArray.length());
                            // With no rows, the screen keeps its title table hidden and initList
                            // is not called.
                            activity.loadingDialog.dismiss();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // inTransaction is true only when an exception skipped the endTransaction
                        // above; ending it here rolls back. The close runs on every path through
                        // the try, including the early return for an empty array.
                        if(db.inTransaction()){
                            db.endTransaction();
                        }
                        db.close();
                    }
                }
            }
            // Reached after a successful save, after a JSONException, or with a null result.
            activity.loadingDialog.dismiss();
            activity.titleTable.setVisibility(View.VISIBLE);
            activity.initList();
        }
    }
}
