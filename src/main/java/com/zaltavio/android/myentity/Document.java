/*
 * Serializable record for a published item tied to a page and a channel, holding its title,
 * source, link, text time stamps, flags and status. It has no behaviour beyond getters and
 * setters, and no value is parsed or checked.
 */
package com.zaltavio.android.myentity;

import java.io.Serializable;

public class Document implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after compatible edits; changing it makes
	 * older serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -7873922305150783080L;
	private String aid;//填段ID
	private String pageId;//页面ID
	private String channelId;//频道ID
	private String channel;//频道名称
	private String titl;//标题
	private String tfrm;//来源
	private String url;//网址
	private String crtm;//创建的时间,
	private String autm;//生效时间,
	private String bgtm;//启始时间,
	private String edtm;//结束时间,
	private String attrLable;//属性标记 [Y N H B] , 说明等同于置顶
	private String additon;
	private String pms;
	/**
	 * Plain int with no range check, returned unchanged by getEnable.
	 */
	private int enable;
	private int status;//	接收记录的现状[0－表示频道已添，1－表示途中已收，2－表示已读]
	private String meetingPlace;
	
	/**
	 * Returns the raw status; values outside the commented 0 to 2 range are stored and returned as
	 * given.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTitl() {
		return titl;
	}
	public void setTitl(String titl) {
		this.titl = titl;
	}
	public String getTfrm() {
		return tfrm;
	}
	public void setTfrm(String tfrm) {
		this.tfrm = tfrm;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Time fields stay as the strings they were set with, so any ordering or comparison must parse
	 * them first.
	 */
	public String getCrtm() {
		return crtm;
	}
	public void setCrtm(String crtm) {
		this.crtm = crtm;
	}
	public String getAutm() {
		return autm;
	}
	public void setAutm(String autm) {
		this.autm = autm;
	}
	public String getBgtm() {
		return bgtm;
	}
	public void setBgtm(String bgtm) {
		this.bgtm = bgtm;
	}
	public String getEdtm() {
		return edtm;
	}
	public void setEdtm(String edtm) {
		this.edtm = edtm;
	}
	public String getAttrLable() {
		return attrLable;
	}
	public void setAttrLable(String attrLable) {
		this.attrLable = attrLable;
	}
	public String getAdditon() {
		return additon;
	}
	public void setAdditon(String additon) {
		this.additon = additon;
	}
	public String getPms() {
		return pms;
	}
	public void setPms(String pms) {
		this.pms = pms;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public String getMeetingPlace() {
		return meetingPlace;
	}
	public void setMeetingPlace(String meetingPlace) {
		this.meetingPlace = meetingPlace;
	}
	
	
	
}
