package com.zaltavio.hebeizy.main.bean;

/***
 * 用户类型     1:用户申请确认  2: 好友确认 3:用户拒绝 4:好友拒绝（邀请方）
 */
public class UserTypeBean {

    /**
     * Identity is a string holding one of the codes listed above.
     */
    public String result;
    public String errormsg;
    public String identity;
}
