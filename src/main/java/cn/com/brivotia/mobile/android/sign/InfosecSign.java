/*
 * Signs data on the device through one native routine and asks the server to log in by QR code or
 * to verify signatures. The three sign methods validate their arguments, reset the shared status
 * IMSSdk.RESULT_CODE, and hand off to signNative with mode 0, 1 or 2. They answer synchronously,
 * reporting failure through that field and a null return. The QR login and verify methods answer
 * through a Handler.Callback instead. Argument problems reach the callback at once on the calling
 * thread; server replies arrive later through Volley listeners that set what, a ResultID code in
 * arg1, and a text, raw code or exception in obj.
 */
package cn.com.brivotia.mobile.android.sign;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.JsonObjectRequest;
import cn.com.brivotia.mobile.android.net.RequestManager;
import cn.com.brivotia.mobile.android.result.MethodID;
import cn.com.brivotia.mobile.android.result.Resource;
import cn.com.brivotia.mobile.android.result.ResultID;
import cn.com.brivotia.mobile.android.util.Util;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; its shared state is the static IMSSdk.RESULT_CODE and the IMSSdk fields read to
 * build URLs, so sign calls on different threads can overwrite each other's status.
 */
public class InfosecSign {
    
    /**
     * 原文签名
     * @param input
     * @param keyName
     * @param pin
     * @return 
     * 如果RESULT_CODE==1111  表示成功，否则为失败
     */
    public String rawSign(byte[] input, String keyName, String pin) {
        
        // Reset first so a failure code left by an earlier call cannot be mistaken for this call's
        // outcome; the argument check below may then replace it.
        IMSSdk.RESULT_CODE = ResultID.OPERATION_SUCCEED;
        
        String result = null;
        
        // Rejects null or empty input, and empty keyName or pin, without touching native code; the
        // caller then sees a null result with RESULT_CODE 2003.
        if (input == null || input.length <= 0 || TextUtils.isEmpty(keyName) || TextUtils.isEmpty(pin)) {
            IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
            return result;
        }
        
        // Mode 0 selects the raw signature in signNative; attachSign and detachSign differ only in
        // passing 1 and 2.
        result = signNative(input, keyName, pin, 0);
        
        return result;
    }
    
    /**
     * 带原文摘要
     * @param input
     * @param keyName
     * @param pin
     * @return 
     * 如果RESULT_CODE==1111  表示成功，否则为失败
     */
    public String attachSign(byte[] input, String keyName, String pin) {
        
        IMSSdk.RESULT_CODE = ResultID.OPERATION_SUCCEED;
        
        String result = null;
        
        if (input == null || input.length <= 0 || TextUtils.isEmpty(keyName) || TextUtils.isEmpty(pin)) {
            IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
            return result;
        }
        
        // Mode 1 of signNative; the validation above is identical in all three sign methods, so a
        // change to the accepted arguments must be made in each one.
        result = signNative(input, keyName, pin, 1);
        
        return result;
    }
    
    /**
     * 不带原文摘要
     * @param input
     * @param keyName
     * @param pin
     * @return 
     * 如果RESULT_CODE==1111  表示成功，否则为失败
     */
    public String detachSign(byte[] input, String keyName, String pin) {
        
        IMSSdk.RESULT_CODE = ResultID.OPERATION_SUCCEED;
        
        String result = null;
        
        if (input == null || input.length <= 0 || TextUtils.isEmpty(keyName) || TextUtils.isEmpty(pin)) {
            IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
            return result;
        }
        
        // Mode 2 of signNative; whatever it returns is passed back unchanged, with no further
        // check here.
        result = signNative(input, keyName, pin, 2);
        
        return result;
    }
    
    /**
     * 二维码登陆
     * @param info
     * @param keyName
     * @param pin
     * @param callback
     */
    public void qrLogin(final String info, String keyName, String pin, final Handler.Callback callback) {
        
        // Failures found before any request is sent are delivered by calling the callback
        // directly, so the handler runs synchronously inside qrLogin on the caller's thread.
        if (TextUtils.isEmpty(info)) {
            Message msg = Message.obtain();
            msg.what = MethodID.QR_LOGIN;
            msg.arg1 = ResultID.INVALID_PARAMETER;
            msg.obj = Resource.INVALID_PARAMETER;
            
            callback.handleMessage(msg);
            return;
        }
        
        // The pipe is escaped because split takes a regex, in which a bare | is alternation.
        // Trailing empty fields are dropped, so "B|R|" yields two parts and is rejected below,
        // while "B|R|T|X" yields four and the extra part is ignored.
        String[] array = info.split("\\|");
        
        if (array.length < 3) {
            Message msg = Message.obtain();
            msg.what = MethodID.QR_LOGIN;
            msg.arg1 = ResultID.INVALID_PARAMETER;
            msg.obj = Resource.INVALID_PARAMETER;
            
            callback.handleMessage(msg);
            return;
        }
        
        // Field order is fixed: business identifier, random value, time; all three are forwarded
        // to the server unchanged.
        final String business = array[0];
        final String random = array[1];
        final String time = array[2];
        
        // Only the random field is signed, converted with the platform default charset and signed
        // in raw mode; rawSign also resets IMSSdk.RESULT_CODE as a side effect.
        String signData = rawSign(random.getBytes(), keyName, pin);
        
        // A null or empty signature, whether from a rejected keyName or pin or from signNative,
        // ends the login with SIGN_FAILED before any network use.
        if (TextUtils.isEmpty(signData)) {
            Message msg = Message.obtain();
            msg.what = MethodID.QR_LOGIN;
            msg.arg1 = ResultID.SIGN_FAILED;
            msg.obj = Resource.SIGN_FAILED;
            
            callback.handleMessage(msg);
            return;
        }
        
        String url = IMSSdk.PROTOCOL +"://"+ IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/business/loginByQRCode.action";
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("business", business);
        params.put("random", random);
        params.put("time", time);
        params.put("signedData", signData);
        
        // The user name comes from the default SharedPreferences; getString yields null if no
        // userName was ever saved, and that null goes into params as is.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        String userName = preferences.getString("userName", null);
        
        params.put("username", userName);
        // IMSSdk.mContext is used here and just above, so it must be set before qrLogin reaches
        // this point.
        params.put("imei", Util.readIMEI(IMSSdk.mContext));
        
        // handleResponse is a plain method of this anonymous listener, not part of the Listener
        // interface; onResponse just forwards to it.
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, params, new Listener<JSONObject>() {

            public void handleResponse(JSONObject response) {
                
                Message msg = Message.obtain();
                msg.what = MethodID.QR_LOGIN;
                
                try {
                    
                    // isNull is true both when resultcode is absent and when it holds JSON null,
                    // and both cases yield NO_RESULT_CODE.
                    if (!response.isNull("resultcode")) {
                        String rs = response.getString("resultcode");
                        // Only the exact string 000000 counts as success. Any other code, e.g.
                        // RS0038, gives DENIAL_OF_SERVICE with the raw code in obj, which
                        // ResultID.getResult can turn into text when the code is in its table.
                        switch (rs) {
                        case "000000":
                            msg.arg1 = ResultID.OPERATION_SUCCEED;
                            msg.obj = Resource.OPERATION_SUCCEED;
                            break;
                        default:
                            msg.arg1 = ResultID.DENIAL_OF_SERVICE;
                            msg.obj = rs;
                            break;
                        }
                    }
                    else {    
                        msg.arg1 = ResultID.NO_RESULT_CODE;
                        msg.obj = Resource.NO_RESULT_CODE;
                    }
                    
                } catch (JSONException e) {

                    e.printStackTrace();
                    
                    // In this branch msg.obj holds the exception itself, so handlers must check
                    // arg1 before casting obj, which may be a String, a JSONException or a
                    // VolleyError.
                    msg.arg1 = ResultID.EXCEPTION_OCCURED;
                    msg.obj = e;
                }
                
                // Exactly one callback per response: every branch above fills arg1 and obj before
                // this single call.
                callback.handleMessage(msg);
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
            
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                
                // Failures reported by Volley also map to EXCEPTION_OCCURED, with the VolleyError
                // in obj, so arg1 alone cannot tell a transport failure from a JSON parse failure.
                Message msg = Message.obtain();
                msg.what = MethodID.QR_LOGIN;
                msg.arg1 = ResultID.EXCEPTION_OCCURED;
                msg.obj = error;
                
                callback.handleMessage(msg);
            }
        });
        
        // Queues the request and returns at once; the callback fires later from the listeners
        // above.
        RequestManager.getInstance().addRequest(request);
    }
    
    
    /**
     * 摘要签名验证
     * @param base64SignedData 签名的原文
     * @param callback
     */
    public void verifyAttachSign(String base64SignedData, final Handler.Callback callback) {
        
        // No argument is checked and there is no synchronous failure path, so a null
        // base64SignedData is put into params as is and every outcome comes from the listeners.
        String url = IMSSdk.PROTOCOL +"://"+ IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/business/attachedVerify.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("signedText", base64SignedData);
        
        // The same fixed tsaText value is sent by all three verify methods.
        String tsaText = "EMP";
        
        params.put("tsaText", tsaText);
        // needCert 1 is sent here and by verifyDetachSign but not by verifyRawSign, which sends
        // the signer certificate itself.
        params.put("needCert", "1");
        
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, params, new Listener<JSONObject>() {

            public void handleResponse(JSONObject response) {
                
                Message msg = Message.obtain();
                // Every verify method tags its messages VERIFY_SIGN, so a callback shared between
                // them cannot tell from what alone which verification answered.
                msg.what = MethodID.VERIFY_SIGN;
                
                try {
                    if (!response.isNull("resultcode")) {
                        String rs = response.getString("resultcode");
                        switch (rs) {
                        case "000000":
                            msg.arg1 = ResultID.OPERATION_SUCCEED;
                            msg.obj = Resource.OPERATION_SUCCEED;
                            break;
            
                        default:
                            msg.arg1 = ResultID.DENIAL_OF_SERVICE;
                            msg.obj = rs;
                            break;
                        }
                    }
                    
                    else {
                        msg.arg1 = ResultID.NO_RESULT_CODE;
                        msg.obj = Resource.NO_RESULT_CODE;
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    
                    msg.arg1 = ResultID.EXCEPTION_OCCURED;
                    msg.obj = e;
                }
                
                callback.handleMessage(msg);
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
            
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = Message.obtain();
                msg.what = MethodID.VERIFY_SIGN;
                msg.arg1 = ResultID.EXCEPTION_OCCURED;
                msg.obj = error;
                callback.handleMessage(msg);
            }
        });
        
        RequestManager.getInstance().addRequest(request);
    }
    
    /**
     * 分离式摘要验证
     * @param base64SignedData
     * @param base64Content
     * @param callback
     */
    public void verifyDetachSign(String base64SignedData, String base64Content, final Handler.Callback callback) {
        
        // Same request shape as verifyAttachSign, with plainText added to carry base64Content next
        // to the signed data.
        String url = IMSSdk.PROTOCOL +"://"+ IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/business/detachedVerify.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("plainText", base64Content);
        params.put("signedText", base64SignedData);
        
        String tsaText = "EMP";
        
        params.put("tsaText", tsaText);
        params.put("needCert", "1");
        
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, params, new Listener<JSONObject>() {

            public void handleResponse(JSONObject response) {

                Message msg = Message.obtain();
                msg.what = MethodID.VERIFY_SIGN;
                
                try {
                    if (!response.isNull("resultcode")) {
                        String rs = response.getString("resultcode");
                        switch (rs) {
                        case "000000":
                            msg.arg1 = ResultID.OPERATION_SUCCEED;
                            msg.obj = Resource.OPERATION_SUCCEED;
                            break;
            
                        default:
                            msg.arg1 = ResultID.DENIAL_OF_SERVICE;
                            msg.obj = rs;
                            break;
                        }
                    }
                    
                    else {
                        msg.arg1 = ResultID.NO_RESULT_CODE;
                        msg.obj = Resource.NO_RESULT_CODE;
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    
                    msg.arg1 = ResultID.EXCEPTION_OCCURED;
                    msg.obj = e;
                }
                
                callback.handleMessage(msg);
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
                
            }
            
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = Message.obtain();
                msg.what = MethodID.VERIFY_SIGN;
                msg.arg1 = ResultID.EXCEPTION_OCCURED;
                msg.obj = error;
                callback.handleMessage(msg);
            }
        });
        
        RequestManager.getInstance().addRequest(request);
    }
    
    /**
     * 原文签名验证
     * @param base64SignedData
     * @param base64Content
     * @param signaturePath
     * @param callback
     */
    public void verifyRawSign(String base64SignedData, String base64Content, String signaturePath, final Handler.Callback callback) {
        
        // Unlike the other verify methods, this one reads a certificate file before sending, and
        // that step can fail synchronously.
        String url = IMSSdk.PROTOCOL +"://"+ IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/business/rawVerify.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("plainText", base64Content);
        params.put("signedText", base64SignedData);
        
        String tsaText = "EMP";
        
        params.put("tsaText", tsaText);
        
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The file at signaturePath must hold an X.509 certificate that CertificateFactory can
            // parse; it is re-encoded to DER and then to Base64 with Base64.DEFAULT, which wraps
            // the output with newlines.
            Certificate cert = cf.generateCertificate(new FileInputStream(signaturePath));
            
            String certBase64 = Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT);
            
            params.put("cert", certBase64);
            
        } catch (CertificateException | FileNotFoundException e) {
            // A missing file or an unparsable certificate reports EXCEPTION_OCCURED on the calling
            // thread and returns without queuing a request.
            Message msg = Message.obtain();
            msg.what = MethodID.VERIFY_SIGN;
            msg.arg1 = ResultID.EXCEPTION_OCCURED;
            msg.obj = e;
            callback.handleMessage(msg);
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, params, new Listener<JSONObject>() {

            public void handleResponse(JSONObject response) {
                
                Message msg = Message.obtain();
                msg.what = MethodID.VERIFY_SIGN;
                
                try {
                    if (!response.isNull("resultcode")) {
                        String rs = response.getString("resultcode");
                        switch (rs) {
                        case "000000":
                            msg.arg1 = ResultID.OPERATION_SUCCEED;
                            msg.obj = Resource.OPERATION_SUCCEED;
                            break;
                        default:
                            msg.arg1 = ResultID.DENIAL_OF_SERVICE;
                            msg.obj = rs;
                            break;
                        }
                    }
                    
                    else {
                        msg.arg1 = ResultID.NO_RESULT_CODE;
                        msg.obj = Resource.NO_RESULT_CODE;
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    
                    msg.arg1 = ResultID.EXCEPTION_OCCURED;
                    msg.obj = e;
                }
                
                callback.handleMessage(msg);
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
                
            }
            
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = Message.obtain();
                msg.what = MethodID.VERIFY_SIGN;
                msg.arg1 = ResultID.EXCEPTION_OCCURED;
                msg.obj = error;
                callback.handleMessage(msg);
            }
        });
        
        RequestManager.getInstance().addRequest(request);
    }
    
    /**
     * Declared native, so its implementation must be loaded from a native library before any sign
     * method runs, or the call throws UnsatisfiedLinkError; rawSign, attachSign and detachSign
     * choose type 0, 1 or 2.
     */
    private native String signNative(byte[] input, String keyName, String pin, int type);
}
