/*
 * Logging contract with android.util.Log's levels: verbose, debug, info, warn and error, each with
 * and without a Throwable, so implementations can swap where output goes.
 */
package com.jalvirex.im.push.code.log;

/**
 * 日志打印接口，默认实现为 {@link DefaultLogger}
 */
public interface ILogger {

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
