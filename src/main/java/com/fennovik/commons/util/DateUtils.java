package com.fennovik.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the formats the screens show and the servers send.
 */
public class DateUtils {
	public static final String SDF_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String SDF_HH_MM_SS = "HH:mm:ss";

	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyyMMddHHmmss", "yyyyMMdd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd" };

	/** The current time in the given pattern, e.g. "yyyyMMdd". */
	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getCurrentDate(String pattern) {
		return getCurrentTime(pattern);
	}

	/** The day as "yyyy-MM-dd". */
	public static String formatDate(Date date) {
		return new SimpleDateFormat(SDF_YYYY_MM_DD, Locale.CHINA).format(date);
	}

	/** The time of day as "HH:mm:ss". */
	public static String formatTime(Date date) {
		return new SimpleDateFormat(SDF_HH_MM_SS, Locale.CHINA).format(date);
	}

	/** A time of day sent as digits, "HHmm" or "HHmmss", as "HH:mm" or "HH:mm:ss"; other text stays as it is. */
	public static String formatTime(String time) {
		if (time == null) {
			return null;
		}
		String t = time.trim();
		if (t.matches("\\d{3,6}")) {
			t = t.length() == 3 || t.length() == 5 ? "0" + t : t;
			if (t.length() == 4) {
				return t.substring(0, 2) + ":" + t.substring(2, 4);
			}
			if (t.length() == 6) {
				return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
			}
		}
		return time;
	}

	/** Parses text in the given pattern; null when it does not fit. */
	public static Date parseDate(String pattern, String date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setLenient(false);
		try {
			return format.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Parses a date or date and time in any of the usual server formats; null when none fits. */
	public static Date parseDate(String date) {
		if (date == null) {
			return null;
		}
		String d = date.trim();
		for (String pattern : PARSE_PATTERNS) {
			if (pattern.replace("'", "").length() == d.length()) {
				Date result = parseDate(pattern, d);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
}
