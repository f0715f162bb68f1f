package com.brinevan.logistics.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 预约用的日期时间选择框：先选日期再选时间，选好后把 yyyy-MM-dd HH:mm 写进输入框。
 * type "1" 为预约（出发）时间，"2" 为预计到达时间。
 */
public class DateTimePickDialogUtilSpecial {

	private Activity activity;
	private String initDateTime;
	private String type;

	public DateTimePickDialogUtilSpecial(Activity activity, String initDateTime, String type) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.type = type;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		final Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.trim().length() > 0) {
			try {
				calendar.setTime(sdf.parse(initDateTime.trim()));
			} catch (ParseException e) {
				try {
					calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(initDateTime.trim()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(year, month, dayOfMonth);
				TimePickerDialog timeDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						inputDate.setText(sdf.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
				timeDialog.setTitle("2".equals(type) ? "预计到达时间" : "预约时间");
				timeDialog.show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("2".equals(type) ? "预计到达时间" : "预约时间");
		dialog.show();
		return dialog;
	}
}
