/*
 * Checks the date arithmetic the diary screens depend on: Age.countDays with the odd inputs its
 * callers pass, DiaryListHWeight's calendar helper, and the day-of-use count that DateUtils
 * derives from the firstOpen preference.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlavex.babybbs.util.Age;
import com.renlavex.babybbs.util.DateUtils;
import com.renlavex.babydiary.activity.DiaryListHWeight;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Age and DateUtils on the dates their callers hand them. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDatesTest {

	/**
	 * The appended 1 makes the birthday 2013/05/011, yet the count is still the 31 days from May 1
	 * to June 1. From 2012/02/29 to 2013/02/28 is 365 days, and one more day to March 1 gives 366.
	 */
	@Test
	public void babyAgeAsTheChartsAskIt() throws Exception {
		// DiaryListHWeight passes birthday + 1 (a string) and the diary's date
		assertEquals(31, Age.countDays("2013/05/01" + 1, "2013/06/01"));
		// the birthday as InfoBabyActivity sends it, a date as the server gives it back
		assertEquals(31, Age.countDays("2013/05/01-00:00:00" + 1, "2013-06-01 08:30:00"));
		// across a leap day and the spring clock change
		assertEquals(366, Age.countDays("2012/02/29" + 1, "2013/03/01"));
		// no birthday: "" + 1
		assertEquals(0, Age.countDays("" + 1, "2013/06/01"));
		// a date's calendar, in December too
		assertEquals(new GregorianCalendar(2013, Calendar.DECEMBER, 5), DiaryListHWeight
				.getGregorianCalenderByDate(new SimpleDateFormat("yyyy/MM/dd").parse("2013/12/05")));
	}

	@Test
	public void dayOfUseFromTheFirstOpenDate() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences user = app.getSharedPreferences("USER", Context.MODE_PRIVATE);
		SimpleDateFormat form = new SimpleDateFormat("yyyy/MM/dd");
		// InitApplication stored today at start: the editors count day 1
		long install = DateUtils.getInstallTime(app);
		// The install time falls on today, compared by formatting both times as yyyy/MM/dd.
		assertEquals(form.format(new Date()), form.format(new Date(install)));
		assertEquals(1, DateUtils.getDaysCount(new Date().getTime() - install) + 1);

		Calendar opened = Calendar.getInstance();
		opened.add(Calendar.DAY_OF_MONTH, -3);
		user.edit().putString("firstOpen", form.format(opened.getTime())).commit();
		// With firstOpen three days back the difference is 3 whole days, shown as 3 + 1 = 4.
		assertEquals(4, DateUtils.getDaysCount(new Date().getTime() - DateUtils.getInstallTime(app)) + 1);

		user.edit().remove("firstOpen").commit();
		// Without firstOpen, getInstallTime reports -1 instead of a time.
		assertEquals(-1, DateUtils.getInstallTime(app));
	}
}
