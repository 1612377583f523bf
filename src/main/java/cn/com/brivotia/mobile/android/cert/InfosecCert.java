/*
 * Wraps a native certificate store with Java-side argument checks, and runs certificate
 * enrollment, renewal and status sync against a server. Most methods first set the shared
 * IMSSdk.RESULT_CODE to 1111 and overwrite it with an error code when validation or parsing fails,
 * so callers read that code after the call returns. The network methods take the user name from
 * default shared preferences and, where they need one, build a P10 string through createP10. They
 * post it with RequestManager, and on success pass the returned p7b to importCert under the
 * caller's alias. Results reach the caller only through Handler.Callback messages: what is fixed
 * per method, arg1 holds a code and obj holds text, a value or an error.
 */
package cn.com.brivotia.mobile.android.cert;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.JsonObjectRequest;
import cn.com.brivotia.mobile.android.net.RequestManager;
import cn.com.brivotia.mobile.android.util.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfosecCert {

    private native boolean changePINNative(String userName, String oldPin, String newPin);

    /**
     * JNI native中具体的函数
     */
    private native boolean checkCertExistNative(String alias);

    /**
     * Returns an int status rather than a boolean; deleteCert treats only 10000 as a matching PIN.
     */
    private native int checkPINNative(String userName, String pin);

    private native boolean clearDataNative(String userName);

    /**
     * Receives arguments that createP10 has already checked for emptiness and for allowed key
     * lengths.
     */
    private native String createP10Native(String subject, String pin, String algorithm, int key_length);

    private native boolean deleteCertNative(String userName);

    private native String[] getAliasNative();

    /**
     * dataType selects the form of the result: getCert asks for 0 and reads only element 0 as
     * Base64, while getCertPath asks for 1 and joins every element.
     */
    private native String[] getCertNative(String alias, int dataType);

    private native String[] getCertsNative();

    private native String getCertInfoNative(String alias, int dataType);

    private native String getPublicKeyNative(String alias);

    private native String getStatusNative(String alias);

    private native boolean importCertNative(String p7b, String alias);

    /**
     * All three strings must be non-empty, otherwise the method returns false with code 2003 and
     * the native store is never touched.
     */
    public boolean changePIN(String userName, String oldPin, String newPin) {
        IMSSdk.RESULT_CODE = 1111;
        boolean result = false;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(oldPin) || TextUtils.isEmpty(newPin)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            result = changePINNative(userName, oldPin, newPin);
        }
        return result;
    }

    /**
     * JAVA method
     */
    public boolean checkCertExist(String alias) {
        // The alias goes to native code unchecked, so an empty or null alias is passed through as
        // is.
        IMSSdk.RESULT_CODE = 1111;
        return checkCertExistNative(alias);
    }

    /**
     * Only userName is validated; pin may be empty or null and is still handed to native code. The
     * method returns -1 with code 2003 when userName is empty.
     */
    public int checkPIN(String userName, String pin) {
        IMSSdk.RESULT_CODE = 1111;
        int result = -1;
        if (TextUtils.isEmpty(userName)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            result = checkPINNative(userName, pin);
        }
        return result;
    }

    /**
     * Does not reset RESULT_CODE, so after this call the code still reflects whatever method ran
     * before it.
     */
    public boolean clearData(String userName) {
        return clearDataNative(userName);
    }

    public String createP10(String subject, String pin, String algorithm, int key_length) {
        IMSSdk.RESULT_CODE = 1111;
        String result = null;
        // A key_length of 0 counts as missing and is rejected together with empty strings.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(pin) || TextUtils.isEmpty(algorithm) || 0 == key_length) {
            IMSSdk.RESULT_CODE = 2003;
        } else if (algorithm.endsWith("RSA")&(1024 != key_length & 2048 != key_length)) {
            IMSSdk.RESULT_CODE = 2003;
        } else if (algorithm.endsWith("SM2")&(256 != key_length)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            result = createP10Native(subject, pin, algorithm, key_length);
        }
        return result;
    }

    public boolean deleteCert(String userName, String pin) {
        IMSSdk.RESULT_CODE = 1111;
        boolean result = false;
        // The PIN is verified through checkPIN before deletion. checkPIN resets the code to 1111,
        // and then any failure here, whether an empty argument or a wrong PIN, is reported the
        // same way as 2003.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pin) || checkPIN(userName, pin) != 10000) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            result = deleteCertNative(userName);
        }
        return result;
    }

    public String[] getAlias() {
        IMSSdk.RESULT_CODE = 1111;
        String[] aliases = getAliasNative();
        // A null or zero-length result is turned into null with code 2011, so callers only need to
        // test for null.
        if (null == aliases || aliases.length <= 0) {
            IMSSdk.RESULT_CODE = 2011;
            aliases = null;
        }
        return aliases;
    }

    public X509Certificate getCert(String alias) {
        IMSSdk.RESULT_CODE = 1111;
        X509Certificate certificate = null;
        if (TextUtils.isEmpty(alias)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            // Type 0 is expected to yield the certificate as Base64 text in the first element; any
            // further elements are ignored.
            String[] certInfos = getCertNative(alias, 0);
            String certInfo = certInfos[0];
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // The text is Base64-decoded with DEFAULT flags and parsed as X.509. A parse
                // failure leaves null with code 2004.
                certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(
                        Base64.decode(certInfo, Base64.DEFAULT)));
            } catch (CertificateException e) {
                e.printStackTrace();
                IMSSdk.RESULT_CODE = 2004;
            }
        }
        return certificate;
    }

    /**
     * updateCert reads type 0 as the subject, 5 as the key length and 8 as the algorithm. No
     * argument check is done here.
     */
    public String getCertInfo(String alias, int dataType) {
        IMSSdk.RESULT_CODE = 1111;
        return getCertInfoNative(alias, dataType);
    }

    public CertPath getCertPath(String alias) {
        IMSSdk.RESULT_CODE = 1111;
        CertPath certPath = null;
        if (TextUtils.isEmpty(alias)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            // The pieces from type 1 are concatenated in array order into one string. Together
            // they must form a single encoding that the X.509 factory accepts as a certificate
            // path.
            String[] certStrings = getCertNative(alias, 1);
            String certString = "";
            for (String str : certStrings) {
                certString = certString.concat(str);
            }
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // String.getBytes uses the platform default charset, so the pieces must be plain
                // text for the bytes to match.
                certPath = cf.generateCertPath(new ByteArrayInputStream(certString.getBytes()));
            } catch (CertificateException e) {
                e.printStackTrace();
                IMSSdk.RESULT_CODE = 2004;
            }
        }
        return certPath;
    }

    public X509Certificate[] getCerts() {
        IMSSdk.RESULT_CODE = 1111;
        X509Certificate[] certs = null;
        // Unlike getCert, each string's bytes are parsed directly with no Base64 decoding step.
        String[] certStrings = getCertsNative();
        // A null or empty native result returns null but leaves the code at 1111, unlike getAlias,
        // which reports 2011.
        if (null != certStrings && certStrings.length > 0) {
            certs = new X509Certificate[certStrings.length];
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certStrings.length; i++) {
                    certs[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certStrings[i]
                            .getBytes()));
                }
            } catch (CertificateException e) {
                // One bad entry discards the whole array: the method returns null with code 2004
                // rather than a partial list.
                e.printStackTrace();
                IMSSdk.RESULT_CODE = 2004;
                certs = null;
            }
        }
        return certs;
    }

    public String getPublicKey(String alias) {
        IMSSdk.RESULT_CODE = 1111;
        String publicKey = null;
        if (TextUtils.isEmpty(alias)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            publicKey = getPublicKeyNative(alias);
            // An empty key from native code is reported as code 2005 and normalised to null.
            if (TextUtils.isEmpty(publicKey)) {
                IMSSdk.RESULT_CODE = 2005;
                publicKey = null;
            }
        }
        return publicKey;
    }

    public String getStatus(String alias) {
        IMSSdk.RESULT_CODE = 1111;
        // A plain pass-through: no alias check, and the code stays 1111 whatever native returns.
        return getStatusNative(alias);
    }

    public boolean importCert(String p7b, String alias) {
        IMSSdk.RESULT_CODE = 1111;
        boolean result = false;
        if (TextUtils.isEmpty(p7b) || TextUtils.isEmpty(alias)) {
            IMSSdk.RESULT_CODE = 2003;
        } else {
            result = importCertNative(p7b, alias);
        }
        return result;
    }

    /**
     * Runs asynchronously: the method returns at once, and the outcome arrives later through
     * callback with what = 1004. key_length and algorithm follow the rules in createP10.
     */
    public void requestCert(final String alias, final String pin, String algorithm, int key_length, final Handler.Callback callback) {
        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        // Without a stored userName the method reports 2006 at once and sends no request.
        final String userName = defaultSp.getString("userName", null);
        if (TextUtils.isEmpty(userName)) {
            Message msg = Message.obtain();
            msg.what = 1004;
            msg.arg1 = 2006;
            msg.obj = "用户尚未注册";
            callback.handleMessage(msg);
        } else {
            // The subject is userName, then "@", then the device IMEI, so a user "u1" gives "u1@"
            // followed by the IMEI.
            String subject = userName.concat("@").concat(Util.readIMEI(IMSSdk.mContext));
            String p10 = createP10(subject, pin, algorithm, key_length);
            // createP10 returns null on invalid input or native failure, which is reported here as
            // 2007. RESULT_CODE keeps createP10's own reason, such as 2003.
            if (TextUtils.isEmpty(p10)) {
                Message msg = Message.obtain();
                msg.what = 1004;
                msg.arg1 = 2007;
                msg.obj = "P10创建失败";
                callback.handleMessage(msg);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("username", userName);
                params.put("p10", p10);
                params.put("imei", Util.readIMEI(IMSSdk.mContext));
                // The URL is built from the IMSSdk protocol, host and app name, with the path
                // /cert/requestCert.action.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        IMSSdk.PROTOCOL + "://" + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/cert/requestCert.action",
                        params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only resultcode "000000" counts as success. Any other code is forwarded
                        // in obj under arg1 2014, a missing resultcode gives 2017, and a JSON read
                        // error gives 2018 with the exception in obj.
                        Message msg = Message.obtain();
                        msg.what = 1004;
                        String resultcode = null;
                        try {
                            if (!response.isNull("resultcode")) {
                                resultcode = response.getString("resultcode");
                                switch (resultcode) {
                                    case "000000":
                                        if (!response.isNull("p7b")) {
                                            String p7b = response.getString("p7b");
                                            // The certificate returned by the server is stored
                                            // under the alias the caller supplied. If the import
                                            // fails, arg1 is 2008 even though the server
                                            // succeeded.
                                            if (!importCert(p7b, alias)) {
                                                msg.arg1 = 2008;
                                                msg.obj = "导入证书失败";
                                            } else {
                                                msg.arg1 = 1111;
                                                msg.obj = "操作成功";
                                            }
                                        } else {
                                            msg.arg1 = 2016;
                                            msg.obj = "证书响应没有P7B字段";
                                        }
                                        break;
                                    default:
                                        msg.arg1 = 2014;
                                        msg.obj = resultcode;
                                        break;
                                }
                            } else {
                                msg.arg1 = 2017;
                                msg.obj = "没有响应码";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.arg1 = 2018;
                            msg.obj = e;
                        }
                        callback.handleMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors share arg1 2018 with JSON errors, so callers tell them
                        // apart by the type of obj: a VolleyError here, a JSONException in the
                        // listener.
                        Message msg = Message.obtain();
                        msg.what = 1004;
                        msg.arg1 = 2018;
                        msg.obj = error;
                        callback.handleMessage(msg);
                    }
                });
                // The request goes into the shared queue, and each listener calls callback exactly
                // once per response or error.
                RequestManager.getInstance().addRequest(request);
            }
        }
    }

    /**
     * Posts only the stored user name and IMEI, and reports through callback with what = 1002. On
     * success obj holds the certstate as an Integer.
     */
    public void syncStatus(final String alias, final Handler.Callback callback) {
        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        final String userName = defaultSp.getString("userName", null);
        if (TextUtils.isEmpty(userName)) {
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.arg1 = 2006;
            msg.obj = "用户尚未注册";
            callback.handleMessage(msg);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("username", userName);
            params.put("imei", Util.readIMEI(IMSSdk.mContext));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    IMSSdk.PROTOCOL + "://" + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/cert/getCertState" +
                            ".action", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Message msg = Message.obtain();
                    msg.what = 1002;
                    String resultcode = null;
                    try {
                        if (!response.isNull("resultcode")) {
                            resultcode = response.getString("resultcode");
                            switch (resultcode) {
                                case "000000":
                                    if (!response.isNull("certstate")) {
                                        msg.arg1 = 1111;
                                        // getInt throws JSONException if certstate is not numeric,
                                        // which ends up as arg1 2018.
                                        int certstate = response.getInt("certstate");
                                        msg.obj = certstate;
                                    } else {
                                        msg.arg1 = 2019;
                                        msg.obj = "没有状态字段";
                                    }
                                    break;
                                default:
                                    msg.arg1 = 2014;
                                    msg.obj = resultcode;
                                    break;
                            }
                        } else {
                            msg.arg1 = 2017;
                            msg.obj = "没有响应码";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.arg1 = 2018;
                        // Here obj is the exception's message string, whereas the other two flows
                        // put the exception object itself in obj.
                        msg.obj = e.getMessage();
                    }
                    callback.handleMessage(msg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Message msg = Message.obtain();
                    msg.what = 1002;
                    msg.arg1 = 2018;
                    msg.obj = error;
                    callback.handleMessage(msg);
                }
            });
            RequestManager.getInstance().addRequest(request);
        }
    }

    /**
     * Renews an existing certificate by building a new P10 string from the stored certificate's
     * own subject, algorithm and key length. The outcome is reported through callback with what =
     * 1005.
     */
    public void updateCert(final String alias, final String pin, final Handler.Callback callback) {
        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        final String userName = defaultSp.getString("userName", null);
        if (TextUtils.isEmpty(userName)) {
            Message msg = Message.obtain();
            msg.what = 1005;
            msg.arg1 = 2006;
            msg.obj = "用户尚未注册";
            callback.handleMessage(msg);
        } else if (!checkCertExist(alias)) {
            Message msg = Message.obtain();
            msg.what = 1005;
            msg.arg1 = 2011;
            msg.obj = "没有对应的证书";
            callback.handleMessage(msg);
        } else {
            String subject = getCertInfo(alias, 0);
            String alg = getCertInfo(alias, 8);
            // The key length is read as text and parsed. A non-numeric value throws
            // NumberFormatException out of updateCert, since nothing here catches it.
            int ks = Integer.parseInt(getCertInfo(alias, 5));
            // createP10 applies its checks again, so a stored certificate whose algorithm and
            // length break the RSA or SM2 rules ends as 2007.
            String p10 = createP10(subject, pin, alg, ks);
            if (TextUtils.isEmpty(p10)) {
                Message msg = Message.obtain();
                msg.what = 1005;
                msg.arg1 = 2007;
                msg.obj = "P10创建失败";
                callback.handleMessage(msg);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("username", userName);
                params.put("p10", p10);
                params.put("imei", Util.readIMEI(IMSSdk.mContext));
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        IMSSdk.PROTOCOL + "://" + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/cert/updateCert.action",
                        params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message msg = Message.obtain();
                        msg.what = 1005;
                        String resultcode = null;
                        try {
                            if (!response.isNull("resultcode")) {
                                resultcode = response.getString("resultcode");
                                switch (resultcode) {
                                    case "000000":
                                        // The renewed certificate is imported under the same alias
                                        // the old one used.
                                        if (!response.isNull("p7b")) {
                                            String p7b = response.getString("p7b");
                                            if (!importCert(p7b, alias)) {
                                                msg.arg1 = 2008;
                                                msg.obj = "导入证书失败";
                                            } else {
                                                msg.arg1 = 1111;
                                                msg.obj = "操作成功";
                                            }
                                        } else {
                                            msg.arg1 = 2016;
                                            msg.obj = "证书响应没有P7B字段";
                                        }
                                        break;
                                    default:
                                        msg.arg1 = 2014;
                                        msg.obj = resultcode;
                                        break;
                                }
                            } else {
                                msg.arg1 = 2017;
                                msg.obj = "没有响应码";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.arg1 = 2018;
                            msg.obj = e;
                        }
                        callback.handleMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = Message.obtain();
                        msg.what = 1005;
                        msg.arg1 = 2018;
                        msg.obj = error;
                        callback.handleMessage(msg);
                    }
                });
                // As in requestCert, the method returns before the server answers, and callback
                // fires later from a listener.
                RequestManager.getInstance().addRequest(request);
            }
        }
    }
}
