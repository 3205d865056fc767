package com.fennovik.commons.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks and formats numbers that come as text.
 */
public class StringChecker {
	private static final Pattern NUMBER = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
	private static final Pattern DIGITS = Pattern.compile("^\\d+$");

	/** The whole number in the text; text that is no number reads as 0. */
	public static int toInt(String str) {
		return StringUtils.toInt(str, 0);
	}

	/** True for a plain decimal number such as "12", "-3.5" or "+0.25". */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str.trim()).matches();
	}

	/** True when the text is digits only. */
	public static boolean isDigits(String str) {
		return str != null && DIGITS.matcher(str).matches();
	}

	/** Puts "+" before a number above 0; zero, negative values and other text stay as they are. */
	public static String formatPositive(String number) {
		if (number != null && number.length() > 0 && !number.startsWith("-") && !number.startsWith("+")
				&& StringUtils.toFloat(number) > 0) {
			return "+" + number;
		}
		return number;
	}

	/** Two decimals, e.g. 21 becomes "21.00". */
	public static String formatPercent(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** Two decimals, e.g. 3.456 becomes "3.46". */
	public static String formatDecimal(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** Four decimals, e.g. 0.49 becomes "0.4900". */
	public static String formatRate(double value) {
		return String.format(Locale.US, "%.4f", value);
	}
}
