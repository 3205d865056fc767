/*
 * Offers static logging calls that filter by level and then forward to the ILogger held in
 * LoggerManager. Each call first drops a null message, or a null throwable for the exception
 * overloads. It then compares logLevel with the call's level, where a higher number means more
 * verbose. init or setLogger must run before any call that passes the filter, because getLogger()
 * returns null until then. The log and LOG_TO_FILE flags are read by DefaultLogger and act after
 * this level filter.
 */
package com.jalvirex.im.push.code.utils;

import android.content.Context;

import com.jalvirex.im.push.code.log.DefaultLogger;
import com.jalvirex.im.push.code.log.ILogger;
import com.jalvirex.im.push.code.log.LoggerManager;

/**
 * 日志工具类
 *
 */
public class LogUtils {

    /**
     * 关闭日志输出
     */
    public static final int LOG_OFF = 0;

    /**
     * 输出错误信息
     */
    public static final int LEVEL_ERROR = 1;

    /**
     * 输出警告信息
     */
    public static final int LEVEL_WARN = 2;

    /**
     * 输出一般信息
     */
    public static final int LEVEL_INFO = 3;

    /**
     * 输出调试信息
     */
    public static final int LEVEL_DEBUG = 4;

    /**
     * 输出详细日志
     */
    public static final int LEVEL_VERBOSE = 5;

    //logcat中的tag前缀，设置为tag，规范日志，筛选日志更清晰
    private static String TAG = "TKPush";

    /**
     * 默认打印Log日志级别为DEBUG，可通过LogUtils.logLevel设置
     */
    public static int logLevel = LEVEL_DEBUG;

    /**
     * 开关
     */
    public static boolean log = true;

    /**
     * 是否输出到文件，默认true开启
     * 不建议在生产环境下开启，否则占用存储空间
     */
    public static boolean LOG_TO_FILE = true;


    /**
     * Installs a DefaultLogger bound to this Context as the shared logger.
     */
    public static void init(Context ctx) {
        setLogger(new DefaultLogger(ctx));
    }

    /**
     * 获取log级别
     */
    public static int getLogLevel() {
        return LogUtils.logLevel;
    }

    /**
     * 设置log级别
     */
    public static void setLogLevel(int logLevel) {
        // Only 0 (LOG_OFF) through 5 (LEVEL_VERBOSE) are accepted; for example, 6 or -1 throws.
        if (logLevel != LEVEL_ERROR
                && logLevel != LEVEL_WARN
                && logLevel != LEVEL_INFO
                && logLevel != LEVEL_DEBUG
                && logLevel != LEVEL_VERBOSE
                && logLevel != 0) {
            throw new IllegalArgumentException("error log level : " + logLevel);
        }
        LogUtils.logLevel = logLevel;
    }

    /**
     * 设置ILogger实现用于打印日志
     *
     * @param logger 日志打印实现
     */
    public static void setLogger(ILogger logger) {
        LoggerManager.setLogger(logger);
    }

    /**
     * 获取日志打印实现
     *
     * @return logger, 如果没有设置，则返回null
     */
    public static ILogger getLogger() {
        return LoggerManager.getLogger();
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(Throwable ex) {
        v(TAG, ex);
    }

    public static void v(String tag, Throwable ex) {
        v(tag, ex, null);
    }

    /**
     * Logs only when ex is non-null; msg may be null, and DefaultLogger then writes just the stack
     * trace.
     */
    public static void v(String tag, Throwable ex, String msg) {
        if (ex != null) {
            // A call passes when logLevel is at least its level. With the default 4 (DEBUG), d, i,
            // w and e pass while v (5) is dropped.
            if (logLevel >= LogUtils.LEVEL_VERBOSE) {
                getLogger().v(tag, msg, ex);
            }
        }
    }

    /**
     * A null msg is dropped before the level check.
     */
    public static void v(String tag, String msg) {
        if (msg != null) {
            if (logLevel >= LEVEL_VERBOSE) {
                getLogger().v(tag, msg);
            }
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(Throwable ex) {
        d(TAG, ex);
    }

    public static void d(String tag, Throwable ex) {
        d(tag, ex, null);
    }

    public static void d(String tag, Throwable ex, String msg) {
        if (ex != null) {
            if (logLevel >= LEVEL_DEBUG) {
                getLogger().d(tag, msg, ex);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (msg != null) {
            if (logLevel >= LEVEL_DEBUG) {
                getLogger().d(tag, msg);
            }
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(Throwable ex) {
        i(TAG, ex);
    }

    public static void i(String tag, Throwable ex) {
        i(tag, ex, null);
    }

    public static void i(String tag, Throwable ex, String msg) {
        if (ex != null) {
            if (logLevel >= LEVEL_INFO) {
                getLogger().i(tag, msg, ex);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (msg != null) {
            if (logLevel >= LEVEL_INFO) {
                getLogger().i(tag, msg);
            }
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(Throwable ex) {
        w(TAG, ex);
    }

    /**
     * Uses the default tag with both a throwable and a message; only the w and e families have
     * this form.
     */
    public static void w(Throwable ex, String msg) {
        w(TAG, ex, msg);
    }

    public static void w(String tag, Throwable ex) {
        w(tag, ex, null);
    }

    public static void w(String tag, Throwable ex, String msg) {
        if (ex != null) {
            if (logLevel >= LEVEL_WARN) {
                getLogger().w(tag, msg, ex);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (msg != null) {
            if (logLevel >= LEVEL_WARN) {
                getLogger().w(tag, msg);
            }
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Throwable ex) {
        e(TAG, ex);
    }

    public static void e(Throwable ex, String msg) {
        e(TAG, ex, msg);
    }

    public static void e(String tag, Throwable ex) {
        e(tag, ex, null);
    }

    public static void e(String tag, Throwable ex, String msg) {
        if (ex != null) {
            if (logLevel >= LEVEL_ERROR) {
                getLogger().e(tag, msg, ex);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            // LEVEL_ERROR is 1, so errors pass at every level except LOG_OFF (0), which suppresses
            // everything.
            if (logLevel >= LEVEL_ERROR) {
                getLogger().e(tag, msg);
            }
        }
    }


}
