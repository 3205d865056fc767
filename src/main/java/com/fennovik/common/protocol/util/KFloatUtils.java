package com.fennovik.common.protocol.util;

/**
 * KFloat 运算。两参数形式把结果写回第一个参数；三参数形式 (结果, a, b)。
 * 加减乘除的结果取两数中较多的小数位，单位取第一个有数据的操作数的单位。
 */
public class KFloatUtils {

	/** a += b */
	public static KFloat add(KFloat a, KFloat b) {
		return add(a, a, b);
	}

	/** r = a + b */
	public static KFloat add(KFloat r, KFloat a, KFloat b) {
		return set(r, a.toDouble() + b.toDouble(), Math.max(a.nDigit, b.nDigit), unitOf(a, b));
	}

	/** a -= b */
	public static KFloat sub(KFloat a, KFloat b) {
		return sub(a, a, b);
	}

	/** r = a - b */
	public static KFloat sub(KFloat r, KFloat a, KFloat b) {
		return set(r, a.toDouble() - b.toDouble(), Math.max(a.nDigit, b.nDigit), unitOf(a, b));
	}

	/** a *= n，小数位与单位不变 */
	public static KFloat mul(KFloat a, int n) {
		return set(a, a.toDouble() * n, a.nDigit, a.nUnit);
	}

	/** a *= b */
	public static KFloat mul(KFloat a, KFloat b) {
		return set(a, a.toDouble() * b.toDouble(), Math.max(a.nDigit, b.nDigit), a.nUnit);
	}

	/** a /= n，按 a 的小数位截断；n 为 0 时 a 不变 */
	public static KFloat div(KFloat a, int n) {
		if (n != 0) {
			a.nValue = (int) ((long) a.nValue / n);
		}
		return a;
	}

	/** a /= b；b 为 0 时 a 不变 */
	public static KFloat div(KFloat a, KFloat b) {
		return div(a, a, b);
	}

	/** r = a / b；b 为 0 时 r 不变 */
	public static KFloat div(KFloat r, KFloat a, KFloat b) {
		double d = b.toDouble();
		if (d == 0) {
			return r;
		}
		return set(r, a.toDouble() / d, Math.max(a.nDigit, b.nDigit), a.nUnit);
	}

	/** r = a / n，保留 digit 位小数；n 为 0 时 r 不变 */
	public static KFloat div(KFloat r, KFloat a, int n, int digit) {
		if (n == 0) {
			return r;
		}
		return set(r, a.toDouble() / n, digit, a.nUnit);
	}

	/** 比较：a 小于、等于、大于 b 时为 -1、0、1 */
	public static int compare(KFloat a, KFloat b) {
		double x = a.toDouble();
		double y = b.toDouble();
		return x < y ? -1 : (x > y ? 1 : 0);
	}

	/** |a|（新对象） */
	public static KFloat abs(KFloat a) {
		return new KFloat(Math.abs(a.nValue), a.nDigit, a.nUnit);
	}

	/** a、b 中较大的一个（新对象） */
	public static KFloat max(KFloat a, KFloat b) {
		return new KFloat().init(compare(a, b) >= 0 ? a : b);
	}

	private static int unitOf(KFloat a, KFloat b) {
		return a.isEmpty() ? b.nUnit : a.nUnit;
	}

	/**
	 * r = value（已按单位换算的数值），以 digit 位小数、unit 单位保存，四舍五入
	 */
	private static KFloat set(KFloat r, double value, int digit, int unit) {
		double scaled = value / KFloat.UNIT_FACTORS[unit < KFloat.UNIT_FACTORS.length ? unit : 0]
				* Math.pow(10, digit);
		long v = Math.round(scaled);
		while ((v > Integer.MAX_VALUE || v < Integer.MIN_VALUE) && digit > 0) {
			v /= 10;
			digit--;
		}
		r.nValue = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
		r.nDigit = digit;
		r.nUnit = unit;
		return r;
	}
}
