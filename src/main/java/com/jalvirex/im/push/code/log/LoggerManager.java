/*
 * Holds the single process-wide ILogger used by LogUtils; it is null until setLogger is called.
 */
package com.jalvirex.im.push.code.log;

/**
 * 日志管理器
 */
public final class LoggerManager {

	private static ILogger logger;

    /**
     * 设置日志打印实现（默认使用DefaultLogger）
     *
     * @param logger ILogger接口实现
     */
    public static void setLogger(ILogger logger) {
        LoggerManager.logger = logger;
    }

    public static ILogger getLogger() {
        return logger;
    }
}
