/*
 * Plain application record with getters and setters, whose natural order sorts by department and
 * places null departments last.
 */
package com.zaltavio.android.myentity;

public class ClientApp implements Comparable<ClientApp>{

	private String appCode;
	private String appName;
	private String department;
	private String appType;
	private int enabled;
	private int paperId;
	private int hasPMS;
	private int deleted;
	private long space;
	private long deleteSpace;
	
	
	
	/**
	 * hasPMS is kept as a raw int; no conversion to a flag is done here.
	 */
	public int getHasPMS() {
		return hasPMS;
	}
	public void setHasPMS(int hasPMS) {
		this.hasPMS = hasPMS;
	}
	public long getDeleteSpace() {
		return deleteSpace;
	}
	public void setDeleteSpace(long deleteSpace) {
		this.deleteSpace = deleteSpace;
	}
	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	
	public long getSpace() {
		return space;
	}
	public void setSpace(long space) {
		this.space = space;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	/**
	 * getEnable and setEnable are backed by the field enabled.
	 */
	public int getEnable() {
		return enabled;
	}
	public void setEnable(int enable) {
		this.enabled = enable;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public int getPaperId() {
		return paperId;
	}
	
	@Override
	public int compareTo(ClientApp another) {
		// Non-null departments compare with String.compareTo, a null department sorts after any
		// non-null one, and two nulls are equal; for example, departments B, null, A sort to A, B,
		// null. A null argument throws NullPointerException.
		return department!=null ? (another.department!=null ? department.compareTo(another.department) : -1) : (another.department==null) ? 0 : 1;
	}
	
	
	
}
