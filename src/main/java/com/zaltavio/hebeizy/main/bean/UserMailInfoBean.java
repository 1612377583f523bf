/*
 * Holds a user's mail account details and identifiers as plain strings.
 */
package com.zaltavio.hebeizy.main.bean;

import com.google.gson.annotations.SerializedName;

public class UserMailInfoBean {

    public String mailAccount;
    public String mailPassword;
    /**
     * Gson maps the JSON key "class" onto this field, since class is a Java keyword and cannot
     * name a field.
     */
    @SerializedName("class")
    public String classsb;
    public String userName;
    public String applyDate;
    public String userId;
    public String id;
    public String account;
}
