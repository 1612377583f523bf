/*
 * Starts SOAP queries for business names and for sale analysis, each on its own worker thread
 * through SoapCall, and delivers results to the caller's Handler through a callback. Each query
 * sets the client header, adds its parameters and registers the callback before calling execute.
 * That order matters because the worker reads the listener when it finishes. The code getters
 * return fixed strings.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

//业态与销售分析查询类
public class BusinessApi
{
	private static final String CODE_C = "0,000000";
	private static final String CODE_0 = "0";

	/**
	 * 构造函数
	 */
	public BusinessApi()
    {
    }

	public static void queryBusinessNames(Context context, String timeStamp, Handler handler)
    {
        // busGetBusinessNameList is the service method name, and SoapCall also uses it to form the
        // SOAP action.
        SoapCall soapcall = new SoapCall("busGetBusinessNameList", context);
        SharedPreferences prefs = context.getSharedPreferences("zlreturn", 0);
        String personid = prefs.getString("personid", "");
        
        //客户信息（渠道id和人员id）
        prefs = context.getSharedPreferences("zlhn", 0);
        String channelId = prefs.getString("channelId", "");
        
        if(channelId == null || channelId.length() <= 0){
        	   	
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            soapcall.setClientInfo("3", "YOUR_USER_ID");
         } else{
        	 soapcall.setClientInfo("3", "YOUR_USER_ID");
        }
        
        // The timestamp is passed through unchanged, and the reply arrives as handler message 101.
        soapcall.addParam("timestamp", timeStamp);
        BusinessNameCallback businessnamecallback = new BusinessNameCallback(handler);
        soapcall.setListener(businessnamecallback);
        soapcall.execute();
    }
	
	/**
	 *
	 * @param context
	 * @param businessCode
	 * @param categoryName
	 * @param saleStatus
	 * @param handler
	 */
    public static String querySaleAnalyse(
    		Context context, 
    		String businessCode,
    		String categoryName, 
    		String saleStatus, 
    		Handler handler)
    {
        SoapCall soapcall = new SoapCall("busGetSaleAnaylse", context);
        SharedPreferences prefs = context.getSharedPreferences("zlreturn", 0);
        String personid = prefs.getString("personid", "");
        
        //客户信息（渠道id和人员id）
        prefs = context.getSharedPreferences("zlhn", 0);
        String channelId = prefs.getString("channelId", "");
        
        if(channelId == null || channelId.length() <= 0){
        	   	
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            soapcall.setClientInfo("3", "YOUR_USER_ID");
         } else{
        	 soapcall.setClientInfo("3", "YOUR_USER_ID");
        }
        
        // The argument names differ from the wire names: categoryName goes out as tobaRange and
        // saleStatus as showType.
        soapcall.addParam("code", businessCode);
        soapcall.addParam("tobaRange", categoryName);
        soapcall.addParam("showType", saleStatus);
        SaleAnalyseCallback saleanalysecallback = new SaleAnalyseCallback(handler);
        soapcall.setListener(saleanalysecallback);
        soapcall.execute();
        // The return value is just the businessCode passed in. The result itself comes later as
        // message 102.
        return businessCode;
    }
    
    
    public static String getVersion()
    {
        // getVersion and getCodeC return the same constant, and getCodeA and getCodeB share
        // another.
        return CODE_C;
    }

    public static String getCodeA()
    {
        return CODE_0;
    }

    public static String getCodeB()
    {
        return CODE_0;
    }

    public static String getCodeC()
    {
        return CODE_C;
    }
}
