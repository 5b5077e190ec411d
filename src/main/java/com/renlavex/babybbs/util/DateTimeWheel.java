/*
 * Shows three wheels for year, month and day and returns the chosen date to the caller as a
 * "yyyy/MM/dd" string in the "datetime" extra. Static label arrays feed the wheels through
 * DataAnalysisAdapter. Each wheel reports its changes to onChanged, which rebuilds selected from
 * all three wheel positions and trims the day wheel to the length of the chosen month. onCreate
 * must find the views and attach the listeners before its own onChanged call, because that call
 * reads every wheel. The finish button formats selected.
 */
package com.renlavex.babybbs.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.renlavex.babybbs.R;
import com.renlavex.babydiary.adapter.DataAnalysisAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DateTimeWheel extends Activity implements OnWheelChangedListener, OnClickListener {

	/**
	 * Callers use this as the request code, and both buttons also pass it as the result code.
	 */
	public static final int DATETIMEWHEEL_CODE = 5;
	private PopupWindow pop_clockdialog;
	/**
	 * Holds the date built from the wheels; onCreate sets it to the date they first show.
	 */
	private Calendar selected = Calendar.getInstance();
	public static final String YEARS[];
	public static final String[] MONTHS = new String[12];
	public static final String DAYS[];

	static {

		// Years run downward from the current year to 2005, so index 0 is always this year; if the
		// current year is Y, the array holds Y - 2004 labels, the last being "2005年".
		Calendar today = Calendar.getInstance();
		YEARS = new String[today.get(Calendar.YEAR) - 2005 + 1];
		DAYS = new String[31];

		for (int i = 0; i <= today.get(Calendar.YEAR) - 2005; i++) {
			YEARS[i] = String.valueOf(today.get(Calendar.YEAR) - i) + "年";
		}
		for (int i = 0; i < 12; i++) {
			MONTHS[i] = (i + 1) + "月";
		}
		for (int i = 0; i < 31; i++) {
			DAYS[i] = (i + 1) + "日";
		}
	}

	private WheelView year;
	private WheelView month;
	private WheelView day;
	private Button clockBtnBack;
	private Button clockBtnFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPopupWindow();
		initView();
		setListener();
		// Passing day with dummy values is enough, because onChanged ignores its arguments and
		// reads every wheel.
		onChanged(day, 0, 0);
	}

	private void initPopupWindow() {
		// initView depends on this setContentView, since it looks up the wheels and buttons in the
		// activity's own content.
		setContentView(R.layout.common_date_change);

		int width = LayoutParams.FILL_PARENT;
		int height = LayoutParams.WRAP_CONTENT;

		pop_clockdialog = new PopupWindow(
				findViewById(R.id.diary_date_change_layout), width, height,
				true);
		pop_clockdialog.setAnimationStyle(R.style.wheel_anim);
		ColorDrawable dw = new ColorDrawable(Color.DKGRAY);
		pop_clockdialog.setBackgroundDrawable(dw);
		pop_clockdialog.update();
	}

	private void initView() {
		year = (WheelView) findViewById(R.id.my_wheel_year);
		month = (WheelView) findViewById(R.id.my_wheel_month);
		day = (WheelView) findViewById(R.id.my_wheel_day);

		clockBtnBack = (Button) findViewById(R.id.clock_back);
		clockBtnFinish = (Button) findViewById(R.id.clock_finish);

		year.setViewAdapter(new DataAnalysisAdapter(this, YEARS, YEARS.length));
		month.setViewAdapter(new DataAnalysisAdapter(this, MONTHS, MONTHS.length));
		// The day wheel starts with all 31 labels; onChanged later narrows it to the month's real
		// length.
		day.setViewAdapter(new DataAnalysisAdapter(this, DAYS, DAYS.length));
	}

	private void setListener() {
		year.addChangingListener(this);
		month.addChangingListener(this);
		day.addChangingListener(this);
		clockBtnBack.setOnClickListener(this);
		clockBtnFinish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back returns today's date rather than cancelling. Its result code is not RESULT_CANCELED,
		// so the caller accepts it.
		if (v == clockBtnBack) {
			Date myDate = new Date();
			// Month and day come out zero-padded, so the fifth of March gives "03" and "05" after
			// the year, the same format the finish path uses.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
			String datetime = sDateFormat.format(myDate);
			this.setResult(DATETIMEWHEEL_CODE, new Intent().putExtra("datetime", datetime));
			finish();
		}

		// The date the wheels show, moved or not.
		if (v == clockBtnFinish) {
			// selected already holds the day clamped by onChanged, so the returned text is always
			// a real calendar date.
			Date myDate = new Date(selected.getTimeInMillis());

			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
			String datetime = sDateFormat.format(myDate);
			this.setResult(DATETIMEWHEEL_CODE, new Intent().putExtra("datetime", datetime));
			finish();
		}
	}

	/**
	 * The month index goes straight into Calendar, whose months are zero-based, so "2月" at index 1
	 * means February. The day is first set to 1 so that getActualMaximum measures the new month
	 * without an earlier day of 31 rolling it into the next month.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// strip the trailing year suffix before parsing
		selected.set(Integer.parseInt((YEARS[year.getCurrentItem()]).substring(0,
				YEARS[year.getCurrentItem()].length() > 1 ? YEARS[year
						.getCurrentItem()].length() - 1 : 0)), month
				.getCurrentItem(), 1);
		// Clamp example: in February of a non-leap year max is 28, so a day wheel on "31日" (index
		// 30) gives value min(28, 31) = 28 and moves to index 27.
		final int max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DataAnalysisAdapter(this, DAYS, max));
		final int value = Math.min(max, day.getCurrentItem() + 1);
		day.setCurrentItem(value - 1);
		selected.set(Calendar.DAY_OF_MONTH, value);
	}
}
