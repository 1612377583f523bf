/*
 * LitePal table holding one favorite flag per user, keyed by a unique user ID.
 */
package com.zaltavio.hebeizy.DBBean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class B_SHOUCANG extends DataSupport{

    @Column(unique = true)
    public String USERID ; //'用户ID',
    public String isShoucang ; //  '是否收藏，0未收藏 1  已收藏'
}
