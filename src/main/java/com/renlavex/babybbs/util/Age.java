/*
 * Counts whole days between the leading dates of two diary timestamps. It parses each into a UTC
 * Calendar set to midnight and divides the millisecond difference by one day.
 */
package com.renlavex.babybbs.util;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 宝宝年龄：两个日记日期之间的天数
 */
public class Age {

	// 开头的年月日，"/" 或 "-" 分隔，后面可跟时间等其它字符
	private static final Pattern DATE = Pattern
			.compile("^(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

	/**
	 * 从 from 到 to 的天数，只看开头的年月日（yyyy/MM/dd 或 yyyy-MM-dd），
	 * 其后的时间或其它字符不计；读不出日期时返回0
	 */
	public static int countDays(String from, String to) {
		Calendar start = toCalendar(from);
		Calendar end = toCalendar(to);
		if (start == null || end == null) {
			return 0;
		}
		// Both calendars sit at UTC midnight, so the difference is an exact number of days. A "to"
		// earlier than "from" gives a negative count: yyyy/MM/03 to yyyy-MM-01 gives -2.
		return (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / (24L * 60 * 60 * 1000));
	}

	private static Calendar toCalendar(String date) {
		if (date == null) {
			return null;
		}
		Matcher m = DATE.matcher(date.trim());
		if (!m.find()) {
			return null;
		}
		// 用UTC算，避开夏令时
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		// Calendar months start at 0, hence the minus 1.
		c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
				Integer.parseInt(m.group(3)));
		return c;
	}
}
