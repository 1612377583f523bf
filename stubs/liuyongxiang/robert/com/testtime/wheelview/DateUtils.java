/*
 * Stand-in for liuyongxiang.robert.com.testtime.wheelview.DateUtils (wheel date-picker library,
 * not served by any registry): the date texts the picker's callers use. Only the members the app
 * calls.
 */
package liuyongxiang.robert.com.testtime.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /** This month, "yyyy-MM". */
    public static String currentMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") text written again in the pattern given. */
    public static String formateStringH(String time, String pattern) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(p);
                in.setLenient(false);
                Date date = in.parse(time);
                if (in.format(date).equals(time)) {
                    return new SimpleDateFormat(pattern).format(date);
                }
            } catch (ParseException e) {
                // try the next
            }
        }
        return time;
    }
}
