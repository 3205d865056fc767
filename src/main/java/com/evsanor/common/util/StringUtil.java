/*
 * Null-tolerant string checks and number parsing: each parse method trims its input, returns 0 for
 * null, blank or unparseable text, and otherwise returns the value the JDK parser gives.
 */
package com.evsanor.common.util;

/**
 * 字符串判空与数字解析，解析失败时返回0
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, so "   " returns true.
        return str == null || str.trim().length() == 0;
    }

    public static double parseDouble(String str) {
        if (isNullOrEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(String str) {
        if (isNullOrEmpty(str)) {
            return 0;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String str) {
        if (isNullOrEmpty(str)) {
            return 0;
        }
        try {
            // Integer.parseInt rejects decimals and out-of-range text, so "3.5" or "3000000000"
            // yields 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 去掉所有空白字符(含换行)，如Base64编码结果中的换行
     */
    public static String removeWhitespace(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("\\s", "");
    }
}
