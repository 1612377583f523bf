/*
 * Holds a result, an error message and a list of FriendsTable rows.
 */
package com.zaltavio.hebeizy.main.bean;

import com.zaltavio.hebeizy.DBBean.FriendsTable;

import java.util.List;

public class FriendBean {

    public String result;
    public String errormsg;
    public List<FriendsTable> friends;
}
