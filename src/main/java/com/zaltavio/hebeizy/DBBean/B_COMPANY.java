package com.zaltavio.hebeizy.DBBean;

import org.litepal.crud.DataSupport;

/**
 * LitePal table row for an organisation; every column is kept as a String, including COMPANYTYPE,
 * which is compared as text rather than as a number.
 */
public class B_COMPANY extends DataSupport {
    public String COMPANYID;//    char(8)  机构ID
    public String COMPANYNAME ;//    char(20)  机构名称
    public String CODE ;//    char(3)  机构代码
    public String PICTUREPATH ;//    varchar(200)  机构图标
    public String COMPANYTYPE ;//    int  机构类型  1为集团 2为分公司
    public String STATE ;//    char(1)  状态
    public String ENABLED ;//    char(1)  是否可用
    public String CREATETIME ;//    char(17)  创建时间
    public String UPDATETIME ;//    char(17)  修改时间
}
