/*
 * Builds its whole layout in code. init makes a header row, a row of weekday names and a column of
 * week rows, and populate refills the week rows for the manager's month. Every change first goes
 * through the CalendarManager and then calls populate, which rebuilds all day cells; this covers
 * an arrow tap, a tapped day and new data. setArrayData can redraw only after init; data set
 * earlier is kept and drawn by init.
 */
package com.zaltavio.hebeizy.publiccloud.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A month calendar: a title with the month and buttons to the month before and after, the week
 * day names, and the days, those named in the data (setArrayData: keys are days "yyyy-MM-dd")
 * marked; tapping a day selects it and tells the OnDateSelect listener.
 */
public class CollapseCalendarView extends LinearLayout {
    /**
     * Sunday comes first, which matches the lead that populate computes.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_MARKED = Color.parseColor("#67b6f8");
    private static final int COLOR_SELECTED = Color.parseColor("#f5a623");

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    private CalendarManager manager;
    private OnDateSelect dateSelectListener;
    private OnTitleClickListener titleClickListener;
    /**
     * Never null, because setArrayData turns null into an empty object, so isMarked can always
     * iterate the keys.
     */
    private JSONObject arrayData = new JSONObject();
    private boolean showChinaDay;
    private TextView title;
    private LinearLayout days;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDateSelectListener(OnDateSelect listener) {
        this.dateSelectListener = listener;
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /** Whether the days show their Chinese calendar day as well (not drawn by this calendar). */
    public void showChinaDay(boolean show) {
        this.showChinaDay = show;
    }

    public void setArrayData(JSONObject data) {
        this.arrayData = data == null ? new JSONObject() : data;
        // Before init there is no manager and no day rows, so the data is only stored and gets
        // drawn when init calls populate.
        if (manager != null) populate();
    }

    public CalendarManager getManager() {
        return manager;
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        // init may be called again with a new manager; it clears and rebuilds every view.
        removeAllViews();
        LinearLayout header = new LinearLayout(getContext());
        TextView prev = cell("<");
        TextView next = cell(">");
        title = cell("");
        // Weights 1:5:1 give the title five sevenths of the header width.
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws only when the manager actually moved, so a tap at the edge of the range
                // does nothing; changing month neither changes the selected day nor calls
                // dateSelectListener.
                if (CollapseCalendarView.this.manager.prev()) populate();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollapseCalendarView.this.manager.next()) populate();
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) titleClickListener.onTitleClick();
            }
        });
        LinearLayout week = new LinearLayout(getContext());
        for (String name : WEEK) {
            week.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        days = new LinearLayout(getContext());
        days.setOrientation(VERTICAL);
        addView(days);
        populate();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    private boolean isMarked(LocalDate date) {
        // LocalDate.toString gives "yyyy-MM-dd", and keys match by prefix, so a key holding that
        // day followed by more text also marks it.
        String day = date.toString();
        // Every key is walked for every day cell, so one redraw costs the number of days times the
        // number of keys.
        for (Iterator<String> keys = arrayData.keys(); keys.hasNext(); ) {
            if (keys.next().startsWith(day)) return true;
        }
        return false;
    }

    private void populate() {
        LocalDate first = manager.getMonth();
        title.setText(first.toString("yyyy年MM月"));
        days.removeAllViews();
        // Joda: Monday 1 .. Sunday 7; the grid starts on Sunday.
        int lead = first.getDayOfWeek() % 7;
        LocalDate day = first.minusDays(lead);
        // The loop stops once a row has passed the month's last day; rows always hold 7 cells, so
        // the last row may run into the next month.
        LocalDate end = first.plusMonths(1);
        while (day.isBefore(end)) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                // A final copy of the loop variable, so each cell's listener keeps its own day
                // even though day keeps advancing.
                final LocalDate date = day;
                // Days outside the month are blank cells that only keep the grid's columns; they
                // get no colour and no click.
                TextView view = cell(date.getMonthOfYear() == first.getMonthOfYear() ? String.valueOf(date.getDayOfMonth()) : "");
                view.setTag(date.toString());
                if (date.getMonthOfYear() == first.getMonthOfYear()) {
                    // Selection wins over marking, so a selected day that is also in the data
                    // shows only the selected colour.
                    if (date.equals(manager.getSelectedDay())) {
                        view.setBackgroundColor(COLOR_SELECTED);
                    } else if (isMarked(date)) {
                        view.setBackgroundColor(COLOR_MARKED);
                    }
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selectDay refuses days outside the range, so such a tap neither
                            // redraws nor calls the listener; otherwise the redraw moves the
                            // selected colour away from the old cell.
                            if (manager.selectDay(date)) {
                                populate();
                                if (dateSelectListener != null) dateSelectListener.onDateSelected(date);
                            }
                        }
                    });
                }
                row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            // Each week row is added only after all 7 of its cells, so the grid grows one full
            // week at a time.
            days.addView(row);
        }
    }
}
