/*
 * Holds a call's status code and user-facing error text, with the source name in url. A null
 * response starts at -1 with a retry message, and setStatusCode supplies a text only for 500, -100
 * and -200.
 */
package com.mobile.sales.soap.client;

/**
 * api结果基类
 */
public class ApiResult
{

	public String url;
	public int statusCode = 0;
	public String errorMessage = "";
	
	public ApiResult(String url, Object response)
	{
		this.url = url;
		if(response == null)
		{
			errorMessage = "服务端错误,请重试。";
			statusCode = -1;
		}
	}
	
	public int getStatusCode() 
	{
		return statusCode;
	}
	
	public void setStatusCode(int code) 
	{
		statusCode = code;
		
		// Any other code leaves the previous errorMessage in place.
		if(statusCode == 500)
		{
		    //错误状态码为500的时候，错误信息为：抱歉，服务器错误。
		    errorMessage = "抱歉,服务器错误。";
		}else if(statusCode == -100){
		    errorMessage = "未连接网络";
		}else if(statusCode == -200){
		    errorMessage = "无法连接到服务器";
		}
	}
	
	public int getCode()
	{
		return statusCode;
	}

	public int getResultCode()
	{
		return statusCode;
	}

	public String getMessage()
	{
		return errorMessage;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}


}
