/*
 * Exposes fixed status code strings and starts the busGetSaleAnaylse SOAP query. The reply goes to
 * a SaleRangeCallback and so arrives as handler message 102. Several getters return the same
 * constants under different names.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

//销售状态类
public class SaleStatusApi
{

	private static final String status_address = ",000000";
	private static final String status_E = ";1,000000";
	private static final String status_D = ";2,000000";
	private static final String status_C = "4,000000";
	private static final String status_X = "000000";
	private static final String status_K = "0";
	private static final String status_ONE = "1";
	
	public static String getPrefix()
    {
        return status_address;
    }

    public static String getStatusA()
    {
        return status_E;
    }

    public static String getStatusB()
    {
        return status_D;
    }

    public static String getStatusC()
    {
        return status_C;
    }

    public static String getStatusD()
    {
        return status_X;
    }

    public static String getRootCode()
    {
        // Concatenates two constants: "0" followed by ",000000" gives "0,000000".
        return status_K + status_address;
    }

    /**
     * getIndustrySuffix returns the same value as getStatusA, and getBrandSuffix the same as
     * getStatusB.
     */
    public static String getIndustrySuffix()
    {
        return status_E;
    }

    public static String getBrandSuffix()
    {
        return status_D;
    }

    /**
     * getStructureCode returns the same value as getStatusD.
     */
    public static String getStructureCode()
    {
        return status_X;
    }

    public static String getStatusZero()
    {
        return status_K;
    }

    public static String getStatusOne()
    {
        return status_ONE;
    }

    public static String querySaleStatus(Context context, String businessCode, String categoryName, String saleStatus, Handler handler)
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
        
        // The three parameters are added in this order and sent as given: categoryName goes out as
        // tobaRange, saleStatus as showType.
        soapcall.addParam("code", businessCode);
        soapcall.addParam("tobaRange", categoryName);
        soapcall.addParam("showType", saleStatus);
        // SaleRangeCallback is registered here. The message code is 102 whichever sale callback is
        // used.
        SaleRangeCallback salerangecallback = new SaleRangeCallback(handler);
        soapcall.setListener(salerangecallback);
        soapcall.execute();
        return businessCode;
    }
}
