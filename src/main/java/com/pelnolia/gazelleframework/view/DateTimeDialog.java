/*
 * Lets the user pick a date and time, starting from now, through the platform date and time picker
 * dialogs, and hands the result to a DateTimeSetListener when Go is pressed. Both pickers write
 * into one shared mutable date-time, and updateView refreshes the labels after each change. Go
 * passes an immutable copy to the listener and closes the dialog; Cancel only closes it.
 */
package com.pelnolia.gazelleframework.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.util.JodaUtility;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A custom dialog containing a date picker and a time picker.
 */
public class DateTimeDialog extends Dialog implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

	private DatePickerDialog datePicker;
	private TimePickerDialog timePicker;
	
	/**
	 * Shared by both picker callbacks; each one overwrites only its own fields, so a date choice
	 * and a time choice combine.
	 */
	private final MutableDateTime dateTime;
	
	private TextView titleText;
	private TextView dateText;
	private TextView timeText;
	
	/**
	 * For example, a quarter past two in the afternoon prints as 02:15 PM.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("hh:mm a");
	private static final DateTimeFormatter DATE = DateTimeFormat.forPattern("dd/MMM/yyyy");
	
	private Button mGo;
	private Button mCancel;
	private Button mDate;
	private Button mTime;
	
	private DateTimeSetListener dateTimeSetListener;
	
	public DateTimeDialog(Context context, String title, DateTimeSetListener dateTimeSetListener) {
		super(context);
		dateTime = MutableDateTime.now();
		
		// The window feature has to be requested before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		this.dateTimeSetListener = dateTimeSetListener;
		
		setContentView(R.layout.dialog_datetime);

		titleText = findViewById(R.id.titleText);
		dateText = findViewById(R.id.modeMetro);
		timeText = findViewById(R.id.modeVline);
		
		mGo = findViewById(R.id.goButton);
		mGo.setOnClickListener(this);
		mCancel = findViewById(R.id.cancelButton);
		mCancel.setOnClickListener(this);
		mDate = findViewById(R.id.dateButton);
		mDate.setOnClickListener(this);
		mTime = findViewById(R.id.timeButton);
		mTime.setOnClickListener(this);
		
		titleText.setText(title);
		
		// DatePickerDialog months are zero-based, Joda months are one-based
		datePicker = new DatePickerDialog(context, this, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
		// false selects the 12-hour picker, which matches the hh:mm a label format.
		timePicker = new TimePickerDialog(context, this, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), false);
		
		updateView();
	}
	
	private void updateView(){
		// Today and Tomorrow replace the formatted date when the chosen day matches; the time is
		// always shown in 12-hour form.
		if(JodaUtility.isToday(dateTime)) dateText.setText("Today");
		else if(JodaUtility.isTomorrow(dateTime)) dateText.setText("Tomorrow");
		else dateText.setText(DATE.print(dateTime));
		timeText.setText(TIME.print(dateTime));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		dateTime.setYear(year);
		// Converts the picker's zero-based month back to Joda's one-based month, so 0 becomes
		// January, month 1.
		dateTime.setMonthOfYear(monthOfYear + 1);
		dateTime.setDayOfMonth(dayOfMonth);
		updateView();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		dateTime.setHourOfDay(hourOfDay);
		dateTime.setMinuteOfHour(minute);
		updateView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dateButton:
			datePicker.show();
			break;
		case R.id.timeButton:
			timePicker.show();
			break;
		case R.id.goButton:
			// A fresh DateTime copy keeps later picker changes out of the value already handed to
			// the listener.
			dateTimeSetListener.onDateTimeSet(new DateTime(dateTime));
			dismiss();
			break;
		case R.id.cancelButton:
			dismiss();
			break;
		default:
		}	
	}
}
