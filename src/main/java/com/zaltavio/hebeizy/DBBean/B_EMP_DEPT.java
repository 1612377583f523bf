package com.zaltavio.hebeizy.DBBean;

import org.litepal.crud.DataSupport;

/**
 * LitePal link row tying a user to a company and department; TYPE says which kind of link it is.
 */
public class B_EMP_DEPT extends DataSupport{


    public String IDSB ;//    char(36)   ID
    public String COMPANYID ;//    char(8)   机构ID
    public String DEPARTMENTID ;//    char(8)   部门ID
    public String USERID ;//    char(8)   用户ID
    public String RELATION ;//    int   关系
    public String TYPE ;//    int  '0:部门职位；1:公司职位；2:部门'


}
