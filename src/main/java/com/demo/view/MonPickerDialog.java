/*
 * Turns DatePickerDialog into a month chooser by hiding the picker's day field when the system
 * gives it, and keeps the title showing year and month as the picker changes.
 */
package com.demo.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 年月选择框: a date picker dialog for a month (the day is kept but not asked for); the caller adds
 * its own buttons and reads the picker.
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
		// No date listener is passed, so the dialog's own buttons report nothing.
		super(context, null, year, monthOfYear, dayOfMonth);
		// monthOfYear counts from 0, so 11 shows as "-12".
		setTitle(year + "-" + (monthOfYear + 1));
		// getIdentifier gives 0 when the platform has no "day" id; the day field then stays
		// visible.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		View dayField = dayId == 0 ? null : getDatePicker().findViewById(dayId);
		if (dayField != null) {
			dayField.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDateChanged(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		// Keeps the title in step with the picker, again adding one to the 0-based month.
		setTitle(year + "-" + (month + 1));
	}
}
