/*
 * Plain public fields filled from the day query's JSON answer, with result and errormsg beside the
 * two lists.
 */
package com.zaltavio.hebeizy.publiccloud;

import java.util.List;

/**
 * One day's records (appinterface/user/viewCheckByDay): the sign-ins and the leaves.
 */
public class CheckByDayModel {
    public String result;
    public String errormsg;
    public List<CheckListInfo> check_list;
    public List<LeaveListInfo> leave_list;
}
