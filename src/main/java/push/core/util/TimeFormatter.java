/*
 * Formats message times relative to the present moment and tells whether two times are under five
 * minutes apart.
 */
package push.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的显示: 今天只显示时分，昨天加"昨天"，今年显示月日，更早显示年月日
 */
public class TimeFormatter {

    /**
     * 同一时间段的长度(5分钟)，同一时间段内的相邻消息只显示一次时间
     */
    private static final long TIME_SLOT = 5 * 60 * 1000;

    public static String format(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);

        String pattern;
        // The year is checked first, so a message from 31 December viewed on 1 January gets the
        // full-date pattern, not "yesterday".
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 两个时间(毫秒)是否在同一时间段内
     */
    public static boolean isSameTimeSlot(long time1, long time2) {
        // Two times are in the same slot only when they are strictly under five minutes apart.
        // 4:59 apart is the same slot, while exactly 5:00 is not.
        return Math.abs(time1 - time2) < TIME_SLOT;
    }
}
