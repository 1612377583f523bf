/*
 * Plain holder of one sign-in's strings; KaoqinDetailListAdapter groups these by day and prints
 * each one as a line.
 */
package com.zaltavio.hebeizy.publiccloud;

/**
 * One sign-in of a month's attendance detail (appinterface/user/viewMyCheckByMonth).
 */
public class CheckDataInfo {
    public String checkDate;// 打卡日期
    public String checkTime;// 打卡时间
    public String checkAddress;// 打卡地址
    public String remark;// 备注
}
