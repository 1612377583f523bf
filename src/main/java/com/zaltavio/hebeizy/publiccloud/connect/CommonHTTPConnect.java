/*
 * Runs one HTTP request described by a Params object and hands the response text to the caller's
 * Handler. The constructor runs on the requesting thread: it copies the flags and the handler from
 * Params and, when there is a context and a busy dialog is wanted, posts MyDialog's wait dialog to
 * the UI thread. run(), on a worker thread, picks a branch by the request type string. It builds a
 * GET, POST, PUT or DELETE with the matching body and reads the response into a string. It then
 * closes the dialog, sends the string as msg.obj and, on a recorded failure, posts a toast. The
 * static result field is shared by every instance.
 */
package com.zaltavio.hebeizy.publiccloud.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zaltavio.android.agents.HttpAgentHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 描述：
 * 连接管理
 */
@SuppressLint("ShowToast")
public class CommonHTTPConnect implements Runnable {
    /**
     * Also the context for the wait dialog, the toast and every UI-thread post; when Params gives
     * no context it stays null, and all three are skipped.
     */
    private Activity commonActivity;//请求委托对象
    Params params;
    private Handler handler;

    public CommonHTTPConnect() {
    }

    public CommonHTTPConnect(Params params) {
        this.params = params;
        // The flags are copied before the dialog Runnable is posted, so the Runnable reads the
        // value from Params. Called on the UI thread, runOnUiThread shows the dialog at once;
        // called from another thread, the dialog is queued.
        this.isShowBusy = params.isShowBusy();
        this.isShowExceptionTip = params.isShowExceptionTip;
        this.handler = params.getHandler();
        if (params.getContext() != null) {
            commonActivity = params.getContext();
            commonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowBusy)
                        MyDialog.showWaittingDailog(commonActivity, "请稍候");
                }
            });
        }
    }

    private boolean isShowBusy;//请求时是否显示等待框
    private boolean isShowExceptionTip;//是否错误提示
    private int requestCode;//请求编码
    /**
     * Shared by all instances and threads: it holds the body last read by a dataloginpost or
     * datapost request, and each such request overwrites it.
     */
    public static String result="";
    @Override
    public void run() {
        HttpResponse httpResponse = null;
        // Stays empty when no branch matches the type or a request fails before reading, so the
        // handler always gets a String, possibly an empty one.
        String info = "";
        //==============0代表请求没有出现异常1000代表出现异常====
        int isconectionException = 0;
        HttpClient httpClient = null;
        Log.e("type====", params.getRequestType());
        // The comparisons are case-sensitive: "DELETE" must be upper case and every other type
        // lower case, so "delete" matches no branch and sends an empty string.
        if (params.getRequestType().equals("get")) {
            try {
                // Only this branch takes its client from HttpAgentHelper for the activity; every
                // other branch builds a new DefaultHttpClient.
                httpClient=HttpAgentHelper.get(commonActivity).getHttpClient();
                HttpGet request = new HttpGet(params.getUrl());
                // 连接超时
                HttpConnectionParams.setConnectionTimeout(request.getParams(),
                        10000);
                // 读取超时
                HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
                // With the two 10000 ms limits above, a server that never answers fails the
                // request after about 10 s to connect, or 10 s of waiting on a read. TCP_NODELAY
                // sends small writes without delay.
                HttpConnectionParams.setTcpNoDelay(request.getParams(), true);
                httpResponse = httpClient.execute(request);
                // EntityUtils decodes the body with the charset from the response's Content-Type,
                // or the library default when none is given.
                info = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                isconectionException = 1000;
                e.printStackTrace();
            }
        } else if (params.getRequestType().equals("post")) {
            try {
                HttpClient httpClient1 = new DefaultHttpClient();
                HttpPost request = new HttpPost(params.getUrl());
                // 连接超时
                HttpConnectionParams.setConnectionTimeout(request.getParams(),
                        10000);
                // 读取超时
                HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
                HttpConnectionParams.setTcpNoDelay(request.getParams(), true);
                Log.e("qwqqq", params.getJsonObject().toString());
                // The body is the text of getJsonObject(), encoded as UTF-8 and labelled
                // application/json.
                StringEntity s = new StringEntity(params.getJsonObject().toString(),
                        "utf-8");
                s.setContentType("application/json");
                request.setEntity(s);
                httpResponse = httpClient1.execute(request);
                StringBuilder builder = new StringBuilder();
                // The reader has no charset, so bytes are decoded with the platform default.
                // readLine drops line breaks, so a body "a\nb" becomes "ab".
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity()
                                .getContent()));
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                info = builder.toString();
            } catch (Exception e) {
                isconectionException = 1000;
                e.printStackTrace();
            }
        } else if (params.getRequestType().equals("posttoo")) {
            try {
                HttpClient httpClient1 = new DefaultHttpClient();
                HttpPost request = new HttpPost(params.getUrl());
                // 连接超时
                HttpConnectionParams.setConnectionTimeout(request.getParams(),
                        10000);
                // 读取超时
                HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
                HttpConnectionParams.setTcpNoDelay(request.getParams(), true);
                httpResponse = httpClient1.execute(request);
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity()
                                .getContent()));
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                info = builder.toString();
            } catch (Exception e) {
                isconectionException = 1000;
                e.printStackTrace();
            }
        } else if (params.getRequestType().equals("poststring")) {
            try {
                InputStream inputStream = null;
                HttpPost httpRequest = new HttpPost(params.getUrl());
                Log.e("content====", params.getContentString());
                BasicNameValuePair bnvp1 = new BasicNameValuePair("token",
                        params.getIdsString());
                BasicNameValuePair bnvp2 = new BasicNameValuePair("content",
                        params.getContentString());
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(bnvp1);
                parameters.add(bnvp2);
                HttpEntity httpentity = null;
                // The form is encoded as "utf-8", the same as postyy.
                httpentity = new UrlEncodedFormEntity(parameters, "utf-8");
                httpRequest.setEntity(httpentity);
                HttpClient httpClient2 = new DefaultHttpClient();
                HttpResponse httpResponse1 = httpClient2.execute(httpRequest);
                HttpEntity httpentity1 = httpResponse1.getEntity();
                inputStream = httpentity1.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        info += line;
                        line = reader.readLine();
                    }
                    // The stream is closed only after reading ends normally. Both catch blocks
                    // drop their errors, so a failure leaves info with whatever was read so far
                    // and the flag at 0.
                    inputStream.close();
                } catch (Exception e) {
                }
            } catch (Exception e1) {
            }
        } else if (params.getRequestType().equals("postyy")) {
            // Books with a UTF-8 form of five fields: customerId from getIdsString, then nurseId,
            // subscribeTimeInMillis, interviewWayId and customerRemarks from their getters.
            try {
                InputStream inputStream = null;
                HttpPost httpRequest = new HttpPost(params.getUrl());
                BasicNameValuePair bnvp1 = new BasicNameValuePair("customerId",
                        params.getIdsString());
                BasicNameValuePair bnvp2 = new BasicNameValuePair("nurseId",
                        params.getNurseid());
                BasicNameValuePair bnvp3 = new BasicNameValuePair(
                        "subscribeTimeInMillis", params.getYytime());
                Log.e("类型+===", params.getYytype());
                BasicNameValuePair bnvp4 = new BasicNameValuePair(
                        "interviewWayId", params.getYytype());
                BasicNameValuePair bnvp5 = new BasicNameValuePair(
                        "customerRemarks", params.getYyrequire());
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(bnvp1);
                parameters.add(bnvp2);
                parameters.add(bnvp3);
                parameters.add(bnvp4);
                parameters.add(bnvp5);
                HttpEntity httpentity = null;
                httpentity = new UrlEncodedFormEntity(parameters, "utf-8");
                httpRequest.setEntity(httpentity);
                HttpClient httpClient2 = new DefaultHttpClient();
                HttpResponse httpResponse1 = httpClient2.execute(httpRequest);
                HttpEntity httpentity1 = httpResponse1.getEntity();
                inputStream = httpentity1.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        info += line;
                        line = reader.readLine();
                    }
                    inputStream.close();
                } catch (Exception e) {
                }
            } catch (Exception e1) {
            }
        } else if (params.getRequestType().equals("DELETE")) {
            try {
                // This branch and put shut down their client's connection manager in finally,
                // which releases its connections after success and after failure alike.
                httpClient = new DefaultHttpClient();
                HttpDelete request = new HttpDelete(params.getUrl());
                // 连接超时
                HttpConnectionParams.setConnectionTimeout(request.getParams(),
                        10000);
                // 读取超时
                HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
                HttpConnectionParams.setTcpNoDelay(request.getParams(), true);
                httpResponse = httpClient.execute(request);
                info = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                isconectionException = 1000;
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } else if (params.getRequestType().equals("postto")) {
            // With state "attention" the form holds attenter_id and attentive_item_id; any other
            // state posts an empty form. Both ids are logged before the state is checked.
            try {
                InputStream inputStream = null;
                HttpPost httpRequest = new HttpPost(params.getUrl());
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                BasicNameValuePair bnvp1 = null;
                BasicNameValuePair bnvp2 = null;
                Log.e("attenter_id====", params.getAttenterid());
                Log.e("attentive_item_id====", params.getAttentiveitemid());
                if (params.getState().equals("attention")) {
                    bnvp1 = new BasicNameValuePair("attenter_id",
                            params.getAttenterid());
                    bnvp2 = new BasicNameValuePair("attentive_item_id",
                            params.getAttentiveitemid());
                    parameters.add(bnvp1);
                    parameters.add(bnvp2);
                }
                HttpEntity httpentity = null;
                // With no charset argument the form is encoded in the library's default charset,
                // unlike the branches that pass UTF-8.
                httpentity = new UrlEncodedFormEntity(parameters);
                httpRequest.setEntity(httpentity);
                HttpClient httpClient2 = new DefaultHttpClient();
                HttpResponse httpResponse1 = httpClient2.execute(httpRequest);
                HttpEntity httpentity1 = httpResponse1.getEntity();
                inputStream = httpentity1.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        info += line;
                        line = reader.readLine();
                    }
                    inputStream.close();
                } catch (Exception e) {
                }
            } catch (Exception e1) {
            }
        } else if (params.getRequestType().equals("addgwc")) {
            // Posts customer_id, add_item_ids and add_item_counts as a form in the library's
            // default charset, each value as Params gives it.
            try {
                InputStream inputStream = null;
                HttpPost httpRequest = new HttpPost(params.getUrl());
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                BasicNameValuePair bnvp1 = new BasicNameValuePair(
                        "customer_id", params.getCustomer_id());
                BasicNameValuePair bnvp2 = new BasicNameValuePair(
                        "add_item_ids", params.getAdd_item_ids());
                BasicNameValuePair bnvp3 = new BasicNameValuePair(
                        "add_item_counts", params.getAdd_item_counts());
                parameters.add(bnvp1);
                parameters.add(bnvp2);
                parameters.add(bnvp3);
                HttpEntity httpentity = null;
                httpentity = new UrlEncodedFormEntity(parameters);
                httpRequest.setEntity(httpentity);
                HttpClient httpClient2 = new DefaultHttpClient();
                HttpResponse httpResponse1 = httpClient2.execute(httpRequest);
                HttpEntity httpentity1 = httpResponse1.getEntity();
                inputStream = httpentity1.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        info += line;
                        line = reader.readLine();
                    }
                    inputStream.close();
                } catch (Exception e) {
                }
            } catch (Exception e1) {
            }
        } else if (params.getRequestType().equals("dataloginpost")) {

            // Posts getEmpCode as uuuu and getToken as xxxx in a UTF-8 form, and stores the body
            // both in the static result and in info.
            try {
                HttpPost httpRequest = new HttpPost(params.getUrl());
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("uuuu", params.getEmpCode()));
                params1.add(new BasicNameValuePair("xxxx", params.getToken()));
                Thread.sleep(0);

                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));

                HttpResponse response = new DefaultHttpClient()
                        .execute(httpRequest);

                result = EntityUtils.toString(response.getEntity());
                info = result;
            } catch (Exception e) {
            }
        } else if (params.getRequestType().equals("datapost")) {

            try {

                // Sends the string from getParams as the single form field jsonData, UTF-8
                // encoded. The body goes to result and info just as in dataloginpost.
                HttpPost httpRequest = new HttpPost(params.getUrl());

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("jsonData", params
                        .getParams()));

                Thread.sleep(0);

                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));

                HttpResponse response = new DefaultHttpClient()
                        .execute(httpRequest);

                result = EntityUtils.toString(response.getEntity());
                info = result;

            } catch (Exception e) {
            }
        } else if (params.getRequestType().equals("put")) {
            try {
                // A PUT with no body, using the same timeouts as get.
                httpClient = new DefaultHttpClient();
                HttpPut request = new HttpPut(params.getUrl());
                // 连接超时
                HttpConnectionParams.setConnectionTimeout(request.getParams(),
                        10000);
                // 读取超时
                HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
                HttpConnectionParams.setTcpNoDelay(request.getParams(), true);
                httpResponse = httpClient.execute(request);
                info = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                isconectionException = 1000;
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // The dialog is closed after both success and failure whenever it was asked for. MyDialog
        // keeps one static dialog, so this dismisses the dialog shown most recently by any
        // request.
        if (isShowBusy && commonActivity != null) {
            commonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (commonActivity != null && !commonActivity.isFinishing())
                        MyDialog.closeWaittingDialog();//关闭等待框
                }
            });
        }
        // Only obj is set; what and the args stay 0, so a receiver can tell requests apart only by
        // which Handler it gave.
        Message msg = Message.obtain();
        msg.obj = info;
        // handleMessage runs on the thread of the Looper the handler was built on, not on this
        // worker thread.
        if (handler != null)
            handler.sendMessage(msg);
        // The conditions are checked here on the worker thread, and only the toast itself is
        // posted to the UI thread. It needs a context, the tip flag set, an activity still running
        // and the 1000 code.
        if (commonActivity != null && isShowExceptionTip
                && !commonActivity.isFinishing() && isconectionException == 1000) {
            commonActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(commonActivity, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
