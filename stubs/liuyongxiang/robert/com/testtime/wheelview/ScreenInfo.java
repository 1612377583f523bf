/*
 * Stand-in for liuyongxiang.robert.com.testtime.wheelview.ScreenInfo (wheel date-picker library,
 * not served by any registry): the activity's screen size. Only the members the app calls.
 */
package liuyongxiang.robert.com.testtime.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
