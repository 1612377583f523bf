/*
 * Wraps only a list of RequestAddFriendBean entries, with no other fields.
 */
package com.zaltavio.hebeizy.main.bean;

import java.util.List;

public class RespondAddFriendBean {

    public List<RequestAddFriendBean> friendBeen;
}
