/*
 * Serializable bean for one app entry built from a configuration resource, carrying its display
 * fields, link settings, page id and space counters. Instances sort by location in ascending order
 * through compareTo, and toString shows only the deleted flag and the title.
 */
package com.zaltavio.android.apps;

import java.io.Serializable;

public class AppInstallInfo implements Serializable, Comparable<AppInstallInfo>{
	/**
	 * The fixed serial version lets serialized instances be read back as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -1426374130587477074L;

	/**
	 * Starts at zero; within this class only setCount changes it.
	 */
	private int count = 0;
    /**应用id*/
    private String appid;
    /**应用标题*/
    private String title;
    /**应用图标*/
    private String icon;
    /**appschemes*/
    private String install;
    /**app版本*/
    private String appversion;
    /**是否删除*/
    private int deleted;
    /**是否有新数据*/
    private boolean hasNewData = false;
    /**排列优先级*/
    private int location;
    /**显示位置*/
    private String linkStyle;
    /**链接*/
    private String link;
    /**链接配置*/
    private String linkConfig;
    
    private int pageId;
    /**
     * space and deleteSpace are plain longs; this class enforces no unit or range on them.
     */
    private long space;
	private long deleteSpace;
    public long getDeleteSpace() {
		return deleteSpace;
	}
	public void setDeleteSpace(long deleteSpace) {
		this.deleteSpace = deleteSpace;
	}
	public long getSpace() {
		return space;
	}
	public void setSpace(long space) {
		this.space = space;
	}
	public int getDeleted() {
        return deleted;
    }
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
    public boolean isHasNewData() {
        return hasNewData;
    }
    public void setHasNewData(boolean hasNewData) {
        this.hasNewData = hasNewData;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    @Override
    public int compareTo(AppInstallInfo o) {
        // Orders by location ascending: location 2 against 5 gives -3, so the entry with 2 comes
        // first. Equal locations compare as 0, and equals is Object's identity check, so compareTo
        // and equals do not agree.
        return location-o.location;
    }
    public String getAppid() {
        return appid;
    }
    public void setAppid(String appid) {
        this.appid = appid;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getInstall() {
        return install;
    }
    public void setInstall(String install) {
        this.install = install;
    }
    public String getAppversion() {
        return appversion;
    }
    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
    public int getLocation() {
        return location;
    }
    public void setLocation(int location) {
        this.location = location;
    }
    public String getLinkStyle() {
        return linkStyle;
    }
    public void setLinkStyle(String linkStyle) {
        this.linkStyle = linkStyle;
    }
    
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getLinkConfig() {
        return linkConfig;
    }
    public void setLinkConfig(String linkConfig) {
        this.linkConfig = linkConfig;
    }
    
    
    @Override
    public String toString() {
        // Short debug form: deleted 1 and title Mail give "deleted:1:Mail".
        return "deleted:"+deleted+":"+title;
    }
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
}
