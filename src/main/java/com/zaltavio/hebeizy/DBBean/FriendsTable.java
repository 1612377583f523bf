/*
 * LitePal table linking the current user's account to one friend's account, real name, avatar
 * path, sex and phone number.
 */
package com.zaltavio.hebeizy.DBBean;

import org.litepal.crud.DataSupport;

public class FriendsTable extends DataSupport{
    public String username;    //用户当前账号
    public String friendname;    //好友账号
    public String friendrealname;    //好友姓名
    public String picturepath;    //好友头像地址
    public String sex;    //性别
    public String mobile;    //电话
}
