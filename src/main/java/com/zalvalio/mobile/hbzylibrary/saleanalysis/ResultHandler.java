/*
 * Handles two kinds of SOAP replies posted to the sales-analysis screen and stores their rows in
 * SQLite. Message 101 writes business-name rows through BusinessNameDao, then sets the first-save
 * flag and saves the session state. Message 102 clears the stored sale analyses, writes the new
 * rows through SaleAnalyseDao tagged with the activity's current type, shows the latest date and
 * reloads the list. Both write their rows in one transaction, dismiss the activity's progress
 * dialog on a non-zero status, and pass status -100 to SessionUtils.handleKickOut.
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

class ResultHandler extends Handler {

    /**
     * Its progressDialog, dateText and list are updated directly from handleMessage.
     */
    final SaleAnaylse_Main activity;

    ResultHandler(SaleAnaylse_Main activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                // msg.obj is cast to SoapResult, so senders of 101 must post one or null; null
                // skips all saving.
                final SoapResult result = (SoapResult) msg.obj;
                Log.v("result", result + "");
                if (result != null) {

                    if (result.getStatusCode() == 0) {
                        final BusinessNameDao businessNameDao = new BusinessNameDao(
                                activity.getApplicationContext());
                        final SQLiteDatabase datebase = businessNameDao
                                .openWritableDatabase();
                        // 成功
                        try {
                            JSONArray jsonArray = result
                                    .getResults();
                            // An empty result array saves nothing and leaves the first-save flag
                            // and session state unchanged.
                            if (jsonArray.length() > 0) {
                                datebase.beginTransaction();
                                long l1 = System.currentTimeMillis();
                                // Each row needs the keys c, ic, n and t; a missing key throws
                                // JSONException, which skips the commit so the finally block ends
                                // the transaction with these rows uncommitted.
                                for (int i = 0; i < jsonArray
                                        .length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    businessNameDao.saveBusinessName(
                                            jsonObject.getString("c"),
                                            jsonObject.getString("ic"),
                                            jsonObject.getString("n"),
                                            jsonObject.getString("t"),
                                            datebase);

                                }
                                long l2 = System.currentTimeMillis();
                                // Elapsed time is printed in whole seconds by integer division,
                                // e.g. 2500 ms prints 2.
                                System.out.println("运行时间1:" + (l2 - l1)
                                        / 1000);
                                // Marking success before endTransaction is what commits.
                                datebase.setTransactionSuccessful();
                                datebase.endTransaction();
                                // Set only after the commit, so the flag and the saved session
                                // state follow a completed write.
                                AppConfig2.firstSaveFlag = 1;// 存入数据库为首次标识
                                SessionUtils.saveState(activity.getApplication(),
                                        SessionUtils.getState());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // On success endTransaction has already run, and this check stops a
                            // second call; after an exception it ends the still-open transaction
                            // without committing. The database is then closed on every path.
                            if(datebase.inTransaction()){
                                datebase.endTransaction();
                            }
                            datebase.close();
                        }
                    } else if (result.getStatusCode() == -100) {// 手机号被踢掉
                        activity.progressDialog.dismiss();
                        SessionUtils.handleKickOut(activity);
                    } else {
                        // Any other non-zero status only dismisses the dialog, with no message.
                        activity.progressDialog.dismiss();
                    }
                }
            }
            break;
            case 102: {

                final SoapResult result = (SoapResult) msg.obj;
                Log.v("result", result + "");
                if (result != null) {
                    if (result.getStatusCode() == 0) {
                        final SaleAnalyseDao salesAnalysisDao = new SaleAnalyseDao(
                                activity.getApplicationContext());
                        final SQLiteDatabase datebase = salesAnalysisDao
                                .openWritableDatabase();
                        // Old rows are cleared before beginTransaction, outside the transaction
                        // that wraps the new rows.
                        salesAnalysisDao.clearSaleAnalyses();

                        try {
                            JSONArray jsonArray = result.getResults();
                            if (jsonArray.length() > 0) {
                                datebase.beginTransaction();
                                long l1 = System.currentTimeMillis();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    // Every row must carry all fifteen keys read here plus ld; a
                                    // missing one throws JSONException and sends the user to the
                                    // error page. Each row is stored with the activity's
                                    // currentType.
                                    salesAnalysisDao.saveSaleAnalyse(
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
                                            activity.currentType, datebase);
                                    // Overwritten on each row, so the date shown afterwards is the
                                    // last row's ld.
                                    AppConfig2.latestDate = jsonObject.getString("ld");
                                    Log.e("目前时间为", AppConfig2.latestDate);
                                }
                                activity.dateText.setText(AppConfig2.latestDate);
                                long l2 = System.currentTimeMillis();
                                System.out.println("运行时间2:" + (l2 - l1) / 1000);
                                datebase.setTransactionSuccessful();
                                datebase.endTransaction();
                                activity.progressDialog.dismiss();
                            } else {
                                activity.progressDialog.dismiss();
                                // Returning here skips loadList, so an empty reply leaves the list
                                // as it was; the finally block still closes the database.
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            activity.progressDialog.dismiss();
                            activity.openErrorPage();
                            // The finally block still runs after this return, ending the open
                            // transaction uncommitted and closing the database.
                            return;
                        } finally {
                            if(datebase.inTransaction()){
                                datebase.endTransaction();
                            }
                            datebase.close();
                        }

                    } else if (result.getStatusCode() == -100) {// 手机号被踢掉
                        activity.progressDialog.dismiss();
                        SessionUtils.handleKickOut(activity);
                        return;
                    } else {
                        activity.progressDialog.dismiss();
                        // Shows the server's error message before opening the error page.
                        ToastUtil.show(activity.getApplicationContext(),
                                result.getErrorMessage());
                        activity.openErrorPage();
                        return;
                    }

                }
                // Reached after a successful save or when the result is null; error, kick-out and
                // unreadable-row (JSONException) paths return before it.
                activity.loadList(1, null);
            }
            break;
            default:
                break;
        }
    }
}
