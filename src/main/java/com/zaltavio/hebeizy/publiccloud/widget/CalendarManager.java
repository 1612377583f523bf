/*
 * Tracks the selected day and the month shown, both bounded by minDate and maxDate, and tells a
 * listener when the month shown changes. selectDay, prev and next are the only ways to move. Each
 * returns false and changes nothing when its target lies outside the range. The state is fixed at
 * construction.
 */
package com.zaltavio.hebeizy.publiccloud.widget;

import org.joda.time.LocalDate;

/**
 * The state of a CollapseCalendarView: the selected day, the month shown, the earliest and latest
 * day that can be reached, and whether it shows the whole month or one week.
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    public interface OnMonthChangeListener {
        void monthChange(String time, LocalDate mSelected);
    }

    private LocalDate selected;
    private LocalDate month;
    private final State state;
    private final LocalDate minDate;
    private final LocalDate maxDate;
    private OnMonthChangeListener monthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
        // The month is always held as its first day, so a selected 17th gives the 1st of that
        // month.
        this.month = selected.withDayOfMonth(1);
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    /** The first day of the month shown. */
    public LocalDate getMonth() {
        return month;
    }

    public State getState() {
        return state;
    }

    public boolean isInRange(LocalDate date) {
        // Both bounds are inclusive: minDate and maxDate themselves are in range.
        return !date.isBefore(minDate) && !date.isAfter(maxDate);
    }

    /** Selects a day within the range; the month shown follows it. */
    public boolean selectDay(LocalDate date) {
        if (!isInRange(date)) return false;
        // Set before showMonth, so a listener fired there sees the new day, not the old one.
        selected = date;
        showMonth(date.withDayOfMonth(1));
        return true;
    }

    public boolean prev() {
        LocalDate first = month.minusMonths(1);
        // A month can be reached if any of its days is in range, so its last day is checked: with
        // minDate on the 20th, that month can still be shown.
        if (first.dayOfMonth().withMaximumValue().isBefore(minDate)) return false;
        showMonth(first);
        return true;
    }

    public boolean next() {
        LocalDate first = month.plusMonths(1);
        // The mirror of prev: the month's first day is checked, so the month holding maxDate can
        // be shown and the one after it cannot.
        if (first.isAfter(maxDate)) return false;
        showMonth(first);
        return true;
    }

    private void showMonth(LocalDate first) {
        // The listener fires only when the month really changes, so picking another day in the
        // same month stays silent; it receives "yyyy-MM" and the selected day.
        boolean changed = !first.equals(month);
        month = first;
        if (changed && monthChangeListener != null) {
            monthChangeListener.monthChange(month.toString("yyyy-MM"), selected);
        }
    }
}
