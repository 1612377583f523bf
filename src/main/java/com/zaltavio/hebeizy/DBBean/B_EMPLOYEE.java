package com.zaltavio.hebeizy.DBBean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * LitePal table row for an employee; USERID is unique, so saving a second row with the same USERID
 * fails the constraint instead of adding a duplicate.
 */
public class B_EMPLOYEE extends DataSupport {
    @Column(unique = true)
    public String USERID ; //'用户ID',

    public String USERNAME ;//'用户名',
    public String PASSWORD ;//'密码明文',

    public String REALNAME ;//'真名',

    public String TELEPHONE ;//'电话',
    public String EMAIL ;//'邮件',
    public String MOBILE ;//'手机号',

    public String SEX ;//'性别',
    public String LICENSENO ;//'手机识别码',

    public String DEFAULTDEP ;//:'默认部门',
    public String PARTTIMEDEP ;//   兼职部门ids
    public String SHORTCODE ;//   短号
    public int SHOWPICTURE ;//   是否同意查看头像，1为同意，0为不同意'

    public String CREATETIME ;//'创建时间',
    public String UPDATETIME ;//'最后更新时间',
    public String IDET ; //身份证
    public String RELATION; //关系
    public String STATE ;//'状态 1为启用，0为禁用',
    public String ENABLED ;//'是否可用，1可用，禁用则为0',
    public String PICTUREPATH ;//  头像地址
    public String POSITIONID ;//  职位ID
    public String POSITIONNAME ;//  职位名称
    public String ISCHECKED ;//  是否选中，用于电话簿
    public String isFriend ;//  是否为藤校园好友，用于头像的显示
    public int USERTYPE ;//  用户类型
    public String STORENAME ;//  组织名称
    public String fieldone ;
    public String fieldtwo ;
    public String fieldthree ;

    /**
     * Lists of employees are read in descending order of this value.
     */
    public int SORT ;//  排序，倒序查询

}
