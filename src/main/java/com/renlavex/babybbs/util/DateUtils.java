/*
 * Reads the first-open date from the "USER" preferences and converts spans of milliseconds into
 * whole days.
 */
package com.renlavex.babybbs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 安装时间与天数
 */
public class DateUtils {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * 应用第一次打开的日期（InitApplication 存的 "firstOpen"，yyyy/MM/dd）的毫秒数，没有时返回-1
	 */
	public static long getInstallTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String firstOpen = preferences.getString("firstOpen", null);
		if (firstOpen == null) {
			return -1;
		}
		try {
			// Parsed in the device's default time zone, so the result is local midnight of that
			// day.
			return new SimpleDateFormat("yyyy/MM/dd").parse(firstOpen).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 一段时间（毫秒）包含的整天数
	 */
	public static long getDaysCount(long millis) {
		// Integer division drops the partial day, so 47 hours gives 1.
		return millis / DAY_MILLIS;
	}
}
