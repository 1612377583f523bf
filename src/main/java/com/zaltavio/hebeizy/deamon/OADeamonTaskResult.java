/*
 * Carries the outcome of one daemon task. It holds a payload or an error, the ids it concerns, a
 * result code, progress counts, a file name, and the task-type constant naming the request it
 * answers. The fluent setTask methods fill the fields for a completed, failed or progressing task
 * and return the same instance for chaining. It is Serializable so it can travel in a Message
 * Bundle from the service to the helper.
 */
package com.zaltavio.hebeizy.deamon;

import java.io.Serializable;

public class OADeamonTaskResult implements Cloneable,Serializable{
	
	/**
	 * Fixed so that the serialized form does not depend on a UID computed by the compiler.
	 */
	private static final long serialVersionUID = 2954345166448985582L;

	/**
	 * Task types are compared for equality, not combined as bits; TASK_GET_COLUMNDETAIL (0x0041)
	 * sits right next to TASK_GET_WORKITEM (0x0040). OAAsyncTask uses TASK_UNKNOW when no type was
	 * passed.
	 */
	public static final int TASK_UNKNOW = 0x0020;	
	/**
	 * 用以获取用户任务列表
	 */
	public static final int TASK_GET_WORKITEM  = 0x0040;
	
	/**
	 * 用以获取段字栏位
	 */
	public static final int TASK_GET_COLUMNDETAIL  = 0x0041;

	/**
	 * 得到个人的意见历史
	 */
	public static final int TASK_GET_HISTORY = 0x0080;
	
	/**
	 * 获取下一个节点
	 */
	public static final int TASK_GET_NEXTBRACHER = 0x0200;
	
	/**
	 * 获取办理人列表
	 */
	public static final int TASK_GET_PATICIPANT = 0x0800;

	
	/**
	 * 用以保存任务
	 */
	public static final int TASK_SAVE_DATA = 0x0100;

	/*
	 * 用以提交任务
	 */
	public static final int TASK_COMMIT_WORKITEM = 0x0400;
	
	/*
	 * 用以获取文件
	 */
	public static final int TASK_GET_FILE = 0x1000;
	
	/**
	 * 查询CMS条目
	 */
	public static final int TASK_QUERY_CMS = 0x2000;
	/**
	 * 得到签名
	 */
	public static final int TASK_GET_SIGNATURE = 0x4000;
	
	public static final int TASK_CHANGEPASSWORD = 0x8000;
	/**
	 *更新用户信息 
	 */
	public static final int TASK_UPDATE_USERINFO = 0x10000;
	/**
	 * 获取用户信息
	 */
	public static final int TASK_GET_USERINFO = 0x20000;
	
	/*
	 * 上传日志
	 */
	public static final int TASK_UPLOAD_EXCEPTIONLOGS = 0x40000;

	/**
	 * 获取多个文档
	 */
	public static final int TASK_GET_DOCUMENTS = 0x80000;

	/**
	 * 传送命令
	 */
	public static final int TASK_TRANSCOMMAND = 0x100000;
	/**
	 * 任务执行完成，并且获取某个结果
	 */
	public static final int TaskComplete = 0x0047;
	/**
	 * 任务执行错误
	 */
	public static final int TaskError = 0x0048;
	/**
	 *  任务执行的进度提示。
	 */
	public static final int TaskProgressing = 0x0049;	
	
	
	
	/**
	 * 任务执行结果
	 */
	protected Object result;
	/**
	 * 任务执行的唯一标识
	 */
	protected String id;
	/**
	 * Second id, set only by the six-argument complete setter and the five-argument error setter.
	 */
	protected String id2;
	/**
	 * 结果状态
	 */
	protected int resultCode;
	
	/**
	 * Error set by setTaskError; the complete setters leave it unchanged.
	 */
	protected Throwable e;
	/**
	 * Progress counts, written only by setTaskProgressing.
	 */
	protected long finishedLenght;
	protected long totalLength;

	/**
	 * 文件名
	 */
	protected String fileName ;
	
	/**
	 * 任务类型。
	 */
	protected int taskType;
	
	/**
	 * Sets only these four fields. Values left on the same instance by an earlier call, such as e
	 * or the progress counts, remain.
	 */
	public OADeamonTaskResult setTaskComplete(Object result,String id,int resultCode,int taskType)
	{
		this.resultCode = resultCode;
		this.id = id;
		this.result = result;
		this.taskType = taskType;
		return this;
	}
	/**
	 * Variant that also records the second id and a file name.
	 */
	public OADeamonTaskResult setTaskComplete(Object result,String id,String id2,int resultCode,String fileName,int taskType)
	{
		this.resultCode = resultCode;
		this.id = id;
		this.id2 = id2;
		this.result = result;
		this.fileName = fileName;
		this.taskType = taskType;
		return this;
	}
	public OADeamonTaskResult setTaskError(String id,int resultCode,Throwable e,int taskType)
	{
		this.id = id;
		this.resultCode = resultCode;
		this.e = e;
		this.taskType = taskType;
		return this;
	}	
	public OADeamonTaskResult setTaskError(String id,String id2,int resultCode,Throwable e,int taskType)
	{
		this.id = id;
		this.id2 = id2;
		this.resultCode = resultCode;
		this.e = e;
		this.taskType = taskType;
		return this;
	}
	/**
	 * Leaves id, result and resultCode as they were, so one instance can report progress and later
	 * completion.
	 */
	public OADeamonTaskResult setTaskProgressing(long finishedLenght,long totalLenght,int taskType)
	{
		this.finishedLenght = finishedLenght;
		this.totalLength = totalLenght;
		this.taskType = taskType;
		return this;
	}
	
	public OADeamonTaskResult(){}


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId2() {
		return id2;
	}
	public void setId2(String id2) {
		this.id2 = id2;
	}
	public Object getResult() {
		return result;
	}
	public void setResult(Object result) {
		this.result = result;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Throwable getE() {
		return e;
	}
	public void setE(Throwable e) {
		this.e = e;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public long getTotalLength() {
		return totalLength;
	}
	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}
	public long getFinishedLenght() {
		return finishedLenght;
	}
	public void setFinishedLenght(long finishedLenght) {
		this.finishedLenght = finishedLenght;
	}

}
