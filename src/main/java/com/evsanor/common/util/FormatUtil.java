/*
 * Formats numbers for display: two-decimal rounding, and a plus sign on positive values.
 */
package com.evsanor.common.util;

import java.math.BigDecimal;

/**
 * 数值显示格式
 */
public class FormatUtil {

    /**
     * 保留两位小数，四舍五入，如 1.005 -> "1.01"，-2 -> "-2.00"
     */
    public static String formatDouble(double value) {
        // Going through String.valueOf gives BigDecimal the text "1.005" rather than the double's
        // binary value, which lies just below 1.005 and would round to "1.00".
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 正数前加"+"，零和负数不变
     */
    public static String formatPositive(String number) {
        // Null, empty, negative, "0" and any string that parseDouble does not read as above zero
        // are returned unchanged.
        if (number != null && number.length() > 0 && !number.startsWith("-")
                && StringUtil.parseDouble(number) > 0) {
            return "+" + number;
        }
        return number;
    }
}
