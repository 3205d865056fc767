/*
 * Static helpers for drawing quote charts. The percent, time and date helpers turn raw numbers and
 * strings into labels; getDottedLine produces segment arrays for Canvas.drawLines. The public X
 * fields let the view that draws the intraday line share where that line starts and ends.
 */
package com.fennovik.android.phone.utils;

import android.graphics.Rect;

import com.fennovik.common.protocol.util.KFloat;

import java.util.Locale;

/**
 * 行情图绘制用的小工具：涨跌百分比、时间文字、虚线坐标，以及分时价格线的首尾横坐标
 * （画分时线的视图画好后设置，填充价格线下方区域时用）。
 * <p>
 * 行情应答里的日期时间整数为 MMddHHmm（如 4171430 为 04-17 14:30）；只有时间的为 HHmm。
 */
public class DrawUtils {

	/** 分时价格线第一个点的横坐标。 */
	public static float fenshiFirstPositionX;
	/** 分时价格线最后一个点的横坐标。 */
	public static float fenshiLastPositionX;

	private static final float DASH_LENGTH = 4f;
	/**
	 * Each dash is 4 px long, followed by a 4 px gap, so one pattern repeats every 8 px.
	 */
	private static final float DASH_GAP = 4f;

	/** value 相对 base 的涨跌幅，如 "1.25%"、"-0.80%"；base 为 0 时抛出 ArithmeticException。 */
	public static String toPercent(KFloat base, KFloat value) {
		return toPercent(base, value.toFloat());
	}

	public static String toPercent(KFloat base, float value) {
		float b = base.toFloat();
		if (b == 0) {
			throw new ArithmeticException("base is 0");
		}
		// Locale.US keeps "." as the decimal mark. With base 10 and value 10.125, this gives
		// (0.125 × 100 / 10) = "1.25%".
		return String.format(Locale.US, "%.2f%%", (value - b) * 100f / b);
	}

	/** 成交明细的时间：HHmmss 为 "HH:mm:ss"，HHmm 为 "HH:mm"。 */
	public static String formatNTime(int time) {
		if (time >= 10000) {
			// For example, 93005 becomes "09:30:05" and 930 becomes "09:30".
			return String.format(Locale.US, "%02d:%02d:%02d", time / 10000, (time / 100) % 100, time % 100);
		}
		return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
	}

	/** MMddHHmm 的日期部分 "MM-dd"；只有时间时为 ""。 */
	public static String substringDate(String dateTime) {
		// For example, "4171430" is padded to "04171430", which gives "04-17". Inputs with fewer
		// than 8 digits give "".
		String s = pad(dateTime);
		if (s.length() < 8) {
			return "";
		}
		return s.substring(s.length() - 8, s.length() - 6) + "-" + s.substring(s.length() - 6, s.length() - 4);
	}

	/** MMddHHmm 或 HHmm 的时间部分 "HH:mm"。 */
	public static String substringTime(String dateTime) {
		String s = pad(dateTime);
		if (s.length() < 4) {
			return "";
		}
		// The last four digits are used: "04171430" and "1430" both give "14:30".
		return s.substring(s.length() - 4, s.length() - 2) + ":" + s.substring(s.length() - 2);
	}

	/** "MM-dd HH:mm"（只有时间时为 "HH:mm"）。 */
	public static String substringDateAndTime(String dateTime) {
		String date = substringDate(dateTime);
		String time = substringTime(dateTime);
		return date.length() == 0 ? time : date + " " + time;
	}

	/**
	 * 一条虚线的线段坐标（给 Canvas.drawLines 用）：横向时从 x 画到 rect 的右边，纵向时从 y
	 * 画到 rect 的底边。
	 */
	public static float[] getDottedLine(float x, float y, Rect rect, boolean horizontal) {
		float length = horizontal ? rect.right - x : rect.bottom - y;
		// The count is rounded up so the line reaches the edge. A length of 20 gives ceil(20/8) =
		// 3 dashes: 0–4, 8–12 and 16–20. A length of zero or less gives an empty array.
		int count = length <= 0 ? 0 : (int) Math.ceil(length / (DASH_LENGTH + DASH_GAP));
		float[] points = new float[count * 4];
		for (int i = 0; i < count; i++) {
			float start = i * (DASH_LENGTH + DASH_GAP);
			// The last dash is cut off at the edge so it does not run past the rect.
			float end = Math.min(start + DASH_LENGTH, length);
			if (horizontal) {
				points[i * 4] = x + start;
				points[i * 4 + 1] = y;
				points[i * 4 + 2] = x + end;
				points[i * 4 + 3] = y;
			} else {
				points[i * 4] = x;
				points[i * 4 + 1] = y + start;
				points[i * 4 + 2] = x;
				points[i * 4 + 3] = y + end;
			}
		}
		return points;
	}

	/** 只留数字；长度不足 8 而多于 4 位（月份为一位数）时左边补 0。 */
	private static String pad(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		// Separators are removed first, so "04-17 14:30" becomes "04171430".
		String digits = dateTime.replaceAll("[^0-9]", "");
		if (digits.length() > 4 && digits.length() < 8) {
			// 5 to 7 digits are left-padded to 8 and 1 to 3 digits to 4. Exactly 4 digits, or 8
			// and more, stay as they are, and longer strings are read from their last 8 digits.
			digits = "00000000".substring(digits.length()) + digits;
		} else if (digits.length() > 0 && digits.length() < 4) {
			digits = "0000".substring(digits.length()) + digits;
		}
		return digits;
	}
}
