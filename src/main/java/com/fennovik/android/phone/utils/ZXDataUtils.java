/*
 * Turns time strings or Dates from news and feedback lists into display text according to a
 * configured format type. parse tries the known input patterns strictly, and format or
 * formatTimeLineDate renders the result. Both use daysBeforeToday to compare calendar days with
 * today in the default time zone. Text that matches no pattern is returned unchanged, and null
 * becomes "".
 */
package com.fennovik.android.phone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 资讯、反馈等列表里时间的显示格式。格式类型（配置）：
 * 0 按远近显示（今天只显示时刻，今年显示月日时刻，更早显示年月日），1 "MM-dd HH:mm"，
 * 2 "yyyy-MM-dd HH:mm"，3 "yyyy-MM-dd"。解析不了的时间原样显示。
 */
public class ZXDataUtils {
	/**
	 * A pattern is tried only on text of the same length. For example, a 19-character text is
	 * tried against both the "-" and "/" forms with seconds, and an 8-character text only against
	 * yyyyMMdd.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
			"yyyy/MM/dd HH:mm", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd" };

	/** 列表里一条资讯的时间。 */
	public static String handleDateFormat(String time, int formatType) {
		Date date = parse(time);
		// Unparsable text is shown as it came in, not dropped.
		return date == null ? (time == null ? "" : time) : format(date, formatType);
	}

	/** 资讯详情的时间。 */
	public static String formatZXDetailDate(String time, int formatType) {
		return handleDateFormat(time, formatType);
	}

	/** 反馈和回复的时间。 */
	public static String formatUserFeedBackDate(Date date, int formatType) {
		return date == null ? "" : format(date, formatType);
	}

	/** 时间轴上一组资讯的日期标题：今天、昨天，其他日期为 "MM月dd日"（格式 3 为 "yyyy-MM-dd"）。 */
	public static String formatTimeLineDate(String groupDate, int formatType) {
		Date date = parse(groupDate);
		if (date == null) {
			return groupDate == null ? "" : groupDate;
		}
		// Format 3 always shows the full date and skips the today and yesterday labels.
		if (formatType == 3) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		// A future date gives a negative count and so falls to the month-day label.
		int days = daysBeforeToday(date);
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "昨天";
		}
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
	}

	private static String format(Date date, int formatType) {
		switch (formatType) {
		case 1:
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		case 2:
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
		case 3:
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		default:
			// Type 0 and any unknown type: same calendar day shows the time only, same year shows
			// month-day and time, and anything else shows the date only.
			Calendar now = Calendar.getInstance();
			Calendar then = Calendar.getInstance();
			then.setTime(date);
			if (daysBeforeToday(date) == 0) {
				return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
			}
			if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
				return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
			}
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
	}

	private static int daysBeforeToday(Date date) {
		Calendar today = Calendar.getInstance();
		clearTime(today);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		clearTime(day);
		// Both sides are set to midnight first, so the whole-day division counts calendar days.
		// For example, 23:59 yesterday against now gives 1, not 0.
		return (int) ((today.getTimeInMillis() - day.getTimeInMillis()) / (24L * 60 * 60 * 1000));
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String text = time.trim();
		for (String pattern : PATTERNS) {
			// The length check avoids trying a pattern that cannot match. The quote removal keeps
			// the count right for patterns with quoted literals, although the current patterns
			// have none.
			if (text.length() != pattern.replace("'", "").length()) {
				continue;
			}
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them into the next year.
			format.setLenient(false);
			try {
				return format.parse(text);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}
}
