/*
 * Holds everything one request needs as plain fields with getters and setters, and has no
 * behaviour of its own. The caller fills the request type, the url, the values that type sends,
 * the handler and the activity, then hands the object on. Which of the many value fields get read
 * depends on the request type. Every field starts as null or false, so a field a type does not use
 * stays that way.
 */
package com.zaltavio.hebeizy.publiccloud.connect;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

/**
 * What one CommonHTTPConnect request sends: its type ("get", "post", "poststring", ...), address,
 * the values of the form fields of that type, the handler told the answer, and the activity whose
 * wait dialog and error tip it shows.
 */
public class Params {
    /**
     * Stored exactly as given; nothing here checks it against the known request types.
     */
    private String requestType;
    private String url;
    private JSONObject jsonObject;
    private String contentString;
    private String idsString;
    private String nurseid;
    private String yytime;
    private String yytype;
    private String yyrequire;
    private String state;
    private String attenterid;
    private String attentiveitemid;
    private String customer_id;
    private String add_item_ids;
    private String add_item_counts;
    private String empCode;
    private String token;
    private String params;
    /**
     * Private with a getter and setter, unlike isShowExceptionTip beside it.
     */
    private boolean showBusy;
    /**
     * Public with no accessors, so callers read and write the field itself; like showBusy it
     * defaults to false and stays off unless set.
     */
    public boolean isShowExceptionTip;
    /**
     * The handler the answer is delivered to; a Handler posts to the looper it was created on, so
     * one made on the main thread receives the answer there.
     */
    private Handler handler;
    /**
     * Typed as Activity rather than Context, and held by a strong reference for as long as this
     * Params object lives.
     */
    private Activity context;

    public String getRequestType() { return requestType; }
    public void setRequestType(String requestType) { this.requestType = requestType; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public JSONObject getJsonObject() { return jsonObject; }
    public void setJsonObject(JSONObject jsonObject) { this.jsonObject = jsonObject; }
    public String getContentString() { return contentString; }
    public void setContentString(String contentString) { this.contentString = contentString; }
    public String getIdsString() { return idsString; }
    public void setIdsString(String idsString) { this.idsString = idsString; }
    public String getNurseid() { return nurseid; }
    public void setNurseid(String nurseid) { this.nurseid = nurseid; }
    public String getYytime() { return yytime; }
    public void setYytime(String yytime) { this.yytime = yytime; }
    public String getYytype() { return yytype; }
    public void setYytype(String yytype) { this.yytype = yytype; }
    public String getYyrequire() { return yyrequire; }
    public void setYyrequire(String yyrequire) { this.yyrequire = yyrequire; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getAttenterid() { return attenterid; }
    public void setAttenterid(String attenterid) { this.attenterid = attenterid; }
    public String getAttentiveitemid() { return attentiveitemid; }
    public void setAttentiveitemid(String attentiveitemid) { this.attentiveitemid = attentiveitemid; }
    public String getCustomer_id() { return customer_id; }
    public void setCustomer_id(String customer_id) { this.customer_id = customer_id; }
    public String getAdd_item_ids() { return add_item_ids; }
    public void setAdd_item_ids(String add_item_ids) { this.add_item_ids = add_item_ids; }
    public String getAdd_item_counts() { return add_item_counts; }
    public void setAdd_item_counts(String add_item_counts) { this.add_item_counts = add_item_counts; }
    public String getEmpCode() { return empCode; }
    public void setEmpCode(String empCode) { this.empCode = empCode; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public boolean isShowBusy() { return showBusy; }
    public void setShowBusy(boolean showBusy) { this.showBusy = showBusy; }
    public Handler getHandler() { return handler; }
    public void setHandler(Handler handler) { this.handler = handler; }
    public Activity getContext() { return context; }
    public void setContext(Activity context) { this.context = context; }
}
