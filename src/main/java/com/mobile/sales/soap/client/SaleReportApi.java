/*
 * Exposes fixed report code strings and starts the busGetSaleAnaylse SOAP query with a
 * SaleReportCallback. Callers read the getters, pass values as parameters, and receive the reply
 * later as handler message 102 on the handler's thread.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 销售状态范围报告类
 *
 */
public class SaleReportApi
{

    /**
     * 状态范围
     */
    private static final String report_prefix   = "9,";
    /**
     * 状态范围
     */
    private static final String report_E   = ";4,000000";
    /**
     * 状态范围
     */
    private static final String report_D   = "000000";
    /**
     * 状态范围
     */
    private static final String report_C   = ",000000";
    /**
     * 状态范围
     */
    private static final String report_K    = "0";
    /**
     * 状态范围
     */
    private static final String report_ONE = "1";
		
	
	public SaleReportApi()
    {
    }
    
    public static String getReportZero()
    {
        return report_K;
    }

    public static String getReportOne()
    {
        return report_ONE;
    }

    /**
     * getReportPrefix and getScopePrefix return the same constant.
     */
    public static String getReportPrefix()
    {
        return report_prefix;
    }

    public static String getScopePrefix()
    {
        return report_prefix;
    }

    public static String getReportA()
    {
        return report_E;
    }

    public static String getReportB()
    {
        return report_D;
    }

    public static String getReportC()
    {
        return report_C;
    }
    /**
     * webService方法
     * @param context
     * @param businessCode
     * @param categoryName
     * @param saleStatus
     * @param handler
     * @return
     */
	public static String querySaleReport(Context context, String businessCode, String categoryName, String saleStatus, Handler handler)
    {
        // This is the same service name the other sale query classes use; only the registered
        // callback differs.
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
        // categoryName is sent as tobaRange and saleStatus as showType, with the values passed as
        // given.
        soapcall.addParam("code", businessCode);
        soapcall.addParam("tobaRange", categoryName);
        soapcall.addParam("showType", saleStatus);
        SaleReportCallback salereportcallback = new SaleReportCallback(handler);
        soapcall.setListener(salereportcallback);
        // execute starts a worker thread and returns at once, so the returned businessCode does
        // not mean the query succeeded.
        soapcall.execute();
        return businessCode;
    }
	
}
