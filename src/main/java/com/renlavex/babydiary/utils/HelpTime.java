/*
 * Returns today's date as a yyyy/MM/dd string, read from the system clock at each call.
 */
package com.renlavex.babydiary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日记日期
 */
public class HelpTime {

	/**
	 * 今天的日期，yyyy/MM/dd（与DateTimeWheel返回的格式相同）
	 */
	public static String getFormateCreatedDate2() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}
}
