/*
 * Stand-in for liuyongxiang.robert.com.testtime.wheelview.JudgeDate (wheel date-picker library,
 * not served by any registry): whether a text is a date of the pattern given. Only the members
 * the app calls.
 */
package liuyongxiang.robert.com.testtime.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {
    public static boolean isDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
