/*
 * Assembles one ksoap2 request and runs it on a SoapThread. The constructor builds the body
 * object, a single authenticationtoken header and a SOAP envelope, all in the authUrl namespace.
 * addParam and setClientInfo fill these in, setListener chooses who receives the SoapResult, and
 * execute starts the thread. All setup must finish before execute, since the thread reads these
 * fields directly.
 */
package com.mobile.sales.soap.client;

import android.content.Context;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * webservice接口调用类
 *
 */
public class SoapCall {
	
    private SoapObject call;
    Context context;

	private Element[] headers;
    SoapSerializationEnvelope envelope;
    String endpoint = AppConfig2.authUrl;
    HttpTransportSE transport;
    public ResultCallback2 listener;
    /**
     * WSDL地址
     */
    private String wsdlEndpoint = AppConfig2.authUrl + "?wsdl";
    
    private SoapThread soapHandler;
    String serviceName;

    /**
     * 构造方法
     * @param serviceName
     * @param context
     */
	public SoapCall(String serviceName, Context context){
		this.serviceName = serviceName;
		this.context = context;
		//自定义构造函数，函数名和命名空间
        call = new SoapObject(endpoint, serviceName);

        //头部文件信息ClientInfo
        headers = new Element[1];
        // headers[0] is created once and filled in later by setClientInfo. The envelope holds this
        // same array, so attributes set afterwards are still sent.
        headers[0] = new Element().createElement(endpoint,"authenticationtoken");   
        //参数存放类     
        envelope = new SoapSerializationEnvelope(110);
        envelope.headerOut = headers;
        System.out.print("envelope.headerOut=="+envelope.headerOut.toString());
        envelope.bodyOut = call;
        envelope.dotNet = false;
        //需要提供的是WSDL文件的地址 
        transport = new HttpTransportSE(wsdlEndpoint);
        // With debug true the transport keeps request and response dumps for inspection.
        transport.debug = true;
    }

	/**
	 * 开始执行WebService类
	 */
	public void execute(){
		// Each call to execute starts a new thread, so calling it twice sends the same request
		// twice.
		soapHandler = new SoapThread(this);
		soapHandler.start();
	}
	
	/**
	 * 注册监听对象
	 * @param resultcallback
	 */
	public void setListener(ResultCallback2 resultcallback)
    {
        listener = resultcallback;
    }
    /**
     * 添加webService方法所需要的参数
     * @param name
     * @param value
     */
    public void addParam(String name, String value)
    {
    	
        call.addProperty(name, value);
    }
    /**
     * 设置头部的客户端信息
     * @param clientId
     * @param userId
     */
    public void setClientInfo(String clientId, String userId)
    {
        headers[0].setAttribute(endpoint,"clientId", clientId);
    	System.out.print("head[0]第一个参数 "+headers[0].toString());
        headers[0].setAttribute(endpoint,"userId", userId);
        System.out.print("head[0]第二个参数 "+headers[0].toString());
    }
}
