package com.zaltavio.hebeizy.DBBean;

import org.litepal.crud.DataSupport;

/**
 * LitePal table row for a department; PARENTID links to another department's DEPARTMENTID, so the
 * rows form a tree, and SORT is held as an int.
 */
public class B_DEPARTMENT  extends DataSupport{

    public String DEPARTMENTID ;//    char(8)   部门ID
    public String DEPARTMENTNAME ;//    char(50)   部门名称
    public String CODE ;//    int   部门编号
    public String COMPANYID ;//    char(8)   机构Id
    public String PARENTID ;//    char(8)   部门父ID
    public String ISDEFAULT ;//   char(1)   是否默认部门
    public String CREATETIME ;//    varchar(17)   创建时间
    public String UPDATETIME ;//    varchar(17)   修改时间
    public int SORT ;//    float   排序
    public String ENABLED ;//    char(1)   是否可用（逻辑删除标志）
    public String STATE ;//    char(1)   状态（对应平台配置）
}
