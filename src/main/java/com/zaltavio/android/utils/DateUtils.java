/*
 * Converts between strings and Dates with shared fixed-pattern formatters, and turns timestamps
 * into relative labels for lists and chat views. The parsing helpers catch every Throwable and
 * return null, while the formatting helpers hand the Date straight to the formatter. The rebuild
 * methods first round-trip both the input and the current time through the yyyy-MM-dd pattern, so
 * calculateDays compares midnights, then choose a label from the day difference. The chat variants
 * also use caculateDayOfWeek and getWeek to name a weekday inside the current week.
 */
package com.zaltavio.android.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils extends android.text.format.DateUtils {
	/**
	 * The formatters use the default locale and time zone; this one has a literal T and
	 * milliseconds, for example 2014-01-01T08:30:00.000.
	 */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

	public static final DateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

	public static final DateFormat displayDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static final DateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");

	public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static final DateFormat chattimeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Digits only, with no separators: 2014-01-01 08:30:00.123 becomes 20140101083000123.
	 */
	public static final DateFormat chatTimeStampTime = new SimpleDateFormat("yyyyMMddHHmmssSSS");


	/**
	 * 将字符串按yyyy-MM-ddTHH:mm:ss.SSS的格式解析为日期，解析失败则返回空。
	 *
	 * @param dtm
	 * @return
	 */
	public static java.util.Date toDateTime(String dtm) {
		Date date = null;
		try {
			date = dateTimeFormat.parse(dtm);
		} catch (Throwable e) {
			//ignore;
		}
		return date;
	}

	public static Date toDateTime2(String dtm){
		Date date = null;
		try {
			date = dateTimeFormat2.parse(dtm);
		}catch(Throwable e){
			//ignore;
		}
		return date;
	}

	/**
	 * Parses and re-emits the year-and-month pattern with 年 and 月 markers, and Calendar rolls the
	 * year over, so 2014年01月 becomes 2013年12月. A string that does not parse is returned unchanged
	 * after its stack trace is printed.
	 */
	public static String lastMonth(String dtm) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		try {
			Date dt = sdf.parse(dtm);
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(dt);
			rightNow.add(Calendar.MONTH, -1);//日期减1个月
			dtm = sdf.format(rightNow.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dtm;
	}

	/**
	 * Mirror of lastMonth: 2014年12月 becomes 2015年01月, and unparseable input comes back as it was
	 * given.
	 */
	public static String nextMonth(String dtm) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		try {
			Date dt = sdf.parse(dtm);
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(dt);
			rightNow.add(Calendar.MONTH, 1);//日期加1个月
			dtm = sdf.format(rightNow.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dtm;
	}

	/**
	 * 将字符串按yyyy-MM-ddTHH:mm:ss.SSS的格式解析为日期，解析失败则返回空。
	 *
	 * @param dtm
	 * @return
	 */
	public static java.util.Date toDateTimeWithOutMill(String dtm) {
		Date date = null;
		try {
			Date temp = dateTimeFormat.parse(dtm);
			long time = temp.getTime();
			time = time * 1000;
			time = time / 1000;
			date = new Date(time);
		} catch (Throwable e) {
			//ignore;
		}
		return date;
	}

	/**
	 * Reads the string as epoch milliseconds. Non-numeric text throws NumberFormatException
	 * instead of returning null as the parse helpers do.
	 */
	public static Date toDateByTimeStamp(String timeStamp) {
		long milliseconds = Long.parseLong(timeStamp);

		Date date = new Date(milliseconds);
		return date;
	}

	/**
	 * 将字符串按yyyy-MM-dd HH:mm:ss的格式解析为日期，解析失败则返回空。
	 *
	 * @param dtm
	 * @return
	 */
	public static java.util.Date toDisplayDateTime(String dtm) {

		Date date = null;
		try {
			date = displayDateTimeFormat.parse(dtm);
		} catch (Throwable e) {
			//ignore;
		}
		return date;
	}

	public static String toDisplayDateTime(Date date) {
		return displayDateTimeFormat.format(date);
	}

	/**
	 * 将指定日期按yyyy-MM-ddTHH:mm:ss.SSS的格式输出为字符。
	 *
	 * @param date
	 * @return
	 */
	public static String toDateTime(Date date) {
		return dateTimeFormat.format(date);
	}

	/**
	 * thisTimeStamp uses this for the digit-only form of the current time.
	 */
	public static String toTimeStampDateTime(Date date){return chatTimeStampTime.format(date);}
	/**
	 * 将字符串按yyyy-MM-dd的格式解析为日期，解析失败则返回空。
	 *
	 * @param dtm
	 * @return
	 */
	public static java.util.Date toDate(String dtm) {
		Date date = null;
		try {
			date = dateFormat.parse(dtm);
		} catch (Throwable e) {
			//ignore;
		}
		return date;
	}

	/**
	 * 将指定日期按yyyy-MM-dd的格式输出为字符。
	 *
	 * @param date
	 * @return
	 */
	public static String toDate(Date date) {
		return dateFormat.format(date);
	}

	/**
	 * 将指定日期按yyyy/MM/dd的格式输出为字符。
	 *
	 * @param date
	 * @return
	 */
	public static String toDate2(Date date) {
		return dateFormat2.format(date);
	}

	/**
	 * 将字符串按HH:mm的格式解析为日期，解析失败则返回空。
	 *
	 * @param dtm
	 * @return
	 */
	public static java.util.Date toTime(String dtm) {
		Date date = null;
		try {
			date = timeFormat.parse(dtm);
		} catch (Throwable e) {
			//ignore;
		}
		return date;
	}

	/**
	 * 将指定日期按HH:mm的格式输出为字符。
	 *
	 * @param date
	 * @return
	 */
	public static String toTime(Date date) {
		return timeFormat.format(date);
	}

	public static String toChatTime(Date date){
		return chattimeFormat.format(date);
	}

	public static Date toChatTime(String time) {
		Date date = null;
		try {
			date = chattimeFormat.parse(time);
		}catch (Throwable e){
			//ignore;
		}
		return date;
	}

	/**
	 * 取当前日期。
	 *
	 * @return
	 */
	public static java.util.Date now() {
		return new Date();
	}

	/**
	 * 取当前时间（显示时间格式：yyyy-MM-dd HH:mm:ss）。
	 *
	 * @return
	 */
	public static String thisTime() {
		return toDisplayDateTime(new Date());
	}

	public static String thisTimeStamp() { return toTimeStampDateTime(new Date());}
	/**
	 * 将传入时间重构为今天、昨天、前天、2014-01-01这种形式
	 *
	 * @param time
	 * @return
	 */
	public static String rebuildTime(String time) {

		// The input must be in the dateTimeFormat pattern; null or blank text gives an empty
		// label.
		if (!StringUtils.hasText(time)) {
			return "";
		}
		Date date = DateUtils.toDateTime(time);
		// The default label is the date plus HH:mm. It stays when the day is three or more days
		// back, or in the future.
		String s = DateUtils.toDate(date) + " " + DateUtils.toTime(date);
		// Formatting and re-parsing with yyyy-MM-dd truncates both values to local midnight. So a
		// message at 23:59 yesterday counts as 1 day even when less than 24 hours have passed.
		int days = calculateDays(DateUtils.toDate(DateUtils.toDate(date)), DateUtils.toDate(DateUtils.toDate(DateUtils.now())));
		if (days == 0) {
			s = "今天 " + toTime(date);
		} else if (days == 1) {
			s = "昨天 " + toTime(date);
		} else if (days == 2) {
			s = "前天 " + toTime(date);
		}
		return s;
	}

	public static String rebuildTime(Date date) {

		// Gives the same labels as the String overload without the parse step; a null date gives
		// an empty label.
		if (date == null) {
			return "";
		}
		String s = DateUtils.toDate(date) + " " + DateUtils.toTime(date);
		int days = calculateDays(DateUtils.toDate(DateUtils.toDate(date)), DateUtils.toDate(DateUtils.toDate(DateUtils.now())));
		if (days == 0) {
			s = "今天 " + toTime(date);
		} else if (days == 1) {
			s = "昨天 " + toTime(date);
		} else if (days == 2) {
			s = "前天 " + toTime(date);
		}
		return s;
	}

	/**
	 * 传入两个日期，计算之间的天数。
	 *
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int calculateDays(Date startDate, Date endDate) {

		long day1 = startDate.getTime();
		long day2 = endDate.getTime();
		// Integer division truncates toward zero, so 36 hours gives 1, and a start after the end
		// gives a negative count.
		int days = (int) ((day2 - day1) / (1000L * 60L * 60L * 24L));
		return days;
	}

	/**
	 * 返回指定日期向前推若干天后的毫秒时间。
	 *
	 * @param date
	 * @param number
	 * @return
	 */

	public static long calculateTime(Date date, int number) {
		long time = date.getTime();
		// Subtracts whole 24-hour days: number 2 removes 172800000 ms, and a negative number moves
		// the time forward.
		time = time - (number * 24 * 3600 * 1000L);
		return time;
	}

	/**
	 * 输入日期返回是一周的第几天
	 *
	 * @param new_date
	 * @return
	 */
	public static int caculateDayOfWeek(Date new_date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new_date);

		// Calendar counts Sunday as 1, so subtracting one and mapping 0 to 7 gives Monday=1
		// through Sunday=7, the numbering getWeek expects.
		int i = cal.get(Calendar.DAY_OF_WEEK) - 1;

		if (i == 0) {
			i = 7;
		}
		return i;
	}

	public static String getYesterday() {
		Calendar cal = Calendar.getInstance();
		// Clears the time fields and then steps DAY_OF_MONTH back by one; a lenient Calendar turns
		// day 0 into the last day of the previous month. The result is midnight yesterday, in
		// dateTimeFormat.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);

		return DateUtils.toDateTime(cal.getTime());
	}

	public static String rebuildChatTime(String time) {

		if (!StringUtils.hasText(time)) return "";

		// Chat times arrive in displayDateTimeFormat; unparseable text returns an empty label
		// before any field is read.
		Date date = DateUtils.toDisplayDateTime(time);
		if (date == null) return "";
		int dayOfWeekNow = caculateDayOfWeek(DateUtils.now());
		int day = caculateDayOfWeek(date);

		String s = DateUtils.toDate(date) + " " + DateUtils.toChatTime(date);
		int days = calculateDays(DateUtils.toDate(DateUtils.toDate(date)), DateUtils.toDate(DateUtils.toDate(DateUtils.now())));
		if (days == 0) {
			s = toChatTime(date);//今天
		} else if (days == 1) {
			s = "昨天  " + toChatTime(date);
		} else if (days < 7 && day < dayOfWeekNow) {
			s = getWeek(day) + " " + toChatTime(date);
		}
		return s;
	}

	//按消息列表的形式显示时间
	public static String rebuildChatListTime(String time) {

		if (!StringUtils.hasText(time)) return "";

		Date date = DateUtils.toDisplayDateTime(time);
		if (date == null) return "";
		int dayOfWeekNow = caculateDayOfWeek(DateUtils.now());
		int day = caculateDayOfWeek(date);

		// List labels drop the time except for today. Today shows HH:mm, yesterday a fixed word,
		// earlier days this week the weekday name, and anything older the bare date.
		String s = DateUtils.toDate(date);
		int days = calculateDays(DateUtils.toDate(DateUtils.toDate(date)), DateUtils.toDate(DateUtils.toDate(DateUtils.now())));
		if (days == 0) {
			s = toChatTime(date);//今天
		} else if (days == 1) {
			s = "昨天 ";
		} else if (days < 7 && day < dayOfWeekNow) {
			s = getWeek(day);
		}
		return s;
	}


	public static boolean isCloseEnough(String timeDiff1, String timeDiff2) {
		boolean pushResult = true;
		// Both arguments must parse with displayDateTimeFormat. The difference is the whole
		// minutes of the first value minus the second.
		long parm1 = DateUtils.toDisplayDateTime(timeDiff1).getTime();
		long parm2 = DateUtils.toDisplayDateTime(timeDiff2).getTime();
		int timeDiff = (int)((parm1 - parm2) / (1000 * 60));
		// A negative difference, where the first value is earlier, stays below 1 and counts as
		// close. For example, 10:05:30 against 10:04:00 gives 1 minute and returns false, while
		// 10:04:59 against 10:04:00 gives 0 and returns true.
		if (timeDiff < 0) timeDiff = -1;//比较两次消息发送的时间是否足够接近
		if (timeDiff >= 1) pushResult = false;//不接近时插入一个时间显示
		return pushResult;
	}

	/**
	 * 根据星期序号返回星期名称。
	 *
	 * @param dayOfWeek
	 * @return
	 */
	private static String getWeek(int dayOfWeek) {
		// Values outside 1 to 7 give an empty string.
		String dayString = "";
		switch (dayOfWeek) {
			case 1:
				dayString = "星期一";
				break;
			case 2:
				dayString = "星期二";
				break;
			case 3:
				dayString = "星期三";
				break;
			case 4:
				dayString = "星期四";
				break;
			case 5:
				dayString = "星期五";
				break;
			case 6:
				dayString = "星期六";
				break;
			case 7:
				dayString = "星期日";
				break;
			default:
				break;
		}
		return dayString;
	}
}
