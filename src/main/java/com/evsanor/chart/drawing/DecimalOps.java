/*
 * Does fixed-point arithmetic on ChartValue, whose nValue holds scaled digits and nDigit holds the
 * count of decimal places. Each operation first calls alignDigits so both operands share one
 * nDigit, then works on nValue; nUnit is never aligned or compared. add and subtract change both
 * arguments in place.
 */
package com.evsanor.chart.drawing;

public class DecimalOps {

    /**
     * Aligns two new ChartValue objects built from the arguments, then compares their nValue.
     * Example: 1.5 held as (15, 1) against 2 held as (2, 0): the second becomes (20, 1), and 15 <
     * 20 gives -1.
     */
    public final static int compare(ChartValue l, ChartValue s) {
        // 按照l与s各自的整数部分和有效小数位数判断大小
        ChartValue l1 = new ChartValue(l);
        ChartValue s1 = new ChartValue(s);

        // 左右单位对齐
        alignDigits(l1, s1, true);

        if (l1.nValue <= s1.nValue) {
            if (l1.nValue < s1.nValue)
                return -1;
            else
                return 0;
        } else
            return 1;
    }

    /**
     * With isEqual true, the side with fewer decimal places is multiplied by 10 per step, which
     * keeps the value exact. With false, the side with more places is divided instead, which drops
     * digits.
     */
    private static final void alignDigits(ChartValue v1, ChartValue v2,
                                          boolean isEqual){
        while (v1.nDigit != v2.nDigit) {
            if (isEqual) {
                if (v1.nDigit < v2.nDigit) {
                    // 增加v1的单位至相同则跳出否则一直循环
                    v1.nValue *= 10;
                    v1.nDigit++;
                } else if (v1.nDigit > v2.nDigit) {
                    // 增加v2的单位至相同则跳出否则一直循环
                    v2.nValue *= 10;
                    v2.nDigit++;
                }
            } else {
                if (v1.nDigit > v2.nDigit) {
                    // 减小v1的单位至相同则跳出
                    // 否则一直循环
                    v1.nValue /= 10;
                    v1.nDigit--;
                } else if (v1.nDigit < v2.nDigit) {
                    // 减小v2的单位至相同则跳出
                    // 否则一直循环
                    v2.nValue /= 10;
                    v2.nDigit--;
                }
            }
        }
    }

    public final static void add(ChartValue v1, ChartValue v2) {
        // 加法,先将nDigit小的一方放大对齐
        alignDigits(v1, v2, true);

        // 在相同单位下进行加法
        v1.nValue += v2.nValue;
    }

    public final static void subtract(ChartValue v1, ChartValue v2) {
        // 减法,先将nDigit小的一方放大对齐
        alignDigits(v1, v2, true);

        // 在相同单位下进行减法
        v1.nValue -= v2.nValue;
    }

    public final static void divide(ChartValue v, int integer) {
        if (v == null)
            v = new ChartValue();

        divideInto(v, v, integer);
    }

    /**
     * v0 and v1 may be one object, as in divide. nDigit and nUnit carry over unchanged, and only
     * nValue and longVlaue are divided.
     */
    public final static void divideInto(ChartValue v0, ChartValue v1, int integer) {
        v0.init(v1.nValue / integer, v1.nDigit, v1.nUnit);
        v0.longVlaue = v1.longVlaue / integer;
    }

    /**
     * A tie makes compare return 0, so the copy comes from v2; min behaves the same way.
     */
    public final static ChartValue max(ChartValue v1, ChartValue v2) {
        return compare(v1, v2) == 1 ? new ChartValue(v1.nValue, v1.nDigit, v1.nUnit)
                : new ChartValue(v2.nValue, v2.nDigit, v2.nUnit);
    }

    public final static ChartValue min(ChartValue v1, ChartValue v2) {
        return compare(v1, v2) == -1 ? new ChartValue(v1.nValue, v1.nDigit, v1.nUnit)
                : new ChartValue(v2.nValue, v2.nDigit, v2.nUnit);
    }
}
