/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone.
 */
package com.evsanor.tcpmsg.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    private static SimpleDateFormat dateFormat = null;

    public static String formatTime(long time) {
        Date date = new Date(time);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

}
