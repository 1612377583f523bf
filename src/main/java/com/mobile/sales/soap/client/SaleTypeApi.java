/*
 * Exposes fixed type code strings and starts the busGetSaleAnaylse SOAP query, registering a
 * SaleStatusCallback so the reply arrives as handler message 102. The header, parameters and
 * listener must all be set before execute, because the worker thread sends the envelope and then
 * calls the listener.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 销售分析类型请求，调用webservice方法
 *
 */
public class SaleTypeApi
{
	
	/**
	 * 类型
	 */
	private static final String type_address = ",000000";
	/**
	 * 类型
	 */
	private static final String type_E = ";4,000000";
	/**
	 * 类型
	 */
	private static final String type_D = "1,000000";
	/**
	 * 类型
	 */
	private static final String type_C = "000000";
	/**
	 * 类型
	 */
	private static final String type_X = "0";
	/**
	 * 类型
	 */
	private static final String type_ONE = "1";

	public SaleTypeApi()
    {
    }

	public static String getTypePrefix()
    {
        return type_address;
    }

    public static String getTypeA()
    {
        return type_E;
    }

    public static String getTypeB()
    {
        return type_D;
    }

    public static String getTypeC()
    {
        return type_C;
    }

    public static String getTypeZero()
    {
        return type_X;
    }

    public static String getTypeOne()
    {
        return type_ONE;
    }

    /**
     * Returns businessCode right away, before anything is known about the query's outcome.
     */
    public static String querySaleType(Context context, String businessCode, String categoryName, String saleStatus, Handler handler)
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
        // Parameters are sent in the order of the addParam calls: categoryName as tobaRange and
        // saleStatus as showType.
        soapcall.addParam("code", businessCode);
        soapcall.addParam("tobaRange", categoryName);
        soapcall.addParam("showType", saleStatus);
        // This class registers SaleStatusCallback; the query classes and callback classes do not
        // pair up by name.
        SaleStatusCallback salestatuscallback = new SaleStatusCallback(handler);
        soapcall.setListener(salestatuscallback);
        soapcall.execute();
        return businessCode;
    }
}
