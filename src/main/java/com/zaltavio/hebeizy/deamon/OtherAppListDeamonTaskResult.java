/*
 * Holds the outcome of the other-app list refresh: a result object and code on success, or a code
 * and the exception on failure.
 */
package com.zaltavio.hebeizy.deamon;

import java.io.Serializable;

public class OtherAppListDeamonTaskResult implements Cloneable,Serializable {


	public static final int TASK_COMPLETE = 1;
	public static final int TASK_ERROR = 2;
	private static final long serialVersionUID = -994196750661463096L;

	protected Object result;
	protected Throwable e;
	protected int resultCode;
	
	/**
	 * Both setters return this, so a new instance can be filled and passed in one expression.
	 */
	public OtherAppListDeamonTaskResult setTaskComplete(Object result,int resultCode){
		this.result = result;
		this.resultCode = resultCode;
		return this;
	}
	
	public OtherAppListDeamonTaskResult setTaskError(int resultCode,Throwable e){
		this.resultCode = resultCode;
		this.e = e;
		return this;
	}


	public Throwable getE() {
		return e;
	}

	public Object getResult() {
		return result;
	}

	public int getResultCode() {
		return resultCode;
	}

}
