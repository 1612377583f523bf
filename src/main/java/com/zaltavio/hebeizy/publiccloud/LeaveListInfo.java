/*
 * Plain data holder for one leave record: date range, remark, status and approval id.
 */
package com.zaltavio.hebeizy.publiccloud;

public class LeaveListInfo {
    public String startDate;
    public String endDate;
    public String remark;
    public int status;
    public String approvalid;//id
}
