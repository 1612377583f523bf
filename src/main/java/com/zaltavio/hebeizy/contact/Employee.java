/*
 * A serializable value object for one contact's name, phone numbers, department, position and
 * location. Most String setters pass their input through commons-lang trimToEmpty, so stored
 * values have no surrounding whitespace and are never null after being set. setUid, setLocale and
 * setpName store the value unchanged, and favour is a plain int. toString returns the name, so any
 * list or adapter that renders an Employee directly shows that name.
 */
package com.zaltavio.hebeizy.contact;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class Employee implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = -2685904384576439752L;
	private String uid;
	private String name;
	private String mobile;
	private String email;
	private String fName;
	private String fNum;
	private String sName;
	private String sNum;
	private String dpID;
	private String tName;
	private String telePhone;
	private String shortPhone;
	private String dpName;
	private String officeAddress;

    private String pName; // 职位
	private String locale;  //所在地

	/**
	 * Defaults to 0 when setFavour is never called.
	 */
	private int favour;     //收藏夹
	private String homePhone;

	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public int getFavour() {
		return favour;
	}
	public void setFavour(int favour) {
		this.favour = favour;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHomePhone() {
		return homePhone;
	}
	public void setHomePhone(String homePhone) {
		// trimToEmpty turns "  0311 " into "0311" and null into "".
		this.homePhone = StringUtils.trimToEmpty(homePhone);
	}


	public String getOfficeAddress() {
		return officeAddress;
	}
	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = StringUtils.trimToEmpty(officeAddress);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = StringUtils.trimToEmpty(name);
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = StringUtils.trimToEmpty(mobile);
	}
	public String gettName() {
		return tName;
	}
	public void settName(String tName) {
		this.tName = StringUtils.trimToEmpty(tName);
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = StringUtils.trimToEmpty(email);
	}
	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = StringUtils.trimToEmpty(fName);
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = StringUtils.trimToEmpty(sName);
	}
	public String getfNum() {
		return fNum;
	}
	public void setfNum(String fNum) {
		this.fNum = StringUtils.trimToEmpty(fNum);
	}
	public String getsNum() {
		return sNum;
	}
	public void setsNum(String sNum) {
		this.sNum = StringUtils.trimToEmpty(sNum);
	}

	public String getDpID() {
		return dpID;
	}

	public void setDpID(String dpID) {
		this.dpID = StringUtils.trimToEmpty(dpID);
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = StringUtils.trimToEmpty(telePhone);
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public void setShortPhone(String shortPhone) {
		this.shortPhone = StringUtils.trimToEmpty(shortPhone);
	}

	public String getDpName() {
		return dpName;
	}
	public void setDpName(String dpName) {
		this.dpName = StringUtils.trimToEmpty(dpName);
	}

	@Override
	public String toString() {
		// Returns null if setName was never called, and "" after setName(null).
		return name;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		// Unlike most setters, this one stores the value untrimmed, so it may be null or padded.
		this.pName = pName;
	}

}
