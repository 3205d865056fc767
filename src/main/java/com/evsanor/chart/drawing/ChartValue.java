package com.evsanor.chart.drawing;

import com.fennovik.common.protocol.util.KFloat;

import java.io.Serializable;

/**
 * 定点数：nValue为去掉小数点后的整数，nDigit为小数位数，nUnit为单位(0无，1万，2亿)。
 * 例如 nValue=1234, nDigit=2, nUnit=0 表示 12.34；nUnit=1 表示 12.34万
 */
public class ChartValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String[] UNIT_NAMES = {"", "万", "亿"};
    private static final double[] UNIT_SCALES = {1d, 1e4, 1e8};

    public int nValue;
    public int nDigit;
    public int nUnit;
    /**
     * 超出int范围的量(如成交量累计)用的长整数值，按同样的nDigit解释
     */
    public long longVlaue;

    public ChartValue() {
    }

    public ChartValue(ChartValue other) {
        this.nValue = other.nValue;
        this.nDigit = other.nDigit;
        this.nUnit = other.nUnit;
        this.longVlaue = other.longVlaue;
    }

    /**
     * 由行情协议中打包的int构造(打包格式同KFloat)
     */
    public ChartValue(int packed) {
        KFloat value = new KFloat(packed);
        init(value.nValue, value.nDigit, value.nUnit);
    }

    public ChartValue(int value, int digit, int unit) {
        init(value, digit, unit);
    }

    public void init(int value, int digit, int unit) {
        this.nValue = value;
        this.nDigit = digit;
        this.nUnit = unit;
    }

    /**
     * 实际数值(含单位)，如 1234/2位小数/万 -> 123400
     */
    public float toFloat() {
        return (float) (nValue / Math.pow(10, nDigit) * unitScale());
    }

    private double unitScale() {
        return nUnit >= 0 && nUnit < UNIT_SCALES.length ? UNIT_SCALES[nUnit] : 1d;
    }

    /**
     * 按小数位数显示，后接单位，如 "12.34"、"12.34万"
     */
    @Override
    public String toString() {
        String number = String.format(java.util.Locale.US, "%." + Math.max(nDigit, 0) + "f",
                nValue / Math.pow(10, nDigit));
        String unit = nUnit >= 0 && nUnit < UNIT_NAMES.length ? UNIT_NAMES[nUnit] : "";
        return number + unit;
    }
}
