package com.fennovik.commons.util;

import java.math.BigDecimal;
import java.util.Date;

/**
 * String helpers for values that come from the servers as text: empty checks, lenient number
 * parsing (a bad number reads as 0) and decimal arithmetic on number strings.
 */
public class StringUtils {

	/** True for null and for text that is empty or only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Like isEmpty, and also true for the text "null" that some replies carry. */
	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/** The text itself, or "" for null. */
	public static String optString(String str) {
		return str == null ? "" : str;
	}

	public static int parseInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int defValue) {
		if (isEmpty(str)) {
			return defValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(str.trim());
			} catch (NumberFormatException e1) {
				return defValue;
			}
		}
	}

	public static float parseFloat(String str) {
		return toFloat(str);
	}

	public static float parseNumber(String str) {
		return toFloat(str);
	}

	public static float toFloat(String str) {
		if (isEmpty(str)) {
			return 0f;
		}
		try {
			return Float.parseFloat(str.trim().replace(",", "").replace("%", ""));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** The news type number of a news item; an unknown type reads as 0. */
	public static int parseNewsType(String newsType) {
		return toInt(newsType, 0);
	}

	/** Compares two number strings by value: negative, 0 or positive as a is below, equal to or above b. */
	public static int compare(String a, String b) {
		return toBigDecimal(a).compareTo(toBigDecimal(b));
	}

	public static String multiply(String a, String b) {
		return toBigDecimal(a).multiply(toBigDecimal(b)).toPlainString();
	}

	public static String divide(String a, String b) {
		BigDecimal divisor = toBigDecimal(b);
		if (divisor.signum() == 0) {
			return "0";
		}
		return toBigDecimal(a).divide(divisor, 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** A number string without trailing zeros, e.g. "5.00" becomes "5" and "12.50" becomes "12.5". */
	public static String formatDecimal(String number) {
		if (isEmpty(number)) {
			return "";
		}
		BigDecimal value = toBigDecimal(number).stripTrailingZeros();
		if (value.signum() == 0) {
			return "0";
		}
		return value.toPlainString();
	}

	/**
	 * The quota market of an HK Connect quota request: the Shanghai one (HGT) unless it was asked
	 * for Shenzhen ("sgt").
	 */
	public static boolean isHgtMarket(String market) {
		return !"sgt".equalsIgnoreCase(market);
	}

	public static Date parseDate(String date) {
		return DateUtils.parseDate(date);
	}

	private static BigDecimal toBigDecimal(String str) {
		if (isEmpty(str)) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(str.trim().replace(",", "").replace("%", ""));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
