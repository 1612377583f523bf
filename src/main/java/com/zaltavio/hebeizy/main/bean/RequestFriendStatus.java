package com.zaltavio.hebeizy.main.bean;

/**
 * The status is a string, so the codes 1 to 4 are compared as text rather than numbers.
 */
public class RequestFriendStatus {

    /**
     * status : 用户确认状态（确认或者拒绝）1:用户申请确认  2: 好友确认 3:用户拒绝 4:好友拒绝
     */

    public String result;
    public String errormsg;
    public String status;
}
