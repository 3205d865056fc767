/*
 * Reformats server conversation timestamps that carry fractional seconds into whole-second
 * strings.
 */
package com.jalvirex.im.push.code.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化工具类
 *
 */
public class FormatUtils {

    private static SimpleDateFormat serviceDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    private static SimpleDateFormat clientDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 格式化服务端传过来的会话记录时间，解析失败时原样返回。
     * @param serviceTime 会话记录时间
     */
    public static String formatConversationTime(String serviceTime) {
        try {
            // Input must match "yyyy-MM-dd HH:mm:ss.S"; anything that fails to parse is logged and
            // returned unchanged.
            Date date = serviceDF.parse(serviceTime);
            return clientDF.format(date);
        } catch (ParseException e) {
            LogUtils.e("FormatUtils", "fail to parse conversation time, serviceTime = " + serviceTime);
            return serviceTime;
        }
    }
}
