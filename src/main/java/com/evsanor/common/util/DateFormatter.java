/*
 * Formats a Date as yyyyMMdd_HHmmss in the device's default time zone, for use in names such as
 * file names.
 */
package com.evsanor.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳格式，用于生成文件名等
 */
public class DateFormatter {

    public static String format(Date date) {
        // A new formatter is made per call, so concurrent callers share no SimpleDateFormat state.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(date);
    }
}
