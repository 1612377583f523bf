/*
 * Collects static helpers for connectivity checks and for HTTP calls to the app's server. The
 * connectivity methods query ConnectivityManager and TelephonyManager; getNetworkClass folds the
 * platform's network type into this class's own codes, and getNetworkClassString turns those codes
 * into labels. Each remote fetch builds a request and sends it through executeRequest, which adds
 * authcode and User-Agent headers. It then runs a status check and only after that reads the whole
 * body and closes the stream. The status check reads the server's "returncode" header first, which
 * can throw or log the user out, then requires HTTP 200, and each failure surfaces as an
 * IOException carrying a readable message.
 */
package com.zaltavio.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.surekam.android.R;
import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.agents.User;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetUtils {

	/*网络类型*/
	private static final int NETWORK_CLASS_2_G = 1;
	private static final int NETWORK_CLASS_3_G = 2;
	private static final int NETWORK_CLASS_4_G = 3;
	/**
	 * The two negative codes lie outside the non-negative TelephonyManager network types, so
	 * getNetworkClassByType can take either a platform type or one of these sentinels in one
	 * switch without clashes.
	 */
	private static final int NETWORK_CLASS_UNAVAILABLE = -1;
	private static final int NETWORK_CLASS_WIFI = -101;
	/**
	 * Also the starting value in getNetworkClass, so a connected network that is neither Wi-Fi nor
	 * mobile ends up reported as unknown.
	 */
	private static final int NETWORK_CLASS_UNKNOWN = 0;

    /**
     * 获取网络可用状态
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAlive(Context context) {
        Assert.notNull(context);
        boolean result = false;

        ConnectivityManager cctMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cctMgr != null) {
            NetworkInfo activeNetInfo = cctMgr.getActiveNetworkInfo();
            // True only when there is an active network in the CONNECTED state; a missing
            // ConnectivityManager or no active network gives false.
            result = activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return result;
    }

    /**
     * 获取手机运营商名称
     *
     * @param context
     * @return
     */
    public static String getMobileType(Context context) {
        String connType = "";

        TelephonyManager iPhoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String iNumeric = iPhoneManager.getSimOperator();

        // An empty operator code, or any code other than the four listed, returns the empty
        // string; the first two codes share one name.
        if (iNumeric.length() > 0) {
            if (iNumeric.equals("46000") || iNumeric.equals("46002"))
                connType = "中国移动";
            else if (iNumeric.equals("46001"))
                connType = "中国联通";
            else if (iNumeric.equals("46003"))
                connType = "中国电信";
        }

        return connType;
    }

    /**
     * 判断是否以Wifi方式上网
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiAlive(Context context) {
        boolean result = false;

        ConnectivityManager cctMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cctMgr != null) {
            NetworkInfo activeNetInfo = cctMgr.getActiveNetworkInfo();
            // Unlike isNetworkAlive, this also requires the active network to be of Wi-Fi type, so
            // a connected mobile network gives false.
            result = activeNetInfo != null
                    && activeNetInfo.getState() == NetworkInfo.State.CONNECTED
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return result;
    }

    /**
     * 处理服务端返回的json信息里状态码错误
     *
     * @param context
     * @param jsonRsult
     * @throws AgentSecurityException
     */
    public static void dealResultStatus(Context context, String jsonRsult) throws AgentSecurityException {
        // Only a "status" value of "400" throws; any other status, a missing status, or text that
        // is not a JSON object returns normally, with the parse error only printed.
        try {
            JSONObject object = new JSONObject(jsonRsult);
            if (object.has("status")) {
                String status = object.getString("status");
                if ("400".equals(status)) {
                    throw new AgentSecurityException("该账户在其他地方登录,请重新登录");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param networkType
     * @return int 返回本类定义的网络状态值
     * @Title: getNetworkClassByType
     * @Description: 根据获取到的系统网络状态值匹配我们定义的网络状态
     */
    private static int getNetworkClassByType(int networkType) {
        // Sentinels pass through unchanged, and mobile types are grouped by generation, e.g. 15
        // gives the 3G class 2 and 13 gives the 4G class 3; any value not listed, including 0,
        // gives unknown 0.
        switch (networkType) {
            case NETWORK_CLASS_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_CLASS_WIFI:
                return NETWORK_CLASS_WIFI;
            case TelephonyManager.NETWORK_TYPE_GPRS:    //1
            case TelephonyManager.NETWORK_TYPE_EDGE:    //2
            case TelephonyManager.NETWORK_TYPE_CDMA:    //4
            case TelephonyManager.NETWORK_TYPE_1xRTT:   //7
            case TelephonyManager.NETWORK_TYPE_IDEN:    //11
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:    //3
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  //5
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  //6
            case TelephonyManager.NETWORK_TYPE_HSDPA:   //8
            case TelephonyManager.NETWORK_TYPE_HSUPA:   //9
            case TelephonyManager.NETWORK_TYPE_HSPA:    //10
            case TelephonyManager.NETWORK_TYPE_EVDO_B:  //12
            case TelephonyManager.NETWORK_TYPE_EHRPD:   //14
            case TelephonyManager.NETWORK_TYPE_HSPAP:   //15
                return NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:     //13
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * @param context
     * @return int    返回本类定义的网络状态值
     * @Title: getNetworkClass
     * @Description: 获取当前的网络状态 -1：没有网络 -101：WIFI网络 0：未知网络 1：2G网络 2：3G网络 3：4G网络
     */
    public static int getNetworkClass(Context context) {
        // Starts at unknown, so a connected network of another type, or an exception thrown before
        // a type is set, ends as unknown.
        int networkType = NETWORK_CLASS_UNKNOWN;
        try {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo network = manager.getActiveNetworkInfo();
            // No active network, or one that is not available or not connected, all become the
            // unavailable sentinel -1.
            if (network != null && network.isAvailable() && network.isConnected()) {
                int type = network.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = NETWORK_CLASS_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // For mobile data the raw telephony type is stored here and classified only by
                    // getNetworkClassByType at the return.
                    networkType = telephonyManager.getNetworkType();
                }
            } else {
                networkType = NETWORK_CLASS_UNAVAILABLE;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Every path ends here, so -101 for Wi-Fi and -1 for unavailable come back through the
        // mapping as they are.
        return getNetworkClassByType(networkType);
    }


    /**
     * @param context
     * @return String  返回对应的网络状态的汉字解释
     * @Title: getNetworkClassString
     * @Description: 获取到当前网络状态值之后匹配对应的汉字解释
     */
    public static String getNetworkClassString(Context context) {
        int networkClass = getNetworkClass(context);
        // Kept for NETWORK_CLASS_UNKNOWN and any value not matched below.
        String type = "未知";
        switch (networkClass) {
            case NETWORK_CLASS_UNAVAILABLE:
                type = "网络不可用";
                break;
            case NETWORK_CLASS_WIFI:
                type = "WIFI";
                break;
            case NETWORK_CLASS_2_G:
                type = "2G";
                break;
            case NETWORK_CLASS_3_G:
                type = "3G";
                break;
            case NETWORK_CLASS_4_G:
                type = "4G";
                break;
        }
        return type;
    }


    /**
     * 当联网失败时，弹出设置网络界面
     *
     * @param context
     */
    public static void launchNetworkSetup(Context context) {
        Assert.notNull(context);
        // Opens the system Wi-Fi settings screen rather than a general network settings screen.
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }

    public static HttpGet buildHttpGet(String url) {
        HttpGet result = new HttpGet(url);


        return result;
    }

    public static HttpHead buildHttpHead(String url) {
        return new HttpHead(url);
    }

    public static HttpPost buildHttpPost(String url, HttpEntity entity) {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return post;
    }

    /**
     * GETs dataURL and parses the full body into a JsonMessageEntity; a bad status throws before
     * the body is read, and the stream is closed even when parsing fails.
     */
    public static JsonMessageEntity getRemoteDataMessage(Context context,
                                                         HttpClient httpClient, String dataURL)
            throws ClientProtocolException, IOException, IllegalStateException,
            JSONException {
        Log.d("dataURL", dataURL);
        HttpResponse msgResponse = executeRequest(context, httpClient, buildHttpGet(dataURL));

        // Must come before the body is read: on a bad returncode or status it releases the
        // response and throws, so an error body is never parsed as data.
        dealHttpStatus(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            return new JsonMessageEntity(IOUtils.toByteArray(ism));
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }

    /**
     * Same flow as the GET version, but sends entity as the POST body and does not log the URL.
     */
    public static JsonMessageEntity getRemotePosyDataMessage(Context context,
                                                             HttpClient httpClient, HttpEntity entity, String dataURL) throws ClientProtocolException, IOException,
            IllegalStateException, JSONException {

        HttpResponse msgResponse = executeRequest(context, httpClient, buildHttpPost(dataURL, entity));

        dealHttpStatus(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            return new JsonMessageEntity(IOUtils.toByteArray(ism));
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }

    /**
     * setHeaders replaces any headers already on the request; executeRequest then appends authcode
     * and User-Agent, so those two are added after the caller's headers.
     */
    public static JsonMessageEntity getRemoteDataMessage(Context context,
                                                         HttpClient httpClient, String dataURL, Header[] headers)
            throws ClientProtocolException, IOException, IllegalStateException,
            JSONException {
        HttpGet get = buildHttpGet(dataURL);
        get.setHeaders(headers);
        HttpResponse msgResponse = executeRequest(context, httpClient, get);

        dealHttpStatus(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            return new JsonMessageEntity(IOUtils.toByteArray(ism));
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }

    /**
     * Differs from the overload above only in using dealHttpStatus1, whose returncode handling
     * throws on #3005 and does not clean local files on #3006.
     */
    public static JsonMessageEntity getRemoteDataMessage1(Context context,
                                                          HttpClient httpClient, String dataURL, Header[] headers)
            throws ClientProtocolException, IOException, IllegalStateException,
            JSONException {
        HttpGet get = buildHttpGet(dataURL);
        get.setHeaders(headers);
        HttpResponse msgResponse = executeRequest(context, httpClient, get);

        dealHttpStatus1(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            return new JsonMessageEntity(IOUtils.toByteArray(ism));
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }


    /**
     * Returns the whole body as text, decoded by IOUtils with the platform default charset.
     */
    public static String getRemoteString(Context context, HttpClient httpClient,
                                         String dataURL) throws ClientProtocolException, IOException,
            IllegalStateException {
        HttpResponse msgResponse = executeRequest(context, httpClient, buildHttpGet(dataURL));

        dealHttpStatus(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            return IOUtils.toString(ism);
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }

    public static int getRemoteInteger(Context context, HttpClient httpClient,
                                       String dataURL) throws ClientProtocolException, IOException,
            IllegalStateException {
        HttpResponse msgResponse = executeRequest(context, httpClient, buildHttpGet(dataURL));

        dealHttpStatus(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            // The body must be exactly a decimal integer: "42" gives 42, but surrounding spaces or
            // a trailing newline make parseInt throw NumberFormatException, which is not caught
            // here.
            return Integer.parseInt(IOUtils.toString(ism));
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }

    public static boolean getRemoteBoolean(Context context,
                                           HttpClient httpClient, String dataURL)
            throws ClientProtocolException, IOException, IllegalStateException {
        HttpResponse msgResponse = executeRequest(context, httpClient, buildHttpGet(dataURL));

        dealHttpStatus(context, msgResponse);

        InputStream ism = msgResponse.getEntity().getContent();
        try {
            String content = IOUtils.toString(ism);
            // Compares the whole body ignoring case: "TRUE" or "1" give true, while "yes", "0", an
            // empty body or "true" followed by a newline give false.
            return content.equalsIgnoreCase("true")
                    || content.equalsIgnoreCase("1") ? true : false;
        } finally {
            IOUtils.closeQuietly(ism);
        }
    }

    /**
     * Checks the "returncode" header before the HTTP status; a listed code throws even when the
     * status is 200, and an unlisted or missing code falls through to the status check. Before it
     * throws, the response is released, so its pooled connection is not kept.
     */
    public static void dealHttpStatus(Context context, HttpResponse response)
            throws IOException {
        try {
            checkHttpStatus(context, response);
        } catch (IOException e) {
            releaseResponse(response);
            // Rethrows the same exception, so the caller sees the original message after the
            // release.
            throw e;
        }
    }

    /** Reads and drops what is left of the body, which frees the response's connection. */
    private static void releaseResponse(HttpResponse response) {
        HttpEntity responseEntity = response.getEntity();
        if (responseEntity != null) {
            try {
                // Errors while draining are ignored, so the caller receives the status exception
                // rather than a read error.
                responseEntity.consumeContent();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Only the first returncode header is read; other headers with that name are ignored.
     */
    private static void checkHttpStatus(Context context, HttpResponse response)
            throws IOException {
        // 处理运维返回的特殊状态码
        Header header = response.getFirstHeader("returncode");
        if (header != null) {
            String returncode = header.getValue();
            if (returncode != null) {
                // A header whose value is null is not logged and matches none of the codes below.
                Log.i("HTTPCode", returncode);
            }
            // #3005 is let through to the status check, so a 200 response carrying it counts as
            // success.
            if ("#3005".equals(returncode)) {
                // #3005 在此不作处理
            } else if ("#3010".equals(returncode)) {
                throw new IOException("验证用户id失败,建议您重启应用");
            } else if ("#3004".equals(returncode)) {
                throw new IOException("验证用户权限失败,建议您重启应用");
            } else if ("#3006".equals(returncode)) {
                // FileUtils.clean runs before the throw, so it takes effect however the caller
                // handles the exception.
                FileUtils.clean(context);
                throw new IOException("该手机已挂失，数据将被清除");
            } else if ("#3011".equals(returncode)) {
                throw new IOException("没有获取到新的数据");
            } else if ("#3007".equals(returncode)) {
                // The logout happens before the body is read, so the session ends even when the
                // message cannot be parsed.
                ContextLogonManager.get(context).userLogout();
                InputStream ism = response.getEntity().getContent();
                String errInfo;
                try {
                    // The body is expected to hold at least one data item with a MESSAGE field,
                    // and that text becomes the exception message; a JSON error instead yields the
                    // fixed message below.
                    JsonMessageEntity erroMsg = new JsonMessageEntity(IOUtils.toByteArray(ism), true);
                    Assert.isTrue(erroMsg.hasData());
                    errInfo = erroMsg.getDataItem(0).getString("MESSAGE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new IOException("用户在其他地方登陆,异常信息无法解析");
                } finally {
                    IOUtils.closeQuietly(ism);
                }
                throw new IOException(errInfo);
            } else if ("#3009".equals(returncode)) {
                throw new IOException("第三方提供的接口访问异常");
            }
        }

        // Reached only when no returncode threw; any status other than 200 then throws via the int
        // overload.
        int statusCode = response.getStatusLine().getStatusCode();
        dealHttpStatus(context, statusCode);

    }

    public static void dealHttpStatus1(Context context, HttpResponse response)
            throws IOException {
        try {
            checkHttpStatus1(context, response);
        } catch (IOException e) {
            releaseResponse(response);
            throw e;
        }
    }

    /**
     * Same shape as checkHttpStatus but without logging the code; here #3005 throws a
     * no-permission error, and #3006 throws without calling FileUtils.clean.
     */
    private static void checkHttpStatus1(Context context, HttpResponse response)
            throws IOException {
        // 处理运维返回的特殊状态码
        Header header = response.getFirstHeader("returncode");
        if (header != null) {
            String returncode = header.getValue();
            if ("#3005".equals(returncode)) {
                throw new IOException("该用户没有权限");
            } else if ("#3006".equals(returncode)) {
                throw new IOException("该手机已挂失，数据将被清除");
            } else if ("#3010".equals(returncode)) {
                throw new IOException("验证用户id失败,建议您重启应用");
            } else if ("#3004".equals(returncode)) {
                throw new IOException("验证用户权限失败,建议您重启应用");
            } else if ("#3011".equals(returncode)) {
                throw new IOException("没有获取到新的数据");
            } else if ("#3007".equals(returncode)) {
                // Same logout-then-parse sequence as in checkHttpStatus, ending in an IOException
                // either way.
                ContextLogonManager.get(context).userLogout();
                InputStream ism = response.getEntity().getContent();
                String errInfo;
                try {
                    JsonMessageEntity erroMsg = new JsonMessageEntity(IOUtils.toByteArray(ism), true);
                    Assert.isTrue(erroMsg.hasData());
                    errInfo = erroMsg.getDataItem(0).getString("MESSAGE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new IOException("用户在其他地方登陆,异常信息无法解析");
                } finally {
                    IOUtils.closeQuietly(ism);
                }
                throw new IOException(errInfo);
            } else if ("#3009".equals(returncode)) {
                throw new IOException("第三方提供的接口访问异常");
            }
        }

        int statusCode = response.getStatusLine().getStatusCode();
        dealHttpStatus(context, statusCode);
    }

    /**
     * Any code other than exactly 200 throws; 4xx and 5xx get specific resource messages, and
     * everything else keeps server_error. For example 404 gives network_error_404, 401 gives
     * network_error_4xx, 502 gives network_error_5xx, and 204 or 302 give server_error.
     */
    public static void dealHttpStatus(Context ctx, int statusCode)
            throws IOException {
        String errorMsg = null;
        if (statusCode != HttpStatus.SC_OK) {
            errorMsg = ctx.getString(R.string.server_error);
            if (statusCode < 500 && statusCode >= 400) {
                if (statusCode == HttpStatus.SC_BAD_REQUEST) {
                    errorMsg = ctx.getString(R.string.network_error_400);
                } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
                    errorMsg = ctx.getString(R.string.network_error_403);
                } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    errorMsg = ctx.getString(R.string.network_error_404);
                } else {
                    errorMsg = ctx.getString(R.string.network_error_4xx);
                }
            } else if (statusCode < 600 && statusCode >= 500) {
                if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    errorMsg = ctx.getString(R.string.network_error_500);
                } else if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                    errorMsg = ctx.getString(R.string.network_error_503);
                } else {
                    errorMsg = ctx.getString(R.string.network_error_5xx);
                }
            }

            throw new IOException(errorMsg);
        }
    }

    public static HttpResponse executeRequest(Context context, HttpClient httpClient, HttpUriRequest request) throws IOException {
        // If the current user is not logged in, a remembered session is restored before the
        // headers are built.
        User loggedUser = ContextLogonManager.get(context).getLoggedUser();
        if(!loggedUser.isLogged()){
            ContextLogonManager.get(context).restoreRememberedLoggedSession();
        }
        String authCode = loggedUser.getAuthCode();
        Header authCodeHeader = new BasicHeader("authcode", authCode);
        Header userAgentHeader = new BasicHeader("User-Agent", MobileInfoUtils.getUserAgent());
        // addHeader appends, so a request that already carries authcode or User-Agent ends up with
        // two of each.
        request.addHeader(authCodeHeader);
        request.addHeader(userAgentHeader);

        try {
            return httpClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure, including protocol errors and timeouts, is rethrown with the
            // generic server_error text; the original is only printed, so callers cannot tell the
            // causes apart.
            throw new IOException(context.getString(R.string.server_error));
        }
    }
}
