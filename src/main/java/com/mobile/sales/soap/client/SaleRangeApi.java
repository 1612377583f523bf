/*
 * Supplies fixed code fragments through static getters and starts the busGetSaleAnaylse SOAP query
 * for a business code. The query builds the call, sets the client header, adds code, tobaRange and
 * showType, and registers a SaleTypeCallback before execute. Its reply therefore arrives as
 * handler message 102.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 销售范围对象
 *
 */
public class SaleRangeApi
{
	/**
	 * 范围
	 */
	private static final String range_prefix = "9,";
	/**
	 * 范围
	 */
	private static final String range_E = ";1,000000";
	/**
	 * 范围
	 */
	private static final String range_D = ";2,000000";
	/**
	 * 范围
	 */
	private static final String range_C = ",000000";
	/**
	 * 范围
	 */
	private static final String range_X = "000000";
	/**
	 * 范围
	 */
	private static final String range_K = "0";
	/**
	 * 范围
	 */
	private static final String range_one = "1";
	/**
	 * 范围
	 */
	private static final String range_two = "2";
	
	public static String getRangePrefix()
    {
        return range_prefix;
    }

    public static String getRangeZero()
    {
        return range_K;
    }

    public static String getRangeA()
    {
        return range_E;
    }

    public static String getRangeB()
    {
        return range_D;
    }

    public static String getRangeC()
    {
        return range_C;
    }

    /**
     * getRangeD and getStructureCode return the same constant.
     */
    public static String getRangeD()
    {
        return range_X;
    }

    public static String getStructureCode()
    {
        return range_X;
    }

    public static String getRangeOne()
    {
        return range_one;
    }

    public static String getRangeTwo()
    {
        return range_two;
    }
	
	/**
	 * Returns businessCode unchanged and at once. Every sale query callback posts message 102, so
	 * a handler that runs more than one of these queries cannot tell the replies apart by what.
	 */
	public static String querySaleRange(Context context, String businessCode, String categoryName, String saleStatus, Handler handler)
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
        
        soapcall.addParam("code", businessCode);
        soapcall.addParam("tobaRange", categoryName);
        soapcall.addParam("showType", saleStatus);
        // The callback registered here is SaleTypeCallback, not SaleRangeCallback; both post
        // message 102.
        SaleTypeCallback saletypecallback = new SaleTypeCallback(handler);
        soapcall.setListener(saletypecallback);
        soapcall.execute();
        return businessCode;
    }
	
}
