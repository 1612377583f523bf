/*
 * Carries a single user string in one public field, with no logic.
 */
package com.zaltavio.hebeizy.main.bean;

public class AddUserBean{

    public String user;
}
