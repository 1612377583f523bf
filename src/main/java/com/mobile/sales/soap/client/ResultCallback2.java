/*
 * Base listener for SoapCall results; onResult does nothing unless overridden.
 */
package com.mobile.sales.soap.client;

/**
 * 接口回调基类
 *
 */
public class ResultCallback2 {

	protected int resultType = 1;
	
	public ResultCallback2(){
		
	}
	
	public void onResult(SoapResult result){
		
	}
	
	 
}
