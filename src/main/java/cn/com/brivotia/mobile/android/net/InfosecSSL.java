/*
 * Sends HTTP requests through native code. Construction sets the header mode and a CA certificate,
 * and the optional client-certificate setters add RSA or SM credentials. execute then form-encodes
 * a map, sets the URL and runs a GET or POST, returning the native response text. The native
 * methods are static and take no handle, so every instance drives the same native entry points.
 */
package cn.com.brivotia.mobile.android.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class InfosecSSL {
	/**
	 * Evaluates to 0x19 (25), which is passed unchanged as the mode to every setURLNative call.
	 */
	private static int requestMode = 0x11 | 0x08;
	
	public InfosecSSL(String cacert){
		setHeaderNative(false);
		setCACertNative(cacert);
	}
	
	private static native int setClientGMCertNative(String privatePem1, String certPem1, String privatePem2, String certPem2, String cachain);
	
	private static native int setClientCertNative(String p12Base64, String p12Pass, String capem);

	private static native int setHeaderNative(boolean oneLine);
	
	private static native int setCACertNative(String certBase64);
	
	private static native int setURLNative(String url, int mode);
	
	private static native String performGetNative();
	
	private static native String performPostNative(String params);
	
	private static native int releaseConnectNative();
	
	/**
	 * Builds "key=value&" pairs with a trailing ampersand, so {"a":"x y"} yields "a=x+y&". An
	 * empty map sends a GET and any entry sends a POST. A null map throws at entrySet. A nonzero
	 * setURLNative result returns null before any request is made.
	 */
	public String execute(String url, Map<String, String> param) {
		StringBuilder builder = new StringBuilder();
		Set<Entry<String, String>> entrys = param.entrySet();
		for(Entry<String, String> entry : entrys) {
			builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append('&');
		}
		int ret = setURLNative(url, requestMode);
		if(ret!=0) {
			return null;
		}
		if(TextUtils.isEmpty(builder)){
			return performGetNative();
		} else {
			return performPostNative(builder.toString());
		}
	}
	
	private static String encode(String s) {
		try {
			// String.valueOf turns a null key or value into the text "null" before it is encoded.
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public void releaseConnection() {
		releaseConnectNative();
	}
	
	/**
	 * Returns true only when the native call returns 0, and the same holds for setSMClientCert.
	 */
	public boolean setRSAClientCert(String base64Pfx, String pfx, String chainPem) {
		return setClientCertNative(base64Pfx, pfx, chainPem) == 0;
	}
	
	public boolean setSMClientCert(String privatePem1, String certPem1, String privatePem2, String certPem2, String cachain) {
		return setClientGMCertNative(privatePem1, certPem1, privatePem2, certPem2, cachain) == 0;
	}
}
