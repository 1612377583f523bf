/*
 * Holds a single public user name string, with no behaviour.
 */
package com.zaltavio.hebeizy.publiccloud;

public class UserInfo {

    public String userName;
}
