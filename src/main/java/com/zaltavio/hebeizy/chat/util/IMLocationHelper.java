/*
 * Finds the current city name by fetching a JSON text from a fixed endpoint over HTTP and cutting
 * the last quoted value out of it with string operations. It returns null when the request fails
 * or the status is not 200.
 */
package com.zaltavio.hebeizy.chat.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class IMLocationHelper {


    private static final String SERVER = "http://pv.sohu.com/cityjson";

    /**
     * 获取当前所在城市
     *
     * @return 当前城市
     */
    public static String getCity() {

        String result = getLoctionFromSohu();//以json格式返回
        if (result != null) {

            // Example: for a response ending in "cname": "A省B市"};, the text after the last colon
            // is "A省B市"};. The text between its first and last quote is A省B市. Dropping everything
            // through 省 gives B市, and cutting at 市 gives B.
            String temp = result.substring(result.lastIndexOf(":") + 1);// 获取返回的json中的地址部分以及后面的“}”字符串
            temp = temp.substring(temp.indexOf("\"") + 1, temp.lastIndexOf("\""));// 获取上述字符串中的地址
            if (temp.contains("省")) temp = temp.substring(temp.indexOf("省") + 1);
            if (temp.contains("市")) temp = temp.substring(0, temp.indexOf("市"));

            return temp;

        }
        return null;

    }

    /**
     * 向搜狐接口发送请求,获取地址信息
     *
     * @return json格式的地址信息
     */
    private static String getLoctionFromSohu() {
        // The request blocks until the response arrives, so getCity must run off the UI thread.
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(SERVER);// 发送请求的工具
        String reStr = null;

        try {

            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                reStr = EntityUtils.toString(response.getEntity());

                return reStr;

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reStr;


    }

}
