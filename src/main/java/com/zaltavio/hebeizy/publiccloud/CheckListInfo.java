/*
 * One clock-in record from the daily query: address, time and remark.
 */
package com.zaltavio.hebeizy.publiccloud;

/**
 * 正常打卡日志
 *
 */
public class CheckListInfo {

    public String checkAddress;// 打卡地址
    public String checkDate;// 日期
    public String remark;// 备注
}
