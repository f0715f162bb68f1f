package com.brinevan.logistics.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日选择框，选好后把 yyyy年MM月dd日 写进输入框
 */
public class DateTimePickDialogUtilYear {

	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtilYear(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				calendar.setTime(sdf.parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				c.set(year, month, dayOfMonth);
				inputDate.setText(sdf.format(c.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
