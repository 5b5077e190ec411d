/*
 * A serializable diary entry whose public string fields default to empty and whose id is -1 until
 * it is set. Its getters normalise height and weight and cut the date to its first ten characters.
 * Two comparators order entries by parsed date and accept either dash or slash separators. The
 * static update writes an entry through DiaryAdapter and shows a toast with the outcome.
 */
package com.renlavex.babybbs.data;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class Diary implements Serializable {
	public int id = -1;// 实体ID
	public String diarydate = "";// 日期
	public String diarydetails = "";// 日记内容
	public String photoname = "";// 日记图片
	public String webnoteid = "";// 日记id
	public String height = "";// 身高
	public String weight = "";// 体重
	public String symptom = "";// 症状
	public String temperature = "";// 体温
	public String flag = "";
	public String type = "";// 日记类型

	// 身高为空或者为"0"时返回"0.0"
	public String getHeight() {

		// Null or "0" gives "0.0", but the default empty string is returned unchanged as "".
		if (height == null || height.equals("0")) {
			return "0.0";
		}

		return height;
	}

	// 体重为空或者为"0"时返回"0.0"
	public String getWeight() {

		if (weight == null || weight.equals("0")) {
			return "0.0";
		}

		return weight;
	}

	// 显示年月日
	public String getDiarydate() {
		// A value longer than ten characters, such as a date followed by a time, keeps only its
		// first ten; anything shorter gives an empty string.
		if (diarydate.length() >= 10) {

			return diarydate.substring(0, 10);
		}
		return "";
	}

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "Diary [ID=" + id + ", diarydate=" + diarydate
				+ ", diarydetails=" + diarydetails + ", photoname=" + photoname
				+ ", webnoteid=" + webnoteid + ", height=" + height
				+ ", weight=" + weight + ", symptom=" + symptom
				+ ", temperature=" + temperature + ", flag=" + flag + ", type="
				+ type + "]";
	}

	// 日期降序排列
	public static final Comparator<Diary> SORT_BY_DATE_DESC = new Comparator<Diary>() {
		@Override
		public int compare(Diary s1, Diary s2) {
			SimpleDateFormat format1;
			SimpleDateFormat format2;
			// The pattern is chosen per entry by whether it contains "/", so two entries written
			// with different separators still compare by their actual dates.
			if (s1.diarydate.indexOf("/") == -1)
				format1 = new SimpleDateFormat("yyyy-MM-dd");
			else
				format1 = new SimpleDateFormat("yyyy/MM/dd");

			if (s2.diarydate.indexOf("/") == -1)
				format2 = new SimpleDateFormat("yyyy-MM-dd");
			else
				format2 = new SimpleDateFormat("yyyy/MM/dd");
			try {
				Date d1 = format1.parse(s1.diarydate);
				Date d2 = format2.parse(s2.diarydate);
				// Returns 1 when s2 is later, so later dates sort first. Time of day is ignored
				// beyond the parsed pattern.
				if (d2.getTime() > d1.getTime()) {
					return 1;
				} else if (d2.getTime() < d1.getTime()) {
					return -1;

				}

				return 0;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// An entry whose date cannot be parsed compares as equal to the other, after printing
			// the stack trace.
			return 0;
		}
	};

	// 日期升序排列
	public static final Comparator<Diary> SORT_BY_DATE_ASC = new Comparator<Diary>() {
		@Override
		public int compare(Diary s1, Diary s2) {
			SimpleDateFormat format1;
			SimpleDateFormat format2;
			if (s1.diarydate.indexOf("/") == -1)
				format1 = new SimpleDateFormat("yyyy-MM-dd");
			else
				format1 = new SimpleDateFormat("yyyy/MM/dd");

			if (s2.diarydate.indexOf("/") == -1)
				format2 = new SimpleDateFormat("yyyy-MM-dd");
			else
				format2 = new SimpleDateFormat("yyyy/MM/dd");
			try {
				Date d1 = format1.parse(s1.diarydate);
				Date d2 = format2.parse(s2.diarydate);
				// Same parsing as the descending order, but with the signs flipped, so earlier
				// dates sort first.
				if (d2.getTime() > d1.getTime()) {
					return -1;
				} else if (d2.getTime() < d1.getTime()) {
					return 1;

				}

				return 0;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
	};

	// 更新日记并提示结果
	public static int update(Context mContext, Diary diary) {

		// The adapter is opened for writing before the update and closed before the toast is
		// shown.
		DiaryAdapter da = new DiaryAdapter(mContext);
		da.openForWrite();
		int updateNum = da.update(diary);
		da.close();
		// One or more updated rows count as success. The count is also returned so callers can
		// check it.
		if (updateNum >= 1)
			Toast.makeText(mContext, "更新成功", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(mContext, "更新失败", Toast.LENGTH_LONG).show();
		return updateNum;
	}
}
