/*
 * Stand-in for liuyongxiang.robert.com.testtime.wheelview.WheelMain (a wheel date-time picker that
 * no registry serves): a plain working picker of year, month, day, hour and minute made of
 * android NumberPickers, put into the view given (into its child tagged "timePicker" if it has
 * one). Only the members the app calls; written from the app's callers.
 */
package liuyongxiang.robert.com.testtime.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class WheelMain {
    public int screenheight;
    private final View view;
    private final boolean hasSelectTime;
    private NumberPicker year, month, day, hour, minute;

    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    /** month counts from 0, as Calendar.MONTH. */
    public void initDateTimePicker(int y, int m, int d, int h, int min) {
        LinearLayout pickers = new LinearLayout(view.getContext());
        year = picker(pickers, y - 100, y + 100, y);
        month = picker(pickers, 1, 12, m + 1);
        day = picker(pickers, 1, 31, d);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        fixDays.onValueChange(month, 0, month.getValue());
        if (hasSelectTime) {
            hour = picker(pickers, 0, 23, h);
            minute = picker(pickers, 0, 59, min);
        }
        View slot = view.findViewWithTag("timePicker");
        ((ViewGroup) (slot instanceof ViewGroup ? slot : view)).addView(pickers);
    }

    private NumberPicker picker(LinearLayout into, int min, int max, int value) {
        NumberPicker p = new NumberPicker(view.getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        into.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** The chosen time, "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd" without the time). */
    public String getTime() {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
        if (!hasSelectTime) return date;
        return date + String.format(Locale.US, " %02d:%02d", hour.getValue(), minute.getValue());
    }
}
