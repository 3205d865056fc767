package com.fennovik.commons.util;

/**
 * Number conversions for settings kept as text.
 */
public class NumberUtils {

	/** The whole number in the text; text that is no number reads as 0. */
	public static int toInt(String str) {
		return StringUtils.toInt(str, 0);
	}
}
