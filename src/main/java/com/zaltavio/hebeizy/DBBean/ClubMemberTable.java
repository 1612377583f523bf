/*
 * LitePal table row pairing a club member's name with that member's role in the club.
 */
package com.zaltavio.hebeizy.DBBean;

import org.litepal.crud.DataSupport;

public class ClubMemberTable extends DataSupport{

    public String CLUBROLE;  //社团成员的职位
    public String USERNAME;  //社团成员的名字

}
