package com.fennovik.common.protocol.util;

/**
 * 行情数值（价格、成交量、涨跌幅等）
 * 数值 = nValue / 10^nDigit × 单位（nUnit：0 无，1 万，2 亿）。
 * 协议中以一个 int 传送（float2int / init(int)）：
 *   位 0-1 小数位数 nDigit（0-3），位 2-3 单位 nUnit，位 4-31 带符号的 nValue。
 * int 0 表示无数据，toString 为 "--"。
 */
public class KFloat {

	/** 无数据时的显示 */
	public static final String EMPTY = "--";

	static final String[] UNIT_NAMES = { "", "万", "亿" };
	/**
	 * Indexed by nUnit, in parallel with UNIT_NAMES.
	 */
	static final double[] UNIT_FACTORS = { 1d, 1e4, 1e8 };
	/** 打包后 nValue 可用的位数 */
	static final int VALUE_BITS = 28;
	static final int MAX_DIGIT = 3;

	public int nValue;
	public int nDigit;
	public int nUnit;

	public KFloat() {
	}

	/**
	 * 由协议中打包的 int 构造
	 */
	public KFloat(int packed) {
		init(packed);
	}

	public KFloat(int value, int digit, int unit) {
		init(value, digit, unit);
	}

	/**
	 * 取协议中打包的 int
	 */
	public KFloat init(int packed) {
		nDigit = packed & 0x3;
		nUnit = (packed >> 2) & 0x3;
		// The arithmetic shift keeps the sign. For example, packed 197526 (12345<<4 | 1<<2 | 2)
		// gives nValue 12345, nUnit 1 and nDigit 2, which is 123.45万.
		nValue = packed >> 4;
		return this;
	}

	public KFloat init(int value, int digit, int unit) {
		nValue = value;
		nDigit = digit;
		nUnit = unit;
		return this;
	}

	public KFloat init(KFloat other) {
		nValue = other.nValue;
		nDigit = other.nDigit;
		nUnit = other.nUnit;
		return this;
	}

	/** 没有数据 */
	public boolean isEmpty() {
		return nValue == 0 && nDigit == 0 && nUnit == 0;
	}

	/**
	 * 打包成协议中的 int；超出打包范围时先减小数位，再升单位
	 */
	public int float2int() {
		long value = nValue;
		int digit = nDigit;
		int unit = nUnit;
		// Two bits hold at most 3 digits, so extra digits are cut first; 123456 with digit 5
		// becomes 1234 with digit 3.
		while (digit > MAX_DIGIT) {
			value /= 10;
			digit--;
		}
		long limit = 1L << (VALUE_BITS - 1);
		// The magnitude must stay below 2^27 = 134217728 to fit the signed 28-bit field. For
		// example, 200000000 with digit 2 drops to 20000000 with digit 1 and then fits.
		while (Math.abs(value) >= limit) {
			if (digit > 0) {
				value /= 10;
				digit--;
			} else if (unit < UNIT_FACTORS.length - 1) {
				value /= 10000;
				unit++;
			} else {
				// At the top unit with no digits left, the value is clamped to ±134217727, which
				// ends the loop.
				value = value > 0 ? limit - 1 : -(limit - 1);
			}
		}
		return (int) (value << 4) | (unit << 2) | digit;
	}

	/**
	 * 数值（单位换算后）
	 */
	public double toDouble() {
		return nValue / Math.pow(10, nDigit) * UNIT_FACTORS[nUnit < UNIT_FACTORS.length ? nUnit : 0];
	}

	public float toFloat() {
		return (float) toDouble();
	}

	/**
	 * 按 nDigit 位小数显示，带单位（万/亿）；无数据为 "--"
	 */
	@Override
	public String toString() {
		if (isEmpty()) {
			return EMPTY;
		}
		StringBuilder sb = new StringBuilder();
		long v = nValue;
		if (v < 0) {
			sb.append('-');
			v = -v;
		}
		if (nDigit <= 0) {
			sb.append(v);
		} else {
			long scale = (long) Math.pow(10, nDigit);
			String frac = String.valueOf(v % scale);
			sb.append(v / scale).append('.');
			// Pads the fraction with leading zeros: nValue 5 with nDigit 2 prints "0.05", and
			// -1205 with nDigit 3 prints "-1.205".
			for (int i = frac.length(); i < nDigit; i++) {
				sb.append('0');
			}
			sb.append(frac);
		}
		if (nUnit > 0 && nUnit < UNIT_NAMES.length) {
			sb.append(UNIT_NAMES[nUnit]);
		}
		return sb.toString();
	}

	/**
	 * toString() 后接 suffix（如 "%"）；无数据时只为 "--"
	 */
	public String toString(String suffix) {
		return isEmpty() ? EMPTY : toString() + suffix;
	}

	/** 比较：a 小于、等于、大于 b 时为 -1、0、1 */
	public static int compare(KFloat a, KFloat b) {
		return KFloatUtils.compare(a, b);
	}

	/** this = a - b */
	public KFloat singleSub(KFloat a, KFloat b) {
		return KFloatUtils.sub(this, a, b);
	}

	/** 数值适用的单位：亿、万或无 */
	public static int getUnit(double value) {
		double abs = Math.abs(value);
		for (int unit = UNIT_FACTORS.length - 1; unit > 0; unit--) {
			if (abs >= UNIT_FACTORS[unit]) {
				return unit;
			}
		}
		return 0;
	}

	/** value（已按单位换算的数值）以 digit 位小数、unit 单位保存，返回打包的 int */
	public int toNFloat(double value, int digit, int unit) {
		// For example, 1234567.0 with digit 2 and unit 1 scales to 12345.67, rounds to 12346, and
		// displays as 123.46万.
		init((int) Math.round(value / UNIT_FACTORS[unit] * Math.pow(10, digit)), digit, unit);
		return float2int();
	}
}
