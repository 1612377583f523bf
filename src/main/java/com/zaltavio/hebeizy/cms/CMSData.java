/*
 * Holds one serializable CMS list entry: ids, title, attachment JSON, time strings, author fields
 * and the state flags that the list adapter reads to pick badges and icons. Setters for the three
 * time fields ignore blank input, so the epoch default string stays when a value is missing.
 * setTitl turns null into an empty string.
 */
package com.zaltavio.hebeizy.cms;

import com.zaltavio.android.utils.StringUtils;

import java.io.Serializable;

public class CMSData implements Serializable {

    /**
     * Fixed serial version, so instances serialized with this field layout can be read back.
     */
    private static final long serialVersionUID = 4369069795705377791L;
    private int fid;
    private String tid;
    private String dataItem;
    /**
     * Starts as null, and only setTitl replaces null with "", so an object whose title was never
     * set still returns null from getTitl.
     */
    private String titl;
    /**
     * Epoch default kept when no creation time is supplied; bgtm and edtm use the same default.
     */
    private String crtm = "1970-01-01T00:00:00.000";
    private String atts;
    private String bgtm = "1970-01-01T00:00:00.000";
    private String edtm = "1970-01-01T00:00:00.000";
    /**
     * The list adapter compares this with -1 and 1 to choose the new badge and the handling icon.
     */
    private int status = 0;
    private boolean newCms = false;
    private String auid;
    private String auName;
    private int tpid;
    /**
     * Defaults to false, which makes the type -1 list show the undispose icon.
     */
    private boolean canOpen = false;  //是否可以查看
    /**
     * The list adapter only tests whether this equals 1, so the default 2 counts as not equal to
     * 1.
     */
    private int handle = 2; //是否已办

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getDataItem() {
        return dataItem;
    }

    public void setDataItem(String dataItem) {
        this.dataItem = dataItem;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitl() {
        return titl;
    }

    public void setTitl(String titl) {
        if (titl == null) {
            this.titl = "";
        } else {
            this.titl = titl;
        }
    }

    public String getCrtm() {
        return crtm;
    }

    public void setCrtm(String crtm) {
        // Null or blank input is ignored and the previous value stays, which at first is the epoch
        // default; setBgtm and setEdtm follow the same rule.
        if (StringUtils.hasText(crtm)) {
            this.crtm = crtm;
        }

    }

    public String getAtts() {
        return atts;
    }

    public void setAtts(String atts) {
        this.atts = atts;
    }

    public String getBgtm() {
        return bgtm;
    }

    public void setBgtm(String bgtm) {
        if (StringUtils.hasText(bgtm)) {
            this.bgtm = bgtm;
        }
    }

    public String getEdtm() {
        return edtm;
    }

    public void setEdtm(String edtm) {
        if (StringUtils.hasText(edtm)) {
            this.edtm = edtm;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNewCms() {
        return newCms;
    }

    public void setNewCms(boolean newCms) {
        this.newCms = newCms;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAuName() {
        return auName;
    }

    public void setAuName(String auName) {
        this.auName = auName;
    }

    public int getTpid() {
        return tpid;
    }

    public void setTpid(int tpid) {
        this.tpid = tpid;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }
}
