package com.demo.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 年月选择框: a date picker dialog for a month (the day is kept but not asked for); the caller adds
 * its own buttons and reads the picker.
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
		super(context, null, year, monthOfYear, dayOfMonth);
		setTitle(year + "-" + (monthOfYear + 1));
	}

	@Override
	public void onDateChanged(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		setTitle(year + "-" + (month + 1));
	}
}
