/*
 * Runs one SoapCall off the caller's thread and hands its listener a SoapResult, either parsed
 * from the reply or carrying an error code. The codes are -100 when SessionUtils reports no
 * network, -200 for an IOException, -300 for an XML parse error and 500 for an empty reply.
 */
package com.mobile.sales.soap.client;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * soap请求封装类
 *
 */
class SoapThread extends Thread{
	final SoapCall owner;
	
	/**
	 * 构造函数
	 * @param soapCall
	 */
	SoapThread(SoapCall soapCall)
    {
        super();
        owner = soapCall;
    }

	@Override
    public void run()
    {
		if(SessionUtils.isNetworkAvailable(owner.context)){
			try
	        {
	            System.out.println("测试接口"+owner.serviceName);
	            //调用webservice接口
	            owner.transport.call(owner.endpoint + owner.serviceName, owner.envelope);
	            System.out.println("测试返回值"+owner.envelope.getResponse());
	            if(owner.envelope.getResponse() != null)
	            {
	            	//接口调用成功，执行回调函数
	                owner.listener.onResult(new SoapResult(owner.serviceName, "" + owner.envelope.getResponse(), owner.context));
	            }else{
	                SoapResult soapresult = new SoapResult(owner.serviceName, null, owner.context);
	                soapresult.setStatusCode(500);
	                owner.listener.onResult(soapresult);
	            }
	        }
	        catch(IOException ioexception)
	        {
	            ioexception.printStackTrace();
	            SoapResult ioResult = new SoapResult(owner.serviceName, null, owner.context);
	            ioResult.setStatusCode(-200);
	            owner.listener.onResult(ioResult);
	        }
	        catch(XmlPullParserException exception)
	        {
	            exception.printStackTrace();
	            SoapResult parseResult = new SoapResult(owner.serviceName, null, owner.context);
	            // setStatusCode has no text for -300, so errorMessage keeps the retry text from
	            // the null-response constructor.
	            parseResult.setStatusCode(-300);
	            owner.listener.onResult(parseResult);
	        }
		}else{
			SoapResult offlineResult = new SoapResult(owner.serviceName, null, owner.context);
            offlineResult.setStatusCode(-100);
            owner.listener.onResult(offlineResult);
		}
    }

}
