/*
 * Holds the K-line chart's current cycle, indicator and price-adjustment selections in static
 * fields, and does the chart arithmetic on packed KFloat integers. getMax and getMin give the
 * price range of the visible bars. intArrayToFloat unpacks values for drawing. getMaFloatValue
 * builds moving-average lines, using server-supplied lines where they fit and movingAverage
 * otherwise. The last average result is kept until bitmapRecycle clears it.
 */
package com.fennovik.android.phone.utils;

import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;

/**
 * K 线图的当前状态（周期、指标、复权方式）和计算：区间最高最低、成交量换算、均线。
 * 价格、成交量为行情协议的压缩整数（KFloat）。
 */
public class KlineUtils {
	/** 当前 K 线周期（协议值，如 0x0201 日线；0 为分时）。 */
	private static short mKlineType = 0;
	/** 当前周期在日、周、月、5、15、30、60 分钟中的序号。 */
	private static int mCycleType = 0;
	/**
	 * Selected indicator and adjustment indexes, kept across chart instances because they are
	 * static.
	 */
	private static int mKlineTechIndex = 0;
	private static int mKlineFuQuanIndex = 0;

	/** 最近一次算均线的收盘价和结果，同一组数据重画时不再计算。 */
	private static int[] mLastCloses;
	private static int[] mLastMaDays;
	private static float[][] mLastMaValues;

	public static short getKlineType() {
		return mKlineType;
	}

	public static void setKlineType(short klineType) {
		mKlineType = klineType;
	}

	public static void setCycleType(int cycleType) {
		mCycleType = cycleType;
	}

	public static int getKlineTechIndex() {
		return mKlineTechIndex;
	}

	public static void setKlineTechIndex(int techIndex) {
		mKlineTechIndex = techIndex;
	}

	public static int getKlineFuQuanIndex() {
		return mKlineFuQuanIndex;
	}

	public static void setKlineFuQuanIndex(int fuQuanIndex) {
		mKlineFuQuanIndex = fuQuanIndex;
	}

	/** values[start, end) 中的最大值；没有数据时为 null。 */
	public static KFloat getMax(int start, int end, int[] values) {
		if (values == null) {
			return null;
		}
		KFloat max = null;
		KFloat value = new KFloat();
		// The range is clipped to 0 and to the array length, so out-of-range bounds give a shorter
		// scan or null rather than an exception.
		for (int i = Math.max(start, 0); i < end && i < values.length; i++) {
			value.init(values[i]);
			// One scratch KFloat is reused for comparing, and a new KFloat is made only when a new
			// maximum is found; ties keep the earlier one.
			if (max == null || KFloatUtils.compare(value, max) > 0) {
				max = new KFloat(values[i]);
			}
		}
		return max;
	}

	/** values 从 start 起的最小值；没有数据时为 null。 */
	public static KFloat getMin(int start, int[] values) {
		if (values == null) {
			return null;
		}
		KFloat min = null;
		KFloat value = new KFloat();
		// Unlike getMax, there is no end bound, so the scan runs to the end of the array.
		for (int i = Math.max(start, 0); i < values.length; i++) {
			value.init(values[i]);
			if (min == null || KFloatUtils.compare(value, min) < 0) {
				min = new KFloat(values[i]);
			}
		}
		return min;
	}

	/** 带单位（万、亿）的实际数值。 */
	public static double getRealVolue(KFloat value) {
		return value == null ? 0 : value.toDouble();
	}

	/** 压缩整数数组换成数值。 */
	public static float[] intArrayToFloat(int[] values) {
		if (values == null) {
			return null;
		}
		float[] result = new float[values.length];
		KFloat value = new KFloat();
		for (int i = 0; i < values.length; i++) {
			// init is assumed to return the same reused KFloat, so each element is unpacked
			// without a new allocation.
			result[i] = value.init(values[i]).toFloat();
		}
		return result;
	}

	/**
	 * 各周期的收盘价均线。前三条均线服务器给了（与收盘价一样长）时直接用，其余按收盘价计算；
	 * 开头不足周期的几根按已有的根数平均。
	 */
	public static float[][] getMaFloatValue(int[] maDays, int[] closes, int[] ma1, int[] ma2, int[] ma3) {
		if (maDays == null || closes == null) {
			return null;
		}
		// The cache hit is by array identity, not content, so new data must come in a new array to
		// be recomputed.
		if (closes == mLastCloses && maDays == mLastMaDays && mLastMaValues != null) {
			return mLastMaValues;
		}
		float[] closeValues = intArrayToFloat(closes);
		int[][] given = { ma1, ma2, ma3 };
		float[][] result = new float[maDays.length][];
		for (int i = 0; i < maDays.length; i++) {
			// A server line is used only for the first three periods, and only when its length
			// matches closes; otherwise the line is computed from the closes.
			if (i < given.length && given[i] != null && given[i].length == closes.length) {
				result[i] = intArrayToFloat(given[i]);
			} else {
				result[i] = movingAverage(closeValues, maDays[i]);
			}
		}
		mLastCloses = closes;
		mLastMaDays = maDays;
		mLastMaValues = result;
		return result;
	}

	/** values[index]；没有时为 defValue。 */
	public static float[] getValue(float[][] values, int index, float[] defValue) {
		if (values == null || index < 0 || index >= values.length || values[index] == null) {
			return defValue;
		}
		return values[index];
	}

	/** 离开 K 线页面时释放均线计算的缓存。 */
	public static void bitmapRecycle() {
		mLastCloses = null;
		mLastMaDays = null;
		mLastMaValues = null;
	}

	/**
	 * A running sum adds the newest value and drops the one days back. For values [10, 20, 30] and
	 * days 2 this gives 10/1 = 10, 30/2 = 15, then (60 - 10)/2 = 25.
	 */
	private static float[] movingAverage(float[] values, int days) {
		float[] result = new float[values.length];
		// A non-positive period returns an all-zero line of the same length.
		if (days <= 0) {
			return result;
		}
		double sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
			if (i >= days) {
				sum -= values[i - days];
			}
			result[i] = (float) (sum / Math.min(i + 1, days));
		}
		return result;
	}
}
