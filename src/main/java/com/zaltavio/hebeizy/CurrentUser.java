/*
 * Static lookups for the signed-in user, returning "-1" whenever a value is missing. The id comes
 * from ContextLogonManager through MobDits.app, and the email is read from the first B_EMPLOYEE
 * row whose USERNAME equals that id.
 */
package com.zaltavio.hebeizy;

import android.text.TextUtils;

import com.zaltavio.android.MobDits;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CurrentUser {


    /**
     * 获取当前用户的id
     *
     * @return
     */
    public static String getCurrentUserid() {
        String userid = ContextLogonManager.get(MobDits.app).getLoggedUser().getUid();
        if (TextUtils.isEmpty(userid) == true) {
            userid = "-1";
        }

        return userid;
    }

    /**
     * 获取当前用户的邮箱地址
     *
     * @return
     */
    public static String getCurrentUserEmailAdd() {
        String userid = getCurrentUserid();
        // The query runs even when the id has fallen back to "-1"; no matching row, or a row with
        // an empty EMAIL, yields "-1".
        List<B_EMPLOYEE> employees = DataSupport.where("USERNAME = ?", userid).limit(1).find(B_EMPLOYEE.class);
        String userEmailadd = "-1";
        if (employees.size() != 0) {
            userEmailadd = employees.get(0).EMAIL;
        }
        if (TextUtils.isEmpty(userEmailadd) == true) {
            userEmailadd = "-1";
        }


        return userEmailadd;
    }

    public static String getEmailUserPassword() {
        return USEREMAILPASSWORD;
    }

    public static final String USEREMAILCESHIADD = "user1@sample.example";
    public static final String USEREMAILCESHIID = "user1";
    public static final String USEREMAILPASSWORD = "PLACEHOLDER_PASSWORD";

}
