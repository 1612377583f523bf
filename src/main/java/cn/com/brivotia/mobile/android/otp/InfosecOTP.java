/*
 * Wraps a native OTP store: PIN checks and changes, seed writes and checks, OTP generation, and
 * three server exchanges over the shared RequestManager queue. The synchronous methods first set
 * the shared static IMSSdk.RESULT_CODE to 1111, then set it to 2003 when an input check fails, so
 * callers read it right after each call. Each network method posts form fields to a URL built from
 * IMSSdk.PROTOCOL, HOST and APP_NAME, using the stored "userName" preference and Util.readIMEI.
 * Each reports through a Handler.Callback Message where what names the operation, arg1 carries a
 * result code and obj a detail.
 */
package cn.com.brivotia.mobile.android.otp;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.JsonObjectRequest;
import cn.com.brivotia.mobile.android.net.RequestManager;
import cn.com.brivotia.mobile.android.util.Util;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfosecOTP {
	private native boolean clearDataNative();
	
	private native int verifyPINNative(String pin);
	
	private native boolean changePINNative(String oldPin, String newPin);
	
	private native boolean writeSeedNative(String seed);
	
	private native String getOTPNative(String pin, String dynamicMode, long counter, String challenge, int digest, int digit);

	private native String getPubKeyNative(String pin);
	
	private native boolean checkSeedNative();

	public boolean changePIN(String oldPin, String newPin) {
		// The reset runs first, so a code left over from an earlier call never survives. It
		// becomes 2003 only on the empty-input branch, and the native result leaves it at 1111.
		IMSSdk.RESULT_CODE = 1111;
		boolean status = false;
		if(TextUtils.isEmpty(oldPin) || TextUtils.isEmpty(newPin)) {
			IMSSdk.RESULT_CODE = 2003;
		} else {
			status = changePINNative(oldPin, newPin);
		}
		return status;
	}

	public boolean checkSeed() {
        return checkSeedNative();
	}

	public boolean clearData() {
		return clearDataNative();
	}

	public String genOTP(String pin) {
		IMSSdk.RESULT_CODE = 1111;
		// Passes the current time in milliseconds as the counter, no challenge, 6 as digest and 60
		// as digit. A current millisecond time is nonzero, so the checks in getOTP pass and the
		// outcome rests on the native call.
		String resultString = getOTP(pin, "OATH", System.currentTimeMillis(), null, 6, 60);
		return resultString;
	}

	public String getOTP(String pin, String dynamicMode, long counter, String challenge, int digest, int digit) {
		IMSSdk.RESULT_CODE = 1111;
		String otp = null;
		// An empty mode or a zero counter, digest or digit returns null with code 2003. The pin
		// and challenge are not checked here and reach native code as given, null included.
		if(TextUtils.isEmpty(dynamicMode) || counter==0 || digest==0 || digit==0) {
			IMSSdk.RESULT_CODE = 2003;
		} else {
			otp = getOTPNative(pin, dynamicMode, counter, challenge, digest, digit);
		}
		return otp;
	}
	
	public void requestSeed(String pin, final Handler.Callback callback) {
		String userName = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString("userName", null);
		// Without a stored user name, the callback runs at once on the caller's thread with what
		// 1003 and arg1 2006, and no request is sent.
		if(TextUtils.isEmpty(userName)) {
			Message message = Message.obtain();
			message.what = 1003;
			message.arg1 = 2006;
			message.obj = "用户尚未注册";
			callback.handleMessage(message);
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("username", userName);
		// The public key comes from native code using the PIN. It is sent under "sm2pubkey",
		// whereas updateSeed sends it under "pubkey".
		map.put("sm2pubkey", getPubKeyNative(pin));
		map.put("imei", Util.readIMEI(IMSSdk.mContext));
		
		JsonObjectRequest request = new JsonObjectRequest(
												        Method.POST,
										                IMSSdk.PROTOCOL + "://" + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/dynamicpw/getOptKey.action",
	                                                    map,
														new Listener<JSONObject>() {
											                @Override
												            public void onResponse(JSONObject resp) {
											                	// Every branch below ends in exactly one
											                	// handleMessage call with what 1003.
											                	Message message = Message.obtain();
											                	message.what = 1003;

											                	try {
											                		// isNull is true both for a missing key and for a
											                		// JSON null, so either case gives 2017.
											                		if(resp.isNull("resultcode")) {
											                			message.arg1 = 2017;
											                			message.obj = "没有响应码";
											                		} else {
											                			String resultCode = resp.getString("resultcode");
																		switch(resultCode) {
																			case "000000"://成功
																				if(resp.isNull("seed")) {
																					message.arg1 = 2020;
																					message.obj = "令牌响应没有种子字段";
																				} else {
																					// writeSeed also sets IMSSdk.RESULT_CODE, so this
																					// callback changes the shared code as a side effect.
																					if(writeSeed(resp.getString("seed"))) {
																						message.arg1 = 1111;
																						message.obj = "操作成功";
																					} else {
																						message.arg1 = 2010;
																						message.obj = "种子写入失败";
																					}
																				}
																				break;
																			// Any code other than "000000" is returned as the
																			// string in obj, with arg1 2014.
																			default:
																				message.arg1 = 2014;
																				message.obj = resultCode;
																		}
											                		}
														        } catch (JSONException e) {
														        	e.printStackTrace();
														        	// This JSON failure and the network failure below
														        	// both use arg1 2018. Callers tell them apart by
														        	// whether obj is a JSONException or a VolleyError.
														        	message.arg1 = 2018;
														        	message.obj = e;
														        }
											                	callback.handleMessage(message);
											                }
												    	}, new ErrorListener() {
											                @Override
												            public void onErrorResponse(VolleyError error) {
											                	// Any VolleyError arrives here, including the
											                	// ParseError that JsonObjectRequest produces for an
											                	// undecodable body.
											                	Message message = Message.obtain();
											                	message.what = 1003;
											                	message.arg1 = 2018;
												    			message.obj = error;
												    			callback.handleMessage(message);
												            }
											    		});
	    // Add the request to the RequestQueue.
	    RequestManager.getInstance().addRequest(request);
	}

    public void syncStatus(final Handler.Callback callback) {
    	Map<String, String> map = new HashMap<String, String>();
		
		// Unlike the seed methods, this does no registration check. The preference is sent as
		// read, which is null when nothing is stored.
		map.put("username", PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString("userName", null));
		map.put("imei", Util.readIMEI(IMSSdk.mContext));
		JsonObjectRequest request = new JsonObjectRequest(
												        Method.POST,
										                IMSSdk.PROTOCOL + "://" + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/dynamicpw/getTokenState.action",
	                                                    map,
														new Listener<JSONObject>() {
											                @Override
												            public void onResponse(JSONObject resp) {
											                	Message message = Message.obtain();
											                	message.what = 1012;
											                	
											                	try {
											                		if(resp.isNull("resultcode")) {
											                			message.arg1 = 2017;
											                			message.obj = "没有响应码";
											                		} else {
											                			String resultCode = resp.getString("resultcode");
																		switch(resultCode) {
																			case "000000"://成功
																				if(resp.isNull("tokenstate")) {
																					message.arg1 = 2019;
																					message.obj = "没有状态字段";
																				} else {
																					message.arg1 = 1111;
																					// getInt accepts a number or a numeric string and
																					// boxes it as an Integer. A non-numeric value throws
																					// JSONException and lands in the 2018 branch.
																					message.obj = resp.getInt("tokenstate");
																				}
																				break;
																			default:
																				message.arg1 = 2014;
																				message.obj = resultCode;
																		}
											                		}
														        } catch (JSONException e) {
														        	e.printStackTrace();
														        	message.arg1 = 2018;
														        	message.obj = e;
														        }
											                	callback.handleMessage(message);
											                }
												    	}, new ErrorListener() {
											                @Override
												            public void onErrorResponse(VolleyError error) {
											            		Message message = Message.obtain();
											            		message.what = 1012;
											                	message.arg1 = 2018;
												    			message.obj = error;
												    			callback.handleMessage(message);
												            }
											    		});
	    // Add the request to the RequestQueue.
	    RequestManager.getInstance().addRequest(request);
    }
	
    public void updateSeed(String pin, final Handler.Callback callback) {
    	// Follows the same flow as requestSeed, but uses what 1006 and the updateOptKey endpoint,
    	// and the returned seed is also saved through writeSeed.
    	String userName = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString("userName", null);
    	if(TextUtils.isEmpty(userName)) {
			Message message = Message.obtain();
			message.what = 1006;
			message.arg1 = 2006;
			message.obj = "用户尚未注册";
			callback.handleMessage(message);
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("username", userName);
		String pubKey = getPubKeyNative(pin);
		map.put("pubkey", pubKey);
		map.put("imei", Util.readIMEI(IMSSdk.mContext));
		
		JsonObjectRequest request = new JsonObjectRequest(
												        Method.POST,
										                IMSSdk.PROTOCOL + "://" + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/dynamicpw/updateOptKey.action",
	                                                    map,
														new Listener<JSONObject>() {
											                @Override
												            public void onResponse(JSONObject resp) {
											                	Message message = Message.obtain();
											                	message.what = 1006;
											                	
											                	try {
											                		if(resp.isNull("resultcode")) {
											                			message.arg1 = 2017;
											                			message.obj = "没有响应码";
											                		} else {
											                			String resultCode = resp.getString("resultcode");
																		switch(resultCode) {
																			case "000000"://成功
																				if(resp.isNull("seed")) {
																					message.arg1 = 2020;
																					message.obj = "令牌响应没有种子字段";
																				} else {
																					if(writeSeed(resp.getString("seed"))) {
																						message.arg1 = 1111;
																						message.obj = "操作成功";
																					} else {
																						message.arg1 = 2010;
																						message.obj = "种子写入失败";
																					}
																					
																				}
																				break;
																			default:
																				message.arg1 = 2014;
																				message.obj = resultCode;
																		}
											                		}
														        } catch (JSONException e) {
														        	e.printStackTrace();
														        	message.arg1 = 2018;
														        	message.obj = e;
														        }
											                	callback.handleMessage(message);
											                }
												    	}, new ErrorListener() {
											                @Override
												            public void onErrorResponse(VolleyError error) {
											            		Message message = Message.obtain();
											            		message.what = 1006;
											                	message.arg1 = 2018;
												    			message.obj = error;
												    			callback.handleMessage(message);
												            }
											    		});
	    // Add the request to the RequestQueue.
	    RequestManager.getInstance().addRequest(request);
    }
	
	/**
	 * Returns the native result unchanged and leaves IMSSdk.RESULT_CODE as it was.
	 */
	public int verifyPIN(String pin) {
		return verifyPINNative(pin);
	}

	public boolean writeSeed(String seed) {
		IMSSdk.RESULT_CODE = 1111;
		boolean status = false;
		// An empty or null seed returns false with code 2003 without reaching native code.
		// Otherwise the native boolean is returned and the code stays 1111.
		if(TextUtils.isEmpty(seed)) {
			IMSSdk.RESULT_CODE = 2003;
		} else {
			status = writeSeedNative(seed);
		}
		return status;
	}
}
