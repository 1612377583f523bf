package com.zaltavio.hebeizy.main.bean;

/***
 *
 * 时间 (time) 、 用户名 (userName) 、 随机码 (randomCode) 、 是否登陆 (state)
 *
 */
public class CacheObjectInfo {

    /**
     * All four values are strings, including the login state.
     */
    public String time;
    public String userName;
    public String randomCode;
    public String state;
}
