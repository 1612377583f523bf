/*
 * Holds a result, an error message and one UserMailInfoBean info record.
 */
package com.zaltavio.hebeizy.main.bean;

public class UserMailBean {

    public String result;
    public UserMailInfoBean info;
    public String errormsg;
}
