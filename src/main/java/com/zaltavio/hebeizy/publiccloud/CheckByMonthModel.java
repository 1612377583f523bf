/*
 * Both lists hold CheckDateInfo, so only the list a day sits in tells whether it was signed in or
 * on leave.
 */
package com.zaltavio.hebeizy.publiccloud;

import java.util.List;

/**
 * A month's days with records (appinterface/user/viewCheckByMonth): days signed in, days on leave.
 */
public class CheckByMonthModel {
    public String result;
    public String errormsg;
    public List<CheckDateInfo> check_data;
    public List<CheckDateInfo> leave_data;
}
