/*
 * Formats dates with caller-supplied patterns through one shared SimpleDateFormat; its lock keeps
 * concurrent callers from mixing patterns.
 */
package push.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * date formatter
 *
 */
public class DateFormatter {

    /** 未开盘 */
    public final static String DIDNOTOPEN = "未开盘";
    /** 交易中 */
    public final static String TRANSACTIONS = "交易中";
    /** 已收盘 */
    public final static String CLOSED = "已收盘";
    /** 收市竞价 */
    public final static String HKCLOSE = "收市竞价";
    /** 午间休市 */
    public final static String CLOSEDATNOON = "午间休市";

    final static private SimpleDateFormat format = new SimpleDateFormat();


    public static String formatNow(final String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(final Date date, final String pattern) {
        // Applying and using the pattern under one lock stops another thread from swapping the
        // pattern between the two calls on the shared, non-thread-safe formatter.
        synchronized (format) {
            format.applyPattern(pattern);
            return format.format(date);
        }
    }
}
