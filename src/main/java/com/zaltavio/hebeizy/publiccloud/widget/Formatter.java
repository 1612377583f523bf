package com.zaltavio.hebeizy.publiccloud.widget;

import android.support.annotation.NonNull;

import org.joda.time.LocalDate;

/**
 * A formatter for the calendar's header text and day labels.
 */
public interface Formatter {

    /**
     * Adapts the header text
     * @param headerMode the current header mode
     * @param weekStart the selected start of the week
     * @param weekEnd the selected end of the week
     * @param currentDate the current selected date in the calendar
     * @return the formatted header text
     */
    String getHeaderText(int headerMode, @NonNull LocalDate weekStart, @NonNull LocalDate weekEnd, @NonNull LocalDate currentDate);

    /**
     * Adapts the day labels
     * @param date the {@link LocalDate} instance of the corresponding day
     * @return the formatted day name
     */
    String getDayName(@NonNull LocalDate date);

}
