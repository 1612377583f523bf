package com.zaltavio.hebeizy.main.bean;

/**
 * Request carrying the random code, the requester and the friend to add, all as strings.
 */
public class RequestAddFriendBean {

    /**
     randomcode 随机码
     requestuser  申请人类别
     frienduser 所要添加的好友类别
     */
    public String randomcode;
    public String requestuser;
    public String frienduser;
}
